/*
 * Fetches data from "/info/show" with a GET through MyBaseRequest and hands it to a
 * RequestInterface callback. getIntence supplies one lazily created instance. The decoded body is
 * printed and parsed into a BaseBean whose result field sets the success flag, and the whole body
 * goes to mySuccess. A failed request goes to myFailure.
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

public class InfoShowAction {
	private static InfoShowAction infoShowAction;

	private InfoShowAction() {
	}

	/**
	 * Creates the instance on the first call and reuses it afterwards.
	 */
	public static InfoShowAction getIntence() {

		if (infoShowAction == null) {
			infoShowAction = new InfoShowAction();
		}

		return infoShowAction;
	}

	/**
	 * Unlike the submit requests, this one uses GET; code comes back unchanged in whichever
	 * callback fires.
	 */
	public void request(final int code, RequestParams params,
			final RequestInterface activiy) {
		MyBaseRequest.get("/info/show", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String myResult = MyBaseRequest
									.getStringFromByte(responseBody);
							
							// Prints the decoded body to standard output before it is parsed.
							System.out.println("result="+myResult);
							BaseBean baseBean = JSONObject.parseObject(
									myResult, BaseBean.class);
							boolean resultIstrue;
							
							// Only the exact string "true" counts as success; null or any other
							// value gives false.
							if ("true".equals(baseBean.result)) {
								resultIstrue = true;
							} else {
								resultIstrue = false;
								// On a false result, the server's msg goes to StringUtils.myPrint
								// along with this outer instance.
								StringUtils.myPrint(InfoShowAction.this,
										baseBean.msg);
							}

							// The full raw body is passed on whatever the flag is, so the receiver
							// must check resultIstrue before using it.
							activiy.mySuccess(code, myResult, resultIstrue);

						} catch (UnsupportedEncodingException e) {
							// If decoding throws, the trace is printed and neither callback runs.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// Called when the request fails; only the code is reported.
						activiy.myFailure(code);
					}

				});
	}

}
