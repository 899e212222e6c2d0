/*
 * Envelope of a boolean result, an int code and a data list of ProblemParentBean groups, each
 * holding ProblemChildBean items.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class ProblemBasebean implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean result; // true false
	public int code; // 0成功
	public List<ProblemParentBean> data;

}
