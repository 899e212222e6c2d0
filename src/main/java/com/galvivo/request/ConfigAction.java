/*
 * Sends feedback parameters to the "/feedback/submit" endpoint through MyBaseRequest.post and
 * reports the outcome to a RequestInterface callback. getIntence hands out one lazily created
 * instance. The reply is decoded to text and parsed into a BaseBean, whose result field sets the
 * flag given to mySuccess.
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

public class ConfigAction {
	private static ConfigAction configAction;

	private ConfigAction() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the private
	 * constructor makes this the only way to get it.
	 */
	public static ConfigAction getIntence() {

		if (configAction == null) {
			configAction = new ConfigAction();
		}

		return configAction;
	}

	/**
	 * The call returns at once and the answer arrives later through activiy; code is passed back
	 * unchanged so the receiver can tell which request answered.
	 */
	public void submitIdea(final int code, RequestParams params,
			final RequestInterface activiy) {
		MyBaseRequest.post("/feedback/submit", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String myResult = MyBaseRequest
									.getStringFromByte(responseBody);
							BaseBean baseBean = JSONObject.parseObject(
									myResult, BaseBean.class);

							boolean resultIstrue;
							// Putting the literal first means a null result counts as false, as
							// does any value other than exactly "true".
							if ("true".equals(baseBean.result)) {
								resultIstrue = true;
							} else {
								resultIstrue = false;
								StringUtils.myPrint(ConfigAction.this,
										baseBean.msg);
							}
							
							// mySuccess runs on every HTTP success, so the receiver must check the
							// flag; on false it still gets the full raw response text.
							activiy.mySuccess(code, myResult, resultIstrue);

						} catch (UnsupportedEncodingException e) {
							// If decoding throws, only the stack trace is printed and neither
							// callback is invoked.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// Reached when the request itself fails; only the code is passed on, not
						// the status or body.
						activiy.myFailure(code);
					}

				});
	}

}
