package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean result; //true/false http状态码 200 为true，
	/**
	 * data wraps a second, paged CommentReplysBean list next to list.
	 */
	public NoticBean data;
	public List<CommentReplysBean> list;		// 1为正式项目，显示状态，否则为申请列表，显示理由，项目信息接口 state或status字段中获取。 eventType ：1 自己留言 2用户留言 3系统消息 btnUrl orderId
}
