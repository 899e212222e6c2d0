/*
 * Serializable holder for one banner detail: banner, title, id and shareUrl strings plus a
 * contents list of BannerDetailContents entries.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class BannerDetailsBean implements Serializable {
	
	private static final long serialVersionUID = -4159791503132095214L;
	public String banner;
	public String title;
	public String id;
	public String shareUrl;
	public List<BannerDetailContents> contents;
	
	/**
	 * Each entry carries its own id alongside sid and infoId; as a non-static inner class it needs
	 * an enclosing BannerDetailsBean to be created.
	 */
	public class BannerDetailContents implements Serializable {

		private static final long serialVersionUID = 1240281935174815440L;
		public String id;
		public String content; 
		public String title; 
		public String pic; 
		public String sid;
		public String infoId;
	}
}
