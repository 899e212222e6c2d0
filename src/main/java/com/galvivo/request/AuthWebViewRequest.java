package com.galvivo.request;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.RequestParams;

/**
 * 分期认证页上传证件照（调用方总是解析原始结果）
 */
public class AuthWebViewRequest {
	/** avatar = File (multipart) posted to the API host + path; data is the picture address */
	public void request(int code, RequestParams params, String path,
			RequestInterface activiy) {
		MyBaseRequest.post(path, params,
				new ActionReply(code, ActionReply.RAW, false, activiy));
	}
}
