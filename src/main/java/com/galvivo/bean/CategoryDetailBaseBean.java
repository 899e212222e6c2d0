/*
 * Groups one CateBean head with a list of CategroyDetailBean items; pages is an int here, unlike
 * the String pages of other list beans.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryDetailBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int pages;
	public CateBean head;
	public List<CategroyDetailBean> list;
}
