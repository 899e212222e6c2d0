package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 项目/专题评论
 */
public class CommentAction {

	/** GET /comment/list params: sid, type (1 project, 2 banner), page. data: [comment] */
	public void commentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/comment/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** POST /comment/add params: sid, type, content */
	public void addCommentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/comment/add", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
