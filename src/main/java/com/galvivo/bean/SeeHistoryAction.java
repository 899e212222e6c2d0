/*
 * Asks the server for the account record history and reports the outcome to a RequestInterface;
 * callers get the single shared instance from getIntence and then call getHistorys.
 */
package com.galvivo.bean;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class SeeHistoryAction {

	private static SeeHistoryAction seeHistoryAction;

	private SeeHistoryAction() {
	};

	/**
	 * Creates the shared instance on the first call and returns that same one on every later call.
	 */
	public static SeeHistoryAction getIntence() {
		if (seeHistoryAction == null) {
			seeHistoryAction = new SeeHistoryAction();
		}
		return seeHistoryAction;
	}

	/**
	 * code is passed back unchanged in either callback so the caller can tell which request
	 * answered.
	 */
	public void getHistorys(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/account/record", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String myResult = MyBaseRequest.getStringFromByte(responseBody);
					System.out.println("result=" + myResult);
					BaseBean baseBean = JSONObject.parseObject(myResult, BaseBean.class);
					boolean result = false;
					// Only the exact string "true" counts as success; on any other value the
					// server's msg replaces the raw body as the payload.
					if ("true".equals(baseBean.result)) {
						result = true;
					} else {
						StringUtils.myPrint(SeeHistoryAction.this, baseBean.msg);
						myResult = baseBean.msg;
					}
					activiy.mySuccess(code, myResult, result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				activiy.myFailure(code);
			}
		});

	}
	
}
