package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 搜索
 */
public class SearchRequest {

	/** GET /search/hot data: {List:[String]} (hot tags) */
	public void mark(final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/search/hot",
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /search/list params: keyword, page. data: ListForTypeBean */
	public void request(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/search/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
