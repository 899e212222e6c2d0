/*
 * Serializable wrapper for a data list of CommentDetailsBean entries.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {
	
	private static final long serialVersionUID = -663503913072433191L;

	public List<CommentDetailsBean> data;
	
	/**
	 * Non-static inner class, so it is tied to an enclosing CommentBean; every field, the
	 * createTime timestamp included, is a String.
	 */
	public class CommentDetailsBean implements Serializable {

		private static final long serialVersionUID = 4216068058962234018L;
		public String id;
		public String sid; // infoId
		public String content;
		public String createTime;
		public String username;
		public String uid;
		public String avatar;
		public String type;
	}
}
