/*
 * Fetches one page of trade records with a GET to /account/trade and replies to the caller through
 * an ActionReply in MSG_ON_FAIL mode.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 交易记录
 */
public class TransactionsAction {
	/** page; data: TranBean */
	public void getTransactions(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/account/trade", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
