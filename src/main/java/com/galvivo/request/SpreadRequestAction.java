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
 * 分期账单
 */
public class SpreadRequestAction {

	/** GET /instalment/list data: [SpreadProjectBean] */
	public void getSpreadProjectList(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/instalment/list", params, handler(code, activiy));
	}

	/** GET /instalment/bill params: id (tradeLogId). data: SpreadAccountBean */
	public void getSpreadAccountList(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/instalment/bill", params, handler(code, activiy));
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
						StringUtils.myPrint(SpreadRequestAction.this, baseBean.msg);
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
