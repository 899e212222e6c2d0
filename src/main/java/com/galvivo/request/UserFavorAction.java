package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 我的收藏 (needs login)
 */
public class UserFavorAction {
	private static UserFavorAction userFavorAction;

	/**
	 * Callers use both new UserFavorAction() and the shared instance.
	 */
	public static UserFavorAction getIntence() {
		if (userFavorAction == null) {
			userFavorAction = new UserFavorAction();
		}
		return userFavorAction;
	}

	/** GET /account/favor params: page. data: ListForTypeBean. Params come first, then code. */
	public void request(RequestParams params, final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/account/favor", params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
