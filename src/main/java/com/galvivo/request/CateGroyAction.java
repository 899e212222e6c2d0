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
 * 分类及分类、专题列表
 */
public class CateGroyAction {

	/** GET /category/list data: [CategroyBean] */
	public void getCateGroys(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/category/list", params, handler(code, activiy));
	}

	/** GET /category/info params: cateId, page. data: {pages, head, list} */
	public void getCateGroyLists(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/category/info", params, handler(code, activiy));
	}

	/** GET /feature/info params: id, page. data: {pages, head, list} */
	public void getFeatureLists(final int code, RequestParams params, final RequestInterface activiy) {
		MyBaseRequest.get("/feature/info", params, handler(code, activiy));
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
						StringUtils.myPrint(CateGroyAction.this, baseBean.msg);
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
