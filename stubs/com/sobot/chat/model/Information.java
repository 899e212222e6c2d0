// Stand-in for the Sobot customer-chat SDK's com.sobot.chat.model.Information (who opens a chat).
package com.sobot.chat.model;

public class Information {

	public String appKey, color, uid, nickName, phone, email;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
