/*
 * Starts a third-party login through Weibo, WeChat or QQ and reports the outcome to the
 * OpenLoginInterface passed to openLogin. It is a singleton, and its static activity is replaced
 * on every getIntence call, so later callbacks use the most recently supplied activity. On the
 * Weibo path, authorize hands a token to AuthListener, which stores it and requests the user
 * profile. mListener then builds a JSON payload, reports success and sends a token revoke request.
 * The WeChat path sends an auth request only if the app is installed. The QQ path only makes sure
 * the shared Tencent instance exists. Both the WeChat and Tencent handles are static fields on
 * LoadingActivity and are created lazily.
 */
package com.melmezo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalrelix.hive.R;
import com.galvivo.view.LoadingActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 第三方登录
 */
public class MyLogin {

	/**
	 * Set in AuthListener.onComplete; requestAsync sends nothing while it is null, so it must be
	 * set before the profile request.
	 */
	private Oauth2AccessToken tempAccessToken;
	private static Activity myActivity;
	private String sinaUid;
	private String sinaToken;
	private static MyLogin myLogin;
	/**
	 * Replaced on each openLogin, so only the latest caller receives results.
	 */
	private OpenLoginInterface activityForInterface;

	private MyLogin() {
	};

	/**
	 * Every call overwrites the static activity, even when it returns the existing instance.
	 */
	public static MyLogin getIntence(Activity mActivity) {
		myActivity = mActivity;
		if (myLogin == null) {
			myLogin = new MyLogin();
		}
		return myLogin;
	}

	public void openLogin(OpenLoginInterface myOpenLoginInterface, String loginType) {
		//把调用登录活动的接口Activity注入本类，使登录成功/失败 的结果吊带成功被调用
		activityForInterface = myOpenLoginInterface;
		// Type strings are matched exactly. Any other value, including null, starts no login and
		// reports nothing.
		if ("Wx".equals(loginType)) {
			loginToWx();
		} else if ("Qq".equals(loginType)) {
			loginToQq();
		} else if ("Sina".equals(loginType)) {
			loginToSina();
		}
	}

	/**
	 * 新浪登录授权
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Remembers which activity mSsoHandler was built for, so a change of activity forces a new
	 * handler.
	 */
	private Activity ssoActivity;

	private void loginToSina() {
		AuthInfo authInfo = new AuthInfo(myActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The handler is built with the activity that starts the login, and built again when
		// another activity starts it.
		if (mSsoHandler == null || ssoActivity != myActivity) {
			if (authInfo != null) {
				mSsoHandler = new SsoHandler(myActivity, authInfo);
				ssoActivity = myActivity;
			}
		}

		if (mSsoHandler != null) {
			mSsoHandler.authorize(new AuthListener());
		} else {
			System.out.println("Please setWeiboAuthInfo(...) for first");
		}
	}

	/**
	 * 腾讯登录授权
	 */
	private void loginToQq() {
		// No login is started here; QqLogin.login needs the instance that this creates.
		checkTencentInstance();
	}

	/**
	 * 微信登录授权
	 */
	private void loginToWx() {
		checkWxInstance();
		// When WeChat is missing, the error callback fires and no request is sent. Nothing in this
		// class receives the reply to a sent request.
		if (!LoadingActivity.wxApi.isWXAppInstalled()) {
			activityForInterface.myOpenLoginError(myActivity.getApplicationContext().getResources()
					.getString(R.string.plase_use_weixin));
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_hive";
			LoadingActivity.wxApi.sendReq(req);
		}
	}

	/**
	 * 微博认证授权回调类，授权成功后请求用户信息。
	 */
	private class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A missing or invalid token ends the flow silently, with no success or error
			// callback.
			if (accessToken != null && accessToken.isSessionValid()) {
				System.out.println("  --------   " + accessToken.getUid());
				sinaUid = accessToken.getUid();// sinaUid
				sinaToken = accessToken.getToken();// sinaToken
				System.out.println("  --------   " + accessToken.getExpiresTime());
				WeiboParameters wp = new WeiboParameters("YOUR_WEIBO_APP_KEY");
				wp.put("uid", accessToken.getUid());
				// tempAccessToken is stored before the request because requestAsync adds its token
				// to the parameters. The later revoke request reuses the same token.
				tempAccessToken = accessToken;
				requestAsync("https://api.weibo.com/2/users/show.json", wp, "GET", mListener);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(myActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
			System.out.println("  --------   " + "WeiboException");
			activityForInterface.myOpenLoginError(myActivity.getApplicationContext().getResources()
					.getString(R.string.sina_loginfair));
		}

		@Override
		public void onCancel() {
			Toast.makeText(myActivity, myActivity.getApplicationContext().getResources().getString(R.string.make_cancel),
					Toast.LENGTH_SHORT).show();
			System.out.println("  --------   " + "授权取消");
			activityForInterface.myOpenLoginError(myActivity.getApplicationContext().getResources()
					.getString(R.string.sina_logincancel));
		}
	}

	/**
	 * 新浪根据授权结果请求用户信息的Listener
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// An empty response, or one that SinaUser.parse cannot turn into a user, triggers no
			// callback.
			if (!TextUtils.isEmpty(response)) {
				SinaUser ex = SinaUser.parse(response);
				if (ex != null) {
					System.out.println("------获取User信息成功，用户昵称：" + ex.screen_name);
					System.out.println("------获取User信息成功，友好显示名称：" + ex.name);
					System.out.println("------获取User信息成功，用户UID（int64）：" + ex.id);
					System.out.println("------获取User信息成功，字符串型的用户 UID：" + ex.idstr);
					System.out.println("------获取User信息成功，用户大头像地址：" + ex.avatar_large);
					System.out.println("------获取User信息成功，用户高清大头像地址：" + ex.avatar_hd);
					// The payload has four keys: access_token, sinaUid, nickname and the hd avatar
					// URL, serialized by fastjson into one JSON string.
					HashMap<String, String> userHashMap = new HashMap<String, String>();
					userHashMap.put("access_token", sinaToken);
					userHashMap.put("sinaUid", sinaUid);
					userHashMap.put("nickname", ex.screen_name);
					userHashMap.put("avatar", ex.avatar_hd);
					JSON jsonObject = (JSON) JSON.toJSON(userHashMap);
					activityForInterface.myOpenLoginSuccess(jsonObject.toString());
					// The revoke request runs after success is reported; its result is ignored by
					// the empty listener below.
					sinaUserLoginOut();
				} else {
					System.out.println(response);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			System.out.println(e.toString());
			activityForInterface.myOpenLoginError(myActivity.getApplicationContext().getResources()
					.getString(R.string.sina_loginfair));
		}
	};

	// 授权后退出操作
	private void sinaUserLoginOut() {
		String url = "https://api.weibo.com/oauth2/revokeoauth2";
		WeiboParameters wp = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		requestAsync(url, wp, "POST", new RequestListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
			}

			@Override
			public void onComplete(String arg0) {
			}
		});
	}

	protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// When any argument is null or empty, or no token is stored yet, the call returns without
		// a request and without calling the listener.
		if (tempAccessToken != null && !TextUtils.isEmpty(url) && params != null && !TextUtils.isEmpty(httpMethod)
				&& listener != null) {
			params.put("access_token", tempAccessToken.getToken());
			new AsyncWeiboRunner(myActivity).requestAsync(url, params, httpMethod, listener);
		}
	}

	/**
	 * 各种类型（微信，QQ，微博）需要的实例对象 实例化各种类型的对象
	 */
	protected void checkTencentInstance() {
		if (LoadingActivity.mTencent == null) {
			LoadingActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", myActivity);
		}
	}

	/**
	 * The first call creates the WeChat API and registers the app id; later calls reuse the static
	 * handle.
	 */
	protected void checkWxInstance() {
		if (LoadingActivity.wxApi == null) {
			LoadingActivity.wxApi = WXAPIFactory.createWXAPI(myActivity, "YOUR_WX_APP_ID", true);
			LoadingActivity.wxApi.registerApp("YOUR_WX_APP_ID");
		}
	}
}
