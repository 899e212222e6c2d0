/*
 * Submits a withdrawal as a POST to /account/withdraw with the caller's params and replies through
 * ActionReply in MSG_ON_FAIL mode.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 提现
 */
public class WithdrawalAction {
	/** money, alipay, name */
	public void submitData(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.post("/account/withdraw", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
