package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 个人资料：修改一项资料、上传头像
 */
public class PersonDetailAction {
	/** one of name; email; sex; birthday; province + city */
	public void detail(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/update", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** avatar = File (multipart); data.avatar is the new address */
	public void icon(int code, RequestParams params,
			RequestInterface activiy) {
		MyBaseRequest.post("/user/avatar", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
