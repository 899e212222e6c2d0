/*
 * Serializable coupon record whose values are all strings; several come in pairs, such as expire
 * and expireH, status and statusH, time and timeH.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class CouponBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String remark;
	public String money;
	public String expire;
	public String expireH;
	public String ticketId;
	public String status;
	public String statusH;
	public String time;
	public String timeH;
	public String limitMoney;
	public String name;
	
}
