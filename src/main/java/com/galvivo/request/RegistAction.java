/*
 * Sends the two registration calls, both as POSTs: one asks the server for a verification code,
 * and the other registers the account.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 注册：获取验证码、注册（调用方两种结果都提示 msg）
 */
public class RegistAction {
	/** phone */
	public void sendCode(RequestParams params, int code,
			RequestInterface activiy) {
		// Unlike most actions in this package, both methods here take params before code, so
		// callers must pass them in that order.
		MyBaseRequest.post("/user/regcode", params,
				new ActionReply(code, ActionReply.MSG, false, activiy));
	}

	/** phone, code, pwd, business */
	public void regist(RequestParams params, int code,
			RequestInterface activiy) {
		// This is built like sendCode, except that the ActionReply's third argument is true here.
		MyBaseRequest.post("/user/regist", params,
				new ActionReply(code, ActionReply.MSG, true, activiy));
	}
}
