/*
 * Holds a few fields of a Sina Weibo user profile, which parse copies by key from a JSON string.
 */
package com.melmezo;

import com.alibaba.fastjson.JSONObject;

/**
 * 新浪微博用户信息（users/show 接口的返回）
 */
public class SinaUser {

	public String id;
	public String idstr;
	public String screen_name;
	public String name;
	public String avatar_large;
	public String avatar_hd;

	/** 解析失败返回null */
	public static SinaUser parse(String json) {
		try {
			JSONObject object = JSONObject.parseObject(json);
			// A null object and any exception both produce null, so callers must check for null; a
			// missing key only leaves its field null.
			if (object == null) {
				return null;
			}
			SinaUser user = new SinaUser();
			user.id = object.getString("id");
			user.idstr = object.getString("idstr");
			user.screen_name = object.getString("screen_name");
			user.name = object.getString("name");
			user.avatar_large = object.getString("avatar_large");
			user.avatar_hd = object.getString("avatar_hd");
			return user;
		} catch (Exception e) {
			return null;
		}
	}
}
