/*
 * Checks for a newer app version with a GET to /app/update, sending the caller's params and
 * replying in RAW mode; params come before code.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 版本更新检查（调用方自己解析原始结果）
 */
public class UpdateAppRequest {
	/** type, version; data: new, force, download, content */
	public void getApp(RequestParams params, int code,
			RequestInterface activiy) {
		MyBaseRequest.get("/app/update", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
