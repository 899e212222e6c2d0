/*
 * Flat serializable holder for the values of one detail page, with 48 public String fields and no
 * behavior; numbers, flags and lists such as price, favor_total, pics and tags all stay as text,
 * so callers must parse them where needed.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class DetailPageBean implements Serializable {
	
	/**
	 * Fixed version id; instances serialized under a different id will not deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = -3898126821083676683L;
	public String attr;
	public String title;	
	public String infoId;
	public String orderId;
	public String type; 
	public String btnUrl;	
	public String btnText;
	public String btnStatus;
	public String hasApply; 
	public String allowApply;
	public String infoExpire; 
	public String shareUrl;	
	public String isSelf;
	/**
	 * favor and favor_total are separate fields; favor_total keeps its underscore name, which any
	 * mapping by field name must match.
	 */
	public String favor;
	public String country; 
	public String countryCn;
	public String cityCn;
	public String cityEn;
	public String pic;
	public String url;
	public String contactLoc;
	public String email;
	public String phone;
	public String pics;
	public String intro; 
	public String favor_total;
	public String tags;
	public String commfaq;
	public String price;
	
	public String recommendReason; 
	public String applyStart; 
	public String applyEnd; 
	public String applyNum; 
	public String infoRange; 
	public String projectTime;
	public String projectTimeDesc;
	public String priceDesc; 
	public String priceWith; 
	public String priceWithout; 
	/**
	 * instalTitle and instalDesc sit beside allowInstal, which is also a String rather than a
	 * boolean.
	 */
	public String instalTitle; 
	public String instalDesc; 
	public String projectContent; 
	public String projectGet; 
	public String projectDemand; 
	public String allowInstal;
	public String currency;
	public String useSobot; 

	public String picThumb;
	
}
