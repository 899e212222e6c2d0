/*
 * Lazy singleton that fetches the apply list with a GET. The reply is handled by ActionReply in
 * MSG_ON_FAIL mode, so the callback gets the raw body when result is "true" and only msg
 * otherwise.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 我的申请列表
 */
public class ApplyListAction {
	private static ApplyListAction applyListAction;

	public static ApplyListAction getIntence() {
		if (applyListAction == null) {
			applyListAction = new ApplyListAction();
		}
		return applyListAction;
	}

	/** page; data: ApplyListBean */
	public void request(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/apply/list", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
