/*
 * Fetches the account balance with a GET. The callback gets the raw body when result is "true" and
 * the server's msg otherwise, with no user data saved.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 账户余额
 */
public class BalanceAction {

	/** GET /account/balance data: {money} */
	public void getBalance(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/account/balance", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
