/*
 * Serializable category record with id, pic and name strings; instances fill
 * CategroyBaseBean.data.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class CategroyBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id; // 项目类型
	public String pic;
	public String name; // "实习/研究"
	
}
