/*
 * Single reply or notice entry that mixes string fields with typed ones: coupon and utype are
 * booleans, while orderStatus, attr and eventType are ints.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class CommentReplysBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String sid;           // 评论 sid
	public String id;             // 回复 id
	public String content;
	public String createTime;
	public String username;
	public String avatar;
	public boolean coupon;
	public int orderStatus; 
	public String orderId;
	public String checkTime;
	public int attr; 			// 1 为正式项目，显示状态，否则为申请列表，显示理由
	/**
	 * Starts at the int default 0 until set, which matches none of the three kinds listed here.
	 */
	public int eventType; 		// 1 自己留言 2用户留言 3系统消息
	public String btnUrl; 		// 订单详情
	public boolean utype; 	// 是否为系统消息，true 系统
	
}
