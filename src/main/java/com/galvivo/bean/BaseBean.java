/*
 * Common response envelope whose five fields are all strings, so flags such as result must be
 * compared as text.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * SeeHistoryAction treats a reply as successful only when this equals the exact string "true".
	 */
	public String result;	// true false
	public String errorCode;// 0
	public String code;		// 0 成功，非0 失败，（一般状态同上，有些有也已httpstatuscode为准）
	public String msg;		// 错误信息
	public String data; 	// false {}
}
