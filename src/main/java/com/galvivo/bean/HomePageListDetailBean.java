/*
 * Holds a String pages value and a list of HomePageListDetail items whose values, even numbers and
 * dates, are kept as strings.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageListDetailBean implements Serializable {

	private static final long serialVersionUID = -467276071181742107L;

	public String pages;
	public List<HomePageListDetail> list; 
	
	/**
	 * Non-static inner class, so it needs an enclosing HomePageListDetailBean; dateStart and
	 * dateEnd are not parsed here, so callers must handle their format.
	 */
	public class HomePageListDetail implements Serializable {
		
		private static final long serialVersionUID = 7919909188756428580L;
		public String infoId; // "522",
		public String org;
		public String picLarge ;
		public String type ;// "1",
		public String country ;// "CN",
		public String cityEn ;// "Guangzhou",
		public String cityCn ;// "广州",
		public String dateStart; // "1970-01-01",
		public String dateEnd ;// "2020-12-23",
		public String title ;
		public String favor_total;// "6",
		public String favor ;// "1325", 收藏id
	}
}
