/*
 * Sends a reset code and resets the password, both with POSTs. sendCode uses MSG, so its callback
 * receives msg whether or not it succeeds. modify gives the raw body on success and msg on
 * failure.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 找回/修改密码：获取验证码、重置密码
 */
public class ModifyPswAction {
	/** phone */
	public void sendCode(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/pwdcode", params,
				new ActionReply(code, ActionReply.MSG, false, activiy));
	}

	/** phone, code, pwd */
	public void modify(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/resetpwd", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
