/*
 * Single question entry, with question text and a url string, listed under ProblemParentBean.sub.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class ProblemChildBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String question;	 //"问题：报名系统中有logo的项目是机构自己投放的吗？",
	public String url; // null
}
