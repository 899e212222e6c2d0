// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (no Weibo app, no network).
// The API keeps every share request (sent); handleWeiboResponse delivers an answer only when the intent
// carries EXTRA_ERRCODE (and EXTRA_ERRMSG), as Weibo's return to the app would, and otherwise answers false.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {

	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERRMSG = "_weibo_resp_errstr";
	/** Every request given to sendRequest, in order. */
	public static final List<BaseRequest> sent = new ArrayList<BaseRequest>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 10351;
			}

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
				resp.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
				handler.onResponse(resp);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				sent.add(request);
				return true;
			}
		};
	}
}
