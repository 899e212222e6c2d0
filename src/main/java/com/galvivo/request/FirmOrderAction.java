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
 * 确认订单、分期、支付结果、退款
 */
public class FirmOrderAction {

	/** GET /order/confirm params: orderId. data: FirmOrderBean */
	public void firmOrderRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/confirm", params, handler(code, activiy));
	}

	/** POST /order/instal params: orderId, ticketId, term. data: new order id */
	public void payByInstalRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/order/instal", params, handler(code, activiy));
	}

	/** GET /order/success params: orderId. data: FirmOrderBean */
	public void successRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/success", params, handler(code, activiy));
	}

	/** GET /order/refundNotice data: notice text */
	public void refundnoticRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/refundNotice", params, handler(code, activiy));
	}

	/** POST /order/refund params: orderId, reason */
	public void refundRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/order/refund", params, handler(code, activiy));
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
						StringUtils.myPrint(FirmOrderAction.this, baseBean.msg);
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
