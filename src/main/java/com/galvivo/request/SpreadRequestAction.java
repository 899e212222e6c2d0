/*
 * Loads instalment data with two GETs: one for the list of instalment plans and one for the bill
 * of a single plan chosen by its id.
 */
package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 分期账单
 */
public class SpreadRequestAction {

	/** GET /instalment/list data: [SpreadProjectBean] */
	public void getSpreadProjectList(final int code, RequestParams params, final RequestInterface activiy) {
		// Both methods build the ActionReply with ActionReply.RAW and false, so the path is the
		// only difference between them.
		MyBaseRequest.get("/instalment/list", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}

	/** GET /instalment/bill params: id (tradeLogId). data: SpreadAccountBean */
	public void getSpreadAccountList(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/instalment/bill", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
