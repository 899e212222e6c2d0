/*
 * Serializable wrapper for a data list of FoundDetailBean entries, each holding id, title, sub,
 * more and type strings.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class FoundBean implements Serializable {

	private static final long serialVersionUID = 7929345750740832306L;
	
	public List<FoundDetailBean> data;
	
	/**
	 * Non-static inner class; a new instance needs an enclosing FoundBean.
	 */
	public class FoundDetailBean implements Serializable {
		
		private static final long serialVersionUID = 7916399635323043371L;
		
		public String id;
		public String title;
		public String sub; 
		public String more; //moreUrl
		public String type;
	}
}
