package com.galvivo.request;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyBaseRequest;
import com.galvivo.bean.BaseBean;
import com.galvivo.bean.UserInfoBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * The reply handling the actions of this package share: the body is read as BaseBean and only the
 * exact result "true" counts as success. The caller gets the raw body (RAW), the raw body on
 * success and msg on failure (MSG_ON_FAIL, as INeedApplyAction), or msg both ways (MSG).
 */
class ActionReply extends AsyncHttpResponseHandler {
	static final int RAW = 0;
	static final int MSG_ON_FAIL = 1;
	static final int MSG = 2;

	private final int code;
	private final int style;
	private final boolean saveUser;
	private final RequestInterface activiy;

	ActionReply(int code, int style, boolean saveUser, RequestInterface activiy) {
		this.code = code;
		this.style = style;
		this.saveUser = saveUser;
		this.activiy = activiy;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String myResult = MyBaseRequest.getStringFromByte(responseBody);
			BaseBean baseBean = JSONObject.parseObject(myResult, BaseBean.class);
			boolean resultIstrue = "true".equals(baseBean.result);
			if (resultIstrue && saveUser) {
				// 登录类接口: data 里带的用户信息存入 UserInfo（未关联的第三方账号不带 uid）
				UserInfoBean user = JSONObject.parseObject(baseBean.data, UserInfoBean.class);
				if (user != null && !StringUtils.isNullOrEmpty(user.uid)) {
					UserInfo.getIntence(BaseApplication.getApplication()).setUserInfo(user.uid, user.token,
							user.name, user.email, user.sex, user.avatar, user.province, user.city, user.birthday);
				}
			}
			if (!resultIstrue) {
				StringUtils.myPrint(this, baseBean.msg);
			}
			if (style == MSG || (style == MSG_ON_FAIL && !resultIstrue)) {
				myResult = baseBean.msg;
			}
			activiy.mySuccess(code, myResult, resultIstrue);
		} catch (UnsupportedEncodingException e) {
			// If decoding fails, neither callback runs.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		activiy.myFailure(code);
	}
}
