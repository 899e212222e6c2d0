/*
 * Reads the balance from the same /account/balance path as BalanceAction: the raw body on success,
 * msg on failure.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 我的钱包：余额
 */
public class MyAccontAction {
	/** no params; data.money */
	public void getAccontMoney(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/account/balance", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
