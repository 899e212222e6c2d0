/*
 * Fetches one banner's details with a GET and passes the raw body to the callback whether or not
 * result is "true", with that flag alongside.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 专题(banner)详情
 */
public class BannerDetailsAction {

	/** GET /banner/show params: id. data: BannerDetailsBean */
	public void bannerDetailsRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/banner/show", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
