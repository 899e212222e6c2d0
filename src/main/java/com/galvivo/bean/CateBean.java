/*
 * Serializable set of five public string fields (pic, shareUrl, id, name, intro) that serves as
 * the head of CategoryDetailBaseBean.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class CateBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String pic;
	public String shareUrl;
	public String id;
	public String name;
	public String intro;
	
}
