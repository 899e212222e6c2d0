package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 确认订单、分期、支付结果、退款
 */
public class FirmOrderAction {

	/** GET /order/confirm params: orderId. data: FirmOrderBean */
	public void firmOrderRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/confirm", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** POST /order/instal params: orderId, ticketId, term. data: new order id */
	public void payByInstalRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/order/instal", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /order/success params: orderId. data: FirmOrderBean */
	public void successRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/success", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /order/refundNotice data: notice text */
	public void refundnoticRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/order/refundNotice", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** POST /order/refund params: orderId, reason */
	public void refundRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.post("/order/refund", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
