/*
 * Plain serializable holder for a list of application entries: a pages string beside a list of
 * ApplyListDetail records, each of which keeps every value, including flags and amounts, as a
 * String.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyListBean implements Serializable {
	
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -6137713420044835432L;
	public String pages;
	public List<ApplyListDetail> list;
	
	/**
	 * Non-static inner class, so creating an instance needs an enclosing ApplyListBean.
	 */
	public class ApplyListDetail implements Serializable {

		private static final long serialVersionUID = -6573357685475704146L;
		public String name;
		public String id;
		public String title ;
		public String status ;
		public String statusStr ;
		public String auditStr ;
		public String money;
		public String leftTime ;
		public String btnUrl ;
		public String content ;
		public String dateRange ;
		public String createTimeH;
		public String attr;
		public String infoId;
		public String phone;
		public String isSelf;
		
		public String canRefund; // 取消按钮是否显示
		public String canPay; // 是否显示支付按钮

		public String feeExpire; // 1 为过期，不显示 ”立即支付“
		public String showFeeBtn; // 控制代理钱袋、非代理优惠券
		public String feePaid; // 是否已经支付过代理费
		
		public String guideUrl;
		
		public String isUpdate;
		public String allowInstal;
		public String orderId ;
	}
}
