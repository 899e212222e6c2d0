/*
 * Signs a user in either with a phone number and password or through WeChat, QQ or Weibo. A
 * password login is checked locally, sent through LoginAction with LOGIN_CODE, and answered in
 * mySuccess or myFailure. A third-party login first obtains an access token and open id from the
 * platform, which myOpenLoginSuccess or getWxInfo forwards to the server with OTHERLOGIN_CODE. The
 * static otherLoginCode, set by the platform button, decides which branch later callbacks take and
 * which platform session is revoked. On success the user goes to the detail page when an infoId
 * was supplied, otherwise to the main screen, and the push alias is bound to the stored user id.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyActivityManager;
import com.galvivo.bean.OtherLoginBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.LoginAction;
import com.loopj.android.http.RequestParams;
import com.melmezo.MyLogin;
import com.melmezo.OpenLoginInterface;
import com.melmezo.QqLogin;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 用户登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		RequestInterface, OpenLoginInterface {

	private EditText phonenumber_et_al;// 手机号
	private EditText psw_et_al;// 密码

	private boolean showPsw = false;// 密码是否可见
	private String phonenumber;// 手机号
	/**
	 * Request codes passed with each server call; mySuccess and myFailure compare against them (3
	 * and 65) to tell password login from third-party login.
	 */
	private int LOGIN_CODE = 3;
	private int OTHERLOGIN_CODE = 65;

	private ImageView delete_iv_al;// 清除键
	private ImageView eye_iv_al;

	private Dialog dialog;

	/**
	 * Assigned only when a third-party request is sent, so it stays null until then; the error
	 * branch of mySuccess checks for that.
	 */
	private Dialog dialog_other;// 第三方登陆的progress

	/**
	 * Static, so the platform picked by the last click outlives this instance and is still set
	 * when a WeChat result reopens the activity; it starts as "-1" and is also sent as the
	 * "platform" request parameter.
	 */
	private static String otherLoginCode = "-1";// 第三方登陆的平台 1 微信 2 QQ 3 微博

	/**
	 * Forwarded to registration and to the analytics events; null when the launching intent had no
	 * "from" extra.
	 */
	private String from;// 从哪个界面跳转过来
	/**
	 * When non-empty, a successful login opens DetailPageActivity with this id instead of the main
	 * screen.
	 */
	private String infoId;// 圈子详情的id，有的话需要登陆后跳回去
	/**
	 * Created lazily by loginToSina and reused; onActivityResult forwards to it only after it
	 * exists.
	 */
	private SsoHandler mSsoHandler;
	private String myIcon;
	private String myName;
	private String myId;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getWxInfo reads openId through getIntent() rather than its argument, so the new intent
		// must be installed first or the previous intent's openId would be sent.
		setIntent(intent);
		getWxInfo(intent);
	}

	/**
	 * Wires every clickable view to onClick and reads the "from" and "infoId" extras used later
	 * for routing.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		ImageView goback_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.goback_iv_al);
		goback_iv_al.setOnClickListener(this);

		phonenumber_et_al = (EditText) findViewById(com.jalrelix.hive.R.id.phonenumber_et_al);
		delete_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.delete_iv_al);
		delete_iv_al.setOnClickListener(this);
		phonenumber_et_al.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field again instead of using s; the clear icon is shown only while the
				// phone field is non-empty.
				String edtx = phonenumber_et_al.getText().toString();
				// Keeps the cursor at the end after each edit; setSelection does not change the
				// text, so this watcher does not fire again.
				phonenumber_et_al.setSelection(phonenumber_et_al.getText()
						.length());
				if (StringUtils.isNotNull(edtx)) {
					delete_iv_al.setVisibility(View.VISIBLE);
				} else {
					delete_iv_al.setVisibility(View.GONE);
				}
			}
		});

		psw_et_al = (EditText) findViewById(com.jalrelix.hive.R.id.psw_et_al);

		eye_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.eye_iv_al);
		eye_iv_al.setOnClickListener(this);
		psw_et_al.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The eye icon is shown only while a password is typed; clicking it clears the
				// field (see onClick).
				String edtx = psw_et_al.getText().toString();
				psw_et_al.setSelection(psw_et_al.getText().length());
				if (StringUtils.isNotNull(edtx)) {
					eye_iv_al.setVisibility(View.VISIBLE);
				} else {
					eye_iv_al.setVisibility(View.GONE);
				}

			}
		});

		Button login_btn_al = (Button) findViewById(com.jalrelix.hive.R.id.login_btn_al);
		login_btn_al.setOnClickListener(this);

		RelativeLayout forget_rl_al = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.forget_rl_al);
		forget_rl_al.setOnClickListener(this);
		RelativeLayout regist_rl_al = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.regist_rl_al);
		regist_rl_al.setOnClickListener(this);

		ImageView wechat_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.wechat_iv_al);
		wechat_iv_al.setOnClickListener(this);
		ImageView qq_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.qq_iv_al);
		qq_iv_al.setOnClickListener(this);
		ImageView sina_iv_al = (ImageView) findViewById(com.jalrelix.hive.R.id.sina_iv_al);
		sina_iv_al.setOnClickListener(this);

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		infoId = intent.getStringExtra("infoId");
	}

	/**
	 * Covers the case where a WeChat result starts a fresh instance; onNewIntent handles an
	 * instance that already exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		getWxInfo(intent);
	}

	/**
	 * Umeng page tracking; onPageStart in onResume and onPageEnd here share the page name "login".
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("login");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("login");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.goback_iv_al:
			finish();
			break;
		case com.jalrelix.hive.R.id.delete_iv_al:// 删除键
			phonenumber_et_al.setText("");
			break;

		case com.jalrelix.hive.R.id.eye_iv_al:// 清空密码
			psw_et_al.setText("");
			break;
		case com.jalrelix.hive.R.id.login_btn_al:// 登陆点击事件
			loginAction();
			break;

		case com.jalrelix.hive.R.id.forget_rl_al:// 忘记密码点击事件
			Intent intent = new Intent(LoginActivity.this,
					ModifyPswActivity.class);
			intent.putExtra("infoId", infoId);
			startActivity(intent);
			break;
		case com.jalrelix.hive.R.id.regist_rl_al:// 注册点击事件
			Intent intent2 = new Intent(LoginActivity.this,
					RegistActivity.class);
			intent2.putExtra("infoId", infoId);
			intent2.putExtra("from", from);
			startActivity(intent2);
			break;
		// 微信登陆点击事件
		case com.jalrelix.hive.R.id.wechat_iv_al:
			// Each platform click records its code before starting authorization so the
			// asynchronous callbacks know which platform answered.
			otherLoginCode = "1";
			wechatLogin();
			break;
		case com.jalrelix.hive.R.id.qq_iv_al:// QQ登陆点击事件
			otherLoginCode = "2";
			qqLogin();
			break;
		case com.jalrelix.hive.R.id.sina_iv_al:// 微博登陆点击事件
			otherLoginCode = "3";
			sinaLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * Every finish, including the ones after a successful login, logs a "loginBack" event carrying
	 * the source screen.
	 */
	@Override
	public void finish() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("backfrom", from);
		map.put("backfromnumber", "1");
		MobclickAgent.onEvent(LoginActivity.this, "loginBack", map);
		super.finish();
	}

	// 登陆方法
	private void loginAction() {
		phonenumber = phonenumber_et_al.getText().toString();
		String passWord = psw_et_al.getText().toString();

		// The phone number is validated before the password; only when both pass is a request
		// sent, otherwise one toast names the first failing field.
		if (StringUtils.isMobilePhoneVerify(phonenumber)) {
			if (StringUtils.isPassWord(passWord)) {
				// The request is started before the progress dialog is created; mySuccess or
				// myFailure dismisses it.
				loginRequest(phonenumber, passWord);
				dialog = showProgress(LoginActivity.this,
						getString(com.jalrelix.hive.R.string.wait));
				dialog.show();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("phonenumber", phonenumber);
				map.put("loginfrom", from);
				MobclickAgent.onEvent(LoginActivity.this, "loginClick", map);
			} else {
				showToast(getString(com.jalrelix.hive.R.string.wrongpsw));
			}

		} else {
			showToast(getString(com.jalrelix.hive.R.string.wrongnumber));
		}
	}

	// 登陆请求
	private void loginRequest(String phonenumber, String passWord) {
		RequestParams params = new RequestParams();
		params.put("phone", phonenumber);
		params.put("pwd", passWord);
		new LoginAction().login(params, LOGIN_CODE, this);
	}

	/**
	 * resultIstrue false means the server rejected the call: the matching dialog is closed and the
	 * server's message is shown as a toast.
	 */
	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		if (resultIstrue) {
			if (code == LOGIN_CODE) {
				dialog.dismiss();
				if (resultIstrue) {// 登陆成功
					// With an infoId the detail page is opened and
					// MyActivityManager.finishActivityOutSide is given a list holding only
					// MainTwoActivity.
					if (!StringUtils.isNullOrEmpty(infoId)) {
						Intent bbsDetailIntent = new Intent(LoginActivity.this,
								DetailPageActivity.class);
						bbsDetailIntent.putExtra("infoId", infoId);
						startActivity(bbsDetailIntent);
						finish();
						List<Class<?>> closeActivity = new ArrayList<Class<?>>();
						closeActivity.add(MainTwoActivity.class);
						MyActivityManager.getMyActivityManager()
								.finishActivityOutSide(closeActivity);
					} else {
						Intent intent = new Intent(LoginActivity.this,
								MainTwoActivity.class);
						startActivity(intent);
						finish();
					}

				}

			} else if (code == OTHERLOGIN_CODE) {// 第三方登陆接口的回调
				// The QQ or Weibo session is revoked before the reply is parsed, whether or not
				// the account is linked.
				loginOutSinaOrQq();
				dialog_other.dismiss();
				JSONObject.parseObject(result).getString("data");
				OtherLoginBean dataBean = JSONObject.parseObject(result,
						OtherLoginBean.class);
				String openId = dataBean.data.openId;
				// Only the exact string "true" counts as a linked account; null or any other value
				// sends the user to ExperienceActivity with the openId, platform code and the
				// platform's avatar and name.
				if ("true".equals(dataBean.data.releated)) {
					// Stores the profile first, so the uid read for the push alias below belongs
					// to this account.
					saveUserInfo(dataBean.data);
					if (!StringUtils.isNullOrEmpty(infoId)) {
						List<Class<?>> closeActivity = new ArrayList<Class<?>>();
						closeActivity.add(MainTwoActivity.class);
						MyActivityManager.getMyActivityManager()
								.finishActivityOutSide(closeActivity);
						Intent bbsDetailIntent = new Intent(LoginActivity.this,
								DetailPageActivity.class);
						bbsDetailIntent.putExtra("infoId", infoId);
						startActivity(bbsDetailIntent);
					} else {

						// Without an infoId all tracked activities are finished before the main
						// screen is started with info_favor.
						MyActivityManager.getMyActivityManager()
								.finishAllActivity();
						Intent intent = new Intent(LoginActivity.this,
								MainTwoActivity.class);
						intent.putExtra("from", "LoginActivity");
						intent.putExtra("info_favor", dataBean.data.info_favor);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(LoginActivity.this,
							ExperienceActivity.class);
					intent.putExtra("openId", openId);
					intent.putExtra("platform", otherLoginCode);
					intent.putExtra("infoId", infoId);

					intent.putExtra("tempIcon", dataBean.data.avatar);
					intent.putExtra("tempName", dataBean.data.name);
					startActivity(intent);
				}
			}
			// Runs after any successful reply; the callback only prints the result code, alias and
			// tags.
			JPushInterface.setAlias(LoginActivity.this,
					UserInfo.getIntence(LoginActivity.this).getUid(),
					new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {
							System.out.println(code + alias + tags
									+ "=============================================");
						}
					});
		} else {// 错误提示
			// For third-party errors the revoke and dismissal happen only if dialog_other was ever
			// created.
			if (code == OTHERLOGIN_CODE) {
				if (dialog_other != null) {
					loginOutSinaOrQq();
					dialog_other.dismiss();
				}
			} else if (code == LOGIN_CODE) {
				if (dialog != null)
					dialog.dismiss();
			}

			showToast(result);
		}
	}

	/**
	 * "3" revokes the Weibo token, "2" logs out of the Tencent instance held by LoadingActivity;
	 * WeChat ("1") needs no action here.
	 */
	private void loginOutSinaOrQq() {
		if ("3".equals(otherLoginCode)) {
			sinaUserLoginOut();
		}
		if ("2".equals(otherLoginCode)) {
			if (LoadingActivity.mTencent != null)
				LoadingActivity.mTencent.logout(LoginActivity.this);
		}
	}

	/**
	 * Copies the nine profile fields from the server reply into the UserInfo instance obtained
	 * with the application context.
	 */
	private void saveUserInfo(OtherLoginBean.OtherLoginDetailBean dataBean) {
		UserInfo userInfo = UserInfo.getIntence(BaseApplication
				.getApplication().getApplicationContext());

		userInfo.setUid(dataBean.uid);
		userInfo.setToken(dataBean.token);
		userInfo.setName(dataBean.name);
		userInfo.setEmail(dataBean.email);
		userInfo.setSex(dataBean.sex);
		userInfo.setAvatar(dataBean.avatar);
		userInfo.setProvince(dataBean.province);
		userInfo.setCity(dataBean.city);
		userInfo.setBirthday(dataBean.birthday);
	}

	/**
	 * Called when the request itself fails; each code closes its own dialog and shows the generic
	 * login failure text.
	 */
	@Override
	public void myFailure(int code) {
		if (code == LOGIN_CODE) {
			dialog.dismiss();
			showToast(getString(com.jalrelix.hive.R.string.login_defeated));
		}
		if (code == OTHERLOGIN_CODE) {
			dialog_other.dismiss();
			showToast(getString(com.jalrelix.hive.R.string.login_defeated));
		}
	}

	private void eyeAction() {

		if (showPsw) {
			psw_et_al
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			eye_iv_al.setImageResource(R.drawable.eye_show);
			showPsw = false;
		} else {
			psw_et_al.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			eye_iv_al.setImageResource(R.drawable.eye_hint);
			showPsw = true;
		}
	}

	// wechat login
	private void wechatLogin() {
		// No callback is registered here; the WeChat result is handled by getWxInfo when an intent
		// arrives with "from" set to "WxLogin".
		MyLogin.getIntence(LoginActivity.this).openLogin(LoginActivity.this,
				"Wx");
	}

	// QQ login
	private void qqLogin() {
		// Both MyLogin with "Qq" and QqLogin.login are called for QQ.
		MyLogin.getIntence(LoginActivity.this).openLogin(LoginActivity.this,
				"Qq");
		QqLogin qqLogin = QqLogin.getInstace(this, LoginActivity.this);
		qqLogin.login();

	}

	// sina login
	private void sinaLogin() {
		loginToSina();
	}

	/**
	 * Expects JSON with "access_token" and "openid", plus "pf" for QQ; for example the Weibo
	 * listener passes {"access_token": token, "openid": uid}, which reaches the "3" branch. Any
	 * other otherLoginCode sends nothing.
	 */
	@Override
	public void myOpenLoginSuccess(String result) {
		if ("2".equals(otherLoginCode)) {// qq登陆成功

			JSONObject jsonObject = JSONObject.parseObject(result);
			String pf = jsonObject.getString("pf");
			String access_token = jsonObject.getString("access_token");
			String openid = jsonObject.getString("openid");

			RequestParams params = new RequestParams();
			params.put("pf", pf);
			params.put("accessToken", access_token);
			params.put("openId", openid);
			params.put("platform", otherLoginCode);

			new LoginAction().otherLogin(params, OTHERLOGIN_CODE, this);

			dialog_other = showProgress(LoginActivity.this,
					getString(com.jalrelix.hive.R.string.wait));
			dialog_other.show();

		} else if ("3".equals(otherLoginCode)) {
			JSONObject jsonObject = JSONObject.parseObject(result);
			String access_token = jsonObject.getString("access_token");
			String openid = jsonObject.getString("openid");

			RequestParams params = new RequestParams();
			// Weibo has no pf value, so an empty string is sent to keep the same parameter set as
			// QQ.
			params.put("pf", "");
			params.put("accessToken", access_token);
			params.put("openId", openid);
			params.put("platform", otherLoginCode);

			new LoginAction().otherLogin(params, OTHERLOGIN_CODE, this);

			dialog_other = showProgress(LoginActivity.this,
					getString(com.jalrelix.hive.R.string.wait));
			dialog_other.show();
		}
	}

	/**
	 * Cancel and error both show the message; for Weibo the token is also revoked.
	 */
	@Override
	public void myOpenLoginCancel(String message) {
		showToast(message);
		if ("3".equals(otherLoginCode)) {
			sinaUserLoginOut();
		}
	}

	@Override
	public void myOpenLoginError(String message) {
		showToast(message);
		if ("3".equals(otherLoginCode)) {
			sinaUserLoginOut();
		}

	}

	/**
	 * Every result goes to the QQ Tencent instance; the Weibo SSO handler gets it once created,
	 * and its authorizeCallBack is what triggers AuthListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoadingActivity.mTencent.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Does nothing unless the intent's "from" is "WxLogin"; then it sends the WeChat openId with
	 * empty pf and accessToken.
	 */
	private void getWxInfo(Intent intent) {

		// This local shadows the field, so the field read in initView stays unchanged.
		String from = intent.getStringExtra("from");
		if ("WxLogin".equals(from)) {
			// platform below comes from the static otherLoginCode, which holds "1" only if the
			// WeChat button was clicked earlier in this process.
			String openId = getIntent().getStringExtra("openId");
			RequestParams params = new RequestParams();
			params.put("pf", "");
			params.put("openId", openId);
			params.put("accessToken", "");
			params.put("platform", otherLoginCode);

			new LoginAction()
					.otherLogin(params, OTHERLOGIN_CODE, LoginActivity.this);

			dialog_other = showProgress(LoginActivity.this,
					getString(com.jalrelix.hive.R.string.wait));
			dialog_other.show();
		}

	}

	/**
	 * Builds the Weibo app info with the redirect URL and comma-joined permission scopes, then
	 * starts authorization whose result goes to AuthListener.
	 */
	private void loginToSina() {
		AuthInfo authInfo = new AuthInfo(LoginActivity.this, "YOUR_SINA_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", "email,"
						+ "direct_messages_read," + "direct_messages_write,"
						+ "friendships_groups_read," + "friendships_groups_write,"
						+ "statuses_to_me_read," + "follow_app_official_microblog,"
						+ "invitation_write");
		// The handler is created only once, so later Weibo clicks reuse the first AuthInfo.
		if (mSsoHandler == null) {
			if (authInfo != null) {
				mSsoHandler = new SsoHandler(LoginActivity.this, authInfo);
			}
		}
		if (mSsoHandler != null) {
			mSsoHandler.authorize(new AuthListener());
		} else {
			System.out.println("Please setWeiboAuthInfo(...) for first");
		}
	}

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 onActivityResult 中调用
	 * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。 2.
	 * 非 SSO 授权时，当授权结束后，该回调就会被执行。
	 */
	private class AuthListener implements WeiboAuthListener {

		/**
		 * A null or expired token ends here silently, with no toast and no server call.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (null != accessToken && accessToken.isSessionValid()) {
				String sinaUid = accessToken.getUid();
				String sinaToken = accessToken.getToken();
				HashMap<String, String> userInfoMap = new HashMap<String, String>();
				// Kept so sinaUserLoginOut can revoke this token later.
				tempAccessToken = accessToken;
				userInfoMap.put("access_token", sinaToken);
				userInfoMap.put("openid", sinaUid);
				com.alibaba.fastjson.JSON myData = (com.alibaba.fastjson.JSON) com.alibaba.fastjson.JSON
						.toJSON(userInfoMap);
				myOpenLoginSuccess(myData.toString());
			}
		}

		/**
		 * Shows the raw exception message, then the localized failure text through
		 * myOpenLoginError, so two toasts appear.
		 */
		@Override
		public void onWeiboException(WeiboException e) {
			// 错误处理
			Toast.makeText(LoginActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
			myOpenLoginError(LoginActivity.this.getResources().getString(
					com.jalrelix.hive.R.string.sina_loginfair));
			sinaUserLoginOut();
		}

		/**
		 * Reports through myOpenLoginError with the cancel text, after its own cancel toast.
		 */
		@Override
		public void onCancel() {
			// 取消
			Toast.makeText(
					LoginActivity.this,
					LoginActivity.this.getResources().getString(
							com.jalrelix.hive.R.string.make_cancel), Toast.LENGTH_SHORT).show();
			myOpenLoginError(LoginActivity.this.getResources().getString(
					com.jalrelix.hive.R.string.sina_logincancel));
			sinaUserLoginOut();
		}

	}

	/**
	 * 撤销微博授权，结果不做处理。
	 */
	private void sinaUserLoginOut() {
		// Revokes the current Weibo token; both listener methods are empty, so success and failure
		// are ignored.
		requestAsync("https://api.weibo.com/oauth2/revokeoauth2",
				new WeiboParameters("YOUR_SINA_APP_KEY"), "POST",
				new RequestListener() {
					@Override
					public void onComplete(String response) {
					}

					@Override
					public void onWeiboException(WeiboException arg0) {

					}
				});
	}

	/**
	 * Returns without calling the listener when no Weibo token was obtained or any argument is
	 * missing or empty.
	 */
	protected void requestAsync(String url, WeiboParameters params,
			String httpMethod, RequestListener listener) {
		if (tempAccessToken == null || TextUtils.isEmpty(url) || params == null
				|| TextUtils.isEmpty(httpMethod) || listener == null) {
			return;
		}
		// The token is added here, so callers pass parameters without it.
		params.put("access_token", tempAccessToken.getToken());
		AsyncWeiboRunner asyncRunner = new AsyncWeiboRunner(this);
		asyncRunner.requestAsync(url, params, httpMethod, listener);
	}

	/**
	 * Last Weibo token from AuthListener; null until Weibo authorization succeeds, and kept after
	 * revocation.
	 */
	private Oauth2AccessToken tempAccessToken;

}
