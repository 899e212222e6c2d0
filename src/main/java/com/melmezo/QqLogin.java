/*
 * Runs QQ login through the shared Tencent instance on LoadingActivity and reports to an
 * OpenLoginInterface. It is a singleton; getInstace replaces the static activity and callback on
 * every call. Success parses the JSON response, keeps pf, access_token and openid, and passes the
 * raw response on. Cancel and error both report through myOpenLoginError and log the Tencent
 * session out.
 */
package com.melmezo;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.view.LoadingActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.utils.StringUtils;

public class QqLogin {
	private String pf;
	private String access_token;
	private String openid;
	private static Activity myActivity;
	private static OpenLoginInterface loginInterface;
	private static QqLogin qqLogin;

	public static QqLogin getInstace(OpenLoginInterface loginInter, Activity mAct) {
		myActivity = mAct;
		loginInterface = loginInter;
		if (qqLogin == null)
			qqLogin = new QqLogin();
		return qqLogin;
	}

	private QqLogin() {
	}

	/** 腾讯QQ授权登录监听器 */
	IUiListener qqLoginListener = new IUiListener() {

		@Override
		public void onCancel() {
			StringUtils.myPrint(this, "QQ登陆失败");
			loginInterface.myOpenLoginError(myActivity.getResources().getString(R.string.qq_loginfair));
			if (LoadingActivity.mTencent != null) {
				LoadingActivity.mTencent.logout(myActivity);
			}
		}

		@Override
		public void onComplete(Object response) {
			StringUtils.myPrint(this, "QQ登陆成功");
			JSONObject jsonObject = JSONObject.parseObject(response.toString());
			pf = jsonObject.getString("pf");
			access_token = jsonObject.getString("access_token");
			openid = jsonObject.getString("openid");
			loginInterface.myOpenLoginSuccess(response.toString());

		}

		@Override
		public void onError(UiError e) {
			StringUtils.myPrint(this, "QQ登陆出错");
			loginInterface.myOpenLoginError(myActivity.getResources().getString(R.string.qq_loginerro));
			if (LoadingActivity.mTencent != null) {
				LoadingActivity.mTencent.logout(myActivity);
			}
		}
	};

	public void login() {
		// LoadingActivity.mTencent must already exist. While its session is valid, no login starts
		// and no callback fires.
		if (!LoadingActivity.mTencent.isSessionValid())
			LoadingActivity.mTencent.login(myActivity, "all", qqLoginListener);
	};

}
