// Stand-in for the Umeng feedback SDK's com.umeng.fb.push.FBMessage (a push message's custom text).
package com.umeng.fb.push;

public class FBMessage {

	public String custom;

	public FBMessage(String custom) {
		this.custom = custom;
	}
}
