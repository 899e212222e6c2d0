/*
 * Serializable order and payment record; most values are strings, but isInstal and canRefund are
 * booleans and so read false until set.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class FirmOrderBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
		public String pic;
		public String btnUrl; // 结果页跳转 其余toast destroy
		public String leftTime; // 支付剩余时间
		public String coupon; // 可使用优惠券数量
		public String money;
		public String status;
		public String name;
		public String title;
		public String notice;
		public String infoID;
		public String attr;
		public String orderId;
		public String couponMoney;// 代理费
		public String dateRange;// 项目起止时间", "2015 - 2015",
		public boolean isInstal; // 是否是分期支付
		/**
		 * money3, money6 and money12 are separate string fields, one per term in the instalTerm
		 * example.
		 */
		public String money3; // "¥2000",
		public String money6; // "¥5000",
		public String money12; // "¥5000",
		public String instalTerm; // "3,6,12", // 可分期支付项目分期类型
		public String instalUrl; // 分期付款说明
		public boolean canRefund; // 取消按钮是否显示
		/**
		 * Stored as a String even though isInstal above is a boolean.
		 */
		public String allowInstal;
		public String discount; // 不为0时 显示
		public String payMoney; // discount不为0时， 显示，（最终要支付的金额）
		public String moneyOrigin; // 原始金额
		public String agreementUrl; // 项目支付前同意协议url 
		public String phone;
}
