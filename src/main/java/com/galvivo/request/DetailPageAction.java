package com.galvivo.request;

import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 项目详情: the same call as InfoShowAction (GET /info/show, params infoId, data DetailPageBean).
 */
public class DetailPageAction {

	public void request(final int code, RequestParams params, final RequestInterface activiy) {
		InfoShowAction.getIntence().request(code, params, activiy);
	}
}
