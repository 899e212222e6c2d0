/*
 * Serializable wrapper holding a data list of BannerDetailBean records, each a set of public
 * string fields with no logic.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {
	
	private static final long serialVersionUID = 2908888703697911027L;
	public List<BannerDetailBean> data;
	
	/**
	 * Non-static inner class, so creating one requires an outer BannerBean instance.
	 */
	public class BannerDetailBean implements Serializable {

		private static final long serialVersionUID = 1662138236524526982L;
		public String url;
		public String pic; 
		public String title; 
		public String id;
		public String type;
		public String spid;
		public String shareUrl;
	}
}
