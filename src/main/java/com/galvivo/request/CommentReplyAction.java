package com.galvivo.request;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.MyBaseRequest;
import com.galvivo.bean.BaseBean;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 项目评论及回复
 */
public class CommentReplyAction {

	/** GET /comment/replys params: sid, page. data: [CommentSBean with replys] */
	public void commentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/comment/replys", params, handler(code, activiy));
	}

	/** POST /comment/reply params: id (comment), sid, content */
	public void addCommentRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/comment/reply", params, handler(code, activiy));
	}

	/**
	 * code is passed back unchanged. The raw body goes to the caller even when result is not
	 * "true", as InfoShowAction does; callers read the flag.
	 */
	private AsyncHttpResponseHandler handler(final int code, final RequestInterface activiy) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String myResult = MyBaseRequest.getStringFromByte(responseBody);
					BaseBean baseBean = JSONObject.parseObject(myResult, BaseBean.class);
					// Only the exact string "true" counts as success.
					boolean resultIstrue = "true".equals(baseBean.result);
					if (!resultIstrue) {
						StringUtils.myPrint(CommentReplyAction.this, baseBean.msg);
					}
					activiy.mySuccess(code, myResult, resultIstrue);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				activiy.myFailure(code);
			}
		};
	}
}
