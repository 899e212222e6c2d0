// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler.
// authorize answers at once, without network, with one local Weibo identity (uid LOCAL_UID, token LOCAL_TOKEN).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String LOCAL_UID = "1000000001";
	public static final String LOCAL_TOKEN = "weibo-local-token";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", LOCAL_UID);
		values.putString("access_token", LOCAL_TOKEN);
		values.putString("expires_in", "157679999");
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
