/*
 * Groups remain and fee strings, an int term, one RuleBean and a list of SpreadAccountListBean
 * rows.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class SpreadAccountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String remain;
	public String fee;					// 代理金额
	public int term;					// 代理周期 单位是天
	public RuleBean rule;
	public List<SpreadAccountListBean> list;


}
