// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken: reads uid, access_token and
// expires_in (seconds, as text) from a sign-in Bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid;
	private String token;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		// Only these three keys are read; the Weibo SDK's token also reads refresh_token.
		accessToken.uid = values.getString("uid");
		accessToken.token = values.getString("access_token");
		try {
			accessToken.expiresTime = System.currentTimeMillis()
					+ Long.parseLong(values.getString("expires_in")) * 1000;
		} catch (Exception e) {
			accessToken.expiresTime = 0;
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
