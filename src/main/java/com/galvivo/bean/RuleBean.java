/*
 * Three string fields, fee, refund and attach, carried as the rule of SpreadAccountBean.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class RuleBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String fee;
	public String refund;
	public String attach;
	
}
