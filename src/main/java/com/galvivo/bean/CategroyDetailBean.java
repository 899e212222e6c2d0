/*
 * One item of the list in CategoryDetailBaseBean, giving pic, title, infoId and the city and
 * country names as plain strings.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class CategroyDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String pic;
	public String title;
	public String infoId; 							// "303",
	public String cityCn;							// "布鲁尔",
	public String countryCn;						// "美国"
}
