package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 登录：手机号登录、第三方登录、关联已有账号、直接体验（成功时保存返回的用户信息）
 */
public class LoginAction {
	/** phone, pwd */
	public void login(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/login", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, true, activiy));
	}

	/** pf, accessToken, openId, platform (1 微信 2 QQ 3 微博) */
	public void otherLogin(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/otherlogin", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, true, activiy));
	}

	/** openId, platform, phone, pwd; the caller reads msg from the raw body on failure */
	public void relate(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/relate", params,
				new ActionReply(code, ActionReply.RAW, true, activiy));
	}

	/** openId, platform */
	public void glance(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/glance", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, true, activiy));
	}
}
