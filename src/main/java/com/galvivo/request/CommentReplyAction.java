package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 项目评论及回复
 */
public class CommentReplyAction {

	/** GET /comment/replys params: sid, page. data: [CommentSBean with replys] */
	public void commentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/comment/replys", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** POST /comment/reply params: id (comment), sid, content */
	public void addCommentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/comment/reply", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
