package com.galvivo.bean;

import java.io.Serializable;

public class TransactionsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String uid;    		// 不需要
	public String money;			// 金额
	public String tradeTime;		// 交易时间
	public String isConsume;		// 是否消费，1为消费，0为充值
	public String createTime;		// 创建时间
	public String id;				// 不需要
	public String checkTime;		// 不需要
	public String type;			// 不需要
	public String note;			// 备注
	/**
	 * status and isConsume are Strings, so compare them with "1", "0" and "2", not with numbers.
	 */
	public String status;		//  交易状态： 1为交易成功，0为等待充值/消费，2为 交易失败
}
