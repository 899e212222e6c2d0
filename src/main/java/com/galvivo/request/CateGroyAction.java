package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 分类及分类、专题列表
 */
public class CateGroyAction {

	/** GET /category/list data: [CategroyBean] */
	public void getCateGroys(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/category/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /category/info params: cateId, page. data: {pages, head, list} */
	public void getCateGroyLists(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/category/info", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /feature/info params: id, page. data: {pages, head, list} */
	public void getFeatureLists(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/feature/info", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
