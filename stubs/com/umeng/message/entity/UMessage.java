// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage (a pushed message).
package com.umeng.message.entity;

public class UMessage {

	/** The custom payload text. */
	public String custom;

	public UMessage(String custom) {
		this.custom = custom;
	}
}
