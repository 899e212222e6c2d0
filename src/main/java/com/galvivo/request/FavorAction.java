/*
 * Adds or removes a favorite with a POST. Both calls pass the raw body and the true/false result
 * flag to the callback under the given code, and neither saves user data. A failed HTTP call
 * reaches only myFailure with that code.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 收藏/取消收藏项目 (needs login)
 */
public class FavorAction {

	/** POST /favor/add params: infoId */
	public void favorRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/favor/add", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** POST /favor/cancel params: infoId */
	public void unfavorRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/favor/cancel", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
