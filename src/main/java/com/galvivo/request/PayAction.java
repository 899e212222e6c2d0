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
 * 支付: 支付宝, 微信, PayPal, 余额
 */
public class PayAction {

	/** POST /pay/alipay params: orderId, ticketId. data: Alipay order string */
	public void request(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/alipay", params, handler(code, activiy));
	}

	/** POST /pay/wxpay params: orderId, ticketId. data: {appid, partnerid, prepayid, package, noncestr, timestamp, sign} */
	public void WXrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/wxpay", params, handler(code, activiy));
	}

	/** POST /pay/paypal params: orderId, ticketId. data: PayPal page URL */
	public void PPrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/paypal", params, handler(code, activiy));
	}

	/** POST /pay/balance params: applyId (infoId), orderId/ticketId if given */
	public void BBrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/balance", params, handler(code, activiy));
	}

	/**
	 * code is passed back unchanged. On a false result the caller gets the server's msg instead
	 * of the raw body (callers toast it), as INeedApplyAction does.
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
						myResult = baseBean.msg;
						StringUtils.myPrint(PayAction.this, baseBean.msg);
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
