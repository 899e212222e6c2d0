/*
 * Serializable user profile of nine public string fields, uid and token included, with no logic;
 * OtherLoginBean's detail class repeats the same fields.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = -6571805853683731115L;
	
	public String uid;
	public String token;
	public String email;
	public String name;
	public String sex;
	public String avatar;
	public String province;
	public String city;
	public String birthday;
	
}
