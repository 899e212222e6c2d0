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
 * 首页/发现: banner, 发现版块, 项目列表
 */
public class HomePageAction {
	private static HomePageAction homePageAction;

	/**
	 * Callers use both new HomePageAction() and the shared instance.
	 */
	public static HomePageAction getIntence() {
		if (homePageAction == null) {
			homePageAction = new HomePageAction();
		}
		return homePageAction;
	}

	/** GET /banner/list data: [banner] */
	public void bannerRequest(final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/banner/list", handler(code, activiy));
	}

	/** GET /discover/list data: [{id, title, sub, more, type}] */
	public void listRequest(final int code, final RequestInterface activiy) {
		MyBaseRequest.get("/discover/list", handler(code, activiy));
	}

	/**
	 * Has no callback, so its reply could never reach anyone: nothing is sent.
	 */
	public void picRequest() {
	}

	/** GET /info/list params: page. data: ListForTypeBean */
	public void listRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/info/list", params, handler(code, activiy));
	}

	/** GET /info/list params: type, page. data: ListForTypeBean */
	public void listForTypeRequest(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/info/list", params, handler(code, activiy));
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
						StringUtils.myPrint(HomePageAction.this, baseBean.msg);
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
