/*
 * Envelope for category lists: an int code, a string result and a data list of CategroyBean
 * entries.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class CategroyBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code;
	public String result;
	public List<CategroyBean> data;	

}
