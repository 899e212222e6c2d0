/*
 * Fetches the common-problems list with a GET to /problem/list, passing the caller's params and
 * request code into an ActionReply in MSG_ON_FAIL mode.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 常见问题
 */
public class ProblemAction {
	/** no params; data: [ProblemParentBean] */
	public void problemRequest(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/problem/list", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
