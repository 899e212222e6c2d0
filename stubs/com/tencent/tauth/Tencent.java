// Stand-in for the QQ connect SDK's com.tencent.tauth.Tencent.
// Sign-in answers at once, without network, with one local QQ identity
// ({"pf":...,"access_token":...,"openid":...}); logout ends the session. Shares are kept, not sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

	public static final String LOCAL_OPENID = "qq-local-openid";
	public static final String LOCAL_TOKEN = "qq-local-token";
	public static final String LOCAL_PF = "openmobile_android";

	/** Share bundles given to shareToQQ, in order. */
	public final List<Bundle> shares = new ArrayList<Bundle>();
	private boolean sessionValid;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("pf", LOCAL_PF);
			response.put("access_token", LOCAL_TOKEN);
			response.put("openid", LOCAL_OPENID);
			response.put("expires_in", 7776000);
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return -1;
		}
		sessionValid = true;
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		sessionValid = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shares.add(params);
		listener.onComplete(new JSONObject());
	}

	public void releaseResource() {
	}
}
