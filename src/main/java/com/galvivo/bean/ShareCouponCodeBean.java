/*
 * Serializable set of five strings, url, money, content, pic and title, with no logic.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class ShareCouponCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url;
	public String money;
	public String content;
	public String pic;
	public String title;

}
