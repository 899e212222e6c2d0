/*
 * One row in SpreadAccountBean.list; success and seq are ints and ddl a long, while the amounts
 * stay strings.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class SpreadAccountListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String tradeLogId;
	public String total;
	public int seq; // id
	public String refund;
	public String fee ;
	public String basicMoney;
	public String attachMoney;
	public int success;	// 0 未支付，1 已支付，2 已经失效
	public String ddlH;//": "2016-12-31 00:00:00"
	/**
	 * Numeric counterpart of the text ddlH; the two are separate fields and nothing here keeps
	 * them in step.
	 */
	public long ddl;

	
}
