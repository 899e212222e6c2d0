/*
 * Named group of ProblemChildBean entries, forming the second level under ProblemBasebean.data.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class ProblemParentBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String name; // "关于项目的常见问题",
	public List<ProblemChildBean> sub;
	
}
