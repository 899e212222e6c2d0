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
 * 优惠券
 */
public class UseCouponAction {

	/** GET /ticket/list data: [CouponBean] */
	public void ticketsListRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/ticket/list", params, handler(code, activiy));
	}

	/** POST /ticket/exchange params: code. data: message */
	public void exchangeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/ticket/exchange", params, handler(code, activiy));
	}

	/** GET /ticket/share data: ShareCouponCodeBean */
	public void shareCouponCodeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/ticket/share", params, handler(code, activiy));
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
						StringUtils.myPrint(UseCouponAction.this, baseBean.msg);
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
