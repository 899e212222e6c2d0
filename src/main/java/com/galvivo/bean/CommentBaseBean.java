/*
 * Envelope whose result is a real boolean, unlike BaseBean, and whose data is a list of
 * CommentSBean threads.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public boolean result;// true
	public List<CommentSBean> data;
}
