package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 支付: 支付宝, 微信, PayPal, 余额
 */
public class PayAction {

	/** POST /pay/alipay params: orderId, ticketId. data: Alipay order string */
	public void request(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/alipay", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** POST /pay/wxpay params: orderId, ticketId. data: {appid, partnerid, prepayid, package, noncestr, timestamp, sign} */
	public void WXrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/wxpay", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** POST /pay/paypal params: orderId, ticketId. data: PayPal page URL */
	public void PPrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/paypal", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}

	/** POST /pay/balance params: applyId (infoId), orderId/ticketId if given */
	public void BBrequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/pay/balance", params,
				new ActionReply(code, ActionReply.MSG_ON_FAIL, false, activiy));
	}
}
