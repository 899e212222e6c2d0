/*
 * Wraps three coupon calls: listing coupons, redeeming a coupon code by POST, and fetching a share
 * code. Each one passes the caller's params and request code to an ActionReply in MSG_ON_FAIL
 * mode.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 优惠券
 */
public class UseCouponAction {

	/** GET /ticket/list data: [CouponBean] */
	public void ticketsListRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/ticket/list", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** POST /ticket/exchange params: code. data: message */
	public void exchangeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		// The int code argument is only the request code for the reply; the coupon code itself
		// travels in params under the key code.
		MyBaseRequest.post("/ticket/exchange", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** GET /ticket/share data: ShareCouponCodeBean */
	public void shareCouponCodeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/ticket/share", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
