/*
 * Fetches the two message-center lists, comment replies and notices, with GETs. Both use
 * MSG_ON_FAIL, so the callback gets the raw body on success and only msg on failure. The code
 * passed in tells the two replies apart.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 消息中心：评论回复、通知
 */
public class MessageCenterAction {
	/** page; data: [CommentReplysBean] */
	public void commentUserRequest(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/message/comment", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** page; data: NoticBean */
	public void applyMessageRequest(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.get("/message/notice", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
