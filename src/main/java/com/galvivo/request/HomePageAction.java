package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 首页/发现: banner, 发现版块, 项目列表
 */
public class HomePageAction {
	private static HomePageAction homePageAction;

	/**
	 * Callers use both new HomePageAction() and the shared instance.
	 */
	public static HomePageAction getIntence() {
		if (homePageAction == null) {
			homePageAction = new HomePageAction();
		}
		return homePageAction;
	}

	/** GET /banner/list data: [banner] */
	public void bannerRequest(final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/banner/list",
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /discover/list data: [{id, title, sub, more, type}] */
	public void listRequest(final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/discover/list",
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/**
	 * Has no callback, so its reply could never reach anyone: nothing is sent.
	 */
	public void picRequest() {
	}

	/** GET /info/list params: page. data: ListForTypeBean */
	public void listRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/info/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /info/list params: type, page. data: ListForTypeBean */
	public void listForTypeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/info/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
