/*
 * Serializable wrapper whose data field holds one OtherLoginDetailBean of string profile values
 * plus uid, token and openId.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class OtherLoginBean implements Serializable {
	
	private static final long serialVersionUID = -473826161671984193L;
	
	public OtherLoginDetailBean data;

	/**
	 * Non-static inner class; it repeats every UserInfoBean field and adds info_favor, releated
	 * and openId.
	 */
	public class OtherLoginDetailBean implements Serializable{
		
		private static final long serialVersionUID = -1647415613671592688L;
		public String uid;
		public String token;
		public String email ;
		public String name ;
		public String sex ;
		public String avatar ;
		public String province ;
		public String city ;
		public String birthday ;	
		public String info_favor ;
		public String releated;
		public String openId;
	}
}
