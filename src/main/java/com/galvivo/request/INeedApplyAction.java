/*
 * Submits an application to "/apply/submit" and relays the result to a RequestInterface callback.
 * getIntence hands out one lazily created shared instance. The reply is decoded, printed to
 * standard output and parsed into a BaseBean, whose result field sets the success flag. A rejected
 * submission hands the caller the server's msg text rather than the raw JSON.
 */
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

public class INeedApplyAction {
	private static INeedApplyAction iNeedApplyAction;

	private INeedApplyAction() {
	}

	/**
	 * Builds the instance on first use and returns the same one on every later call.
	 */
	public static INeedApplyAction getIntence() {

		if (iNeedApplyAction == null) {
			iNeedApplyAction = new INeedApplyAction();
		}

		return iNeedApplyAction;
	}

	/**
	 * Returns immediately; the outcome is delivered later to activiy together with the unchanged
	 * code.
	 */
	public void iNeedApplyRequest(final int code, RequestParams params,
			final RequestInterface activiy) {
		MyBaseRequest.post("/apply/submit", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String myResult = MyBaseRequest
									.getStringFromByte(responseBody);
							// Echoes the decoded body to standard output before parsing.
							System.out.println("result="+myResult);
							BaseBean baseBean = JSONObject.parseObject(
									myResult, BaseBean.class);
							boolean resultIstrue;
							
							// A missing result or any value other than the exact string "true" is
							// treated as a rejection.
							if ("true".equals(baseBean.result)) {
								resultIstrue = true;
							} else {
								resultIstrue = false;
								// on failure the caller receives the server message instead of the raw response
								myResult =baseBean.msg; 
								StringUtils.myPrint(INeedApplyAction.this,
										baseBean.msg);
							}

							// The text passed here is the raw body when result is "true" and the
							// msg text otherwise. For example, a reply with result "false" and msg
							// "x" gives mySuccess(code, "x", false).
							activiy.mySuccess(code, myResult, resultIstrue);

						} catch (UnsupportedEncodingException e) {
							// A decoding failure prints the stack trace, and no callback is
							// invoked.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// A transport failure reports only the code, without status or body.
						activiy.myFailure(code);
					}

				});
	}

}
