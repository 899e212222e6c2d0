/*
 * One comment thread: the comment's own fields at top level plus a replys list of
 * CommentReplysBean entries.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentSBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String sid;
	public String id;
	public String content;
	public String createTime;
	public String username;
	public String avatar;
	public boolean utype; // true 系统消息
	public String uid;

	
	/**
	 * Declared as ArrayList rather than List, so anything assigning it must supply an ArrayList.
	 */
	public ArrayList<CommentReplysBean> replys;
	
}
