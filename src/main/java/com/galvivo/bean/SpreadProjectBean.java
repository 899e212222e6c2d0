/*
 * Holds remain, money, pic, title and tradeLogId strings with instalTerm and instalPayOff ints,
 * which stay 0 until set.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class SpreadProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String remain;
	public int instalTerm;
	public int instalPayOff;
	public String money;
	public String pic;
	public String title;
	public String tradeLogId;


}
