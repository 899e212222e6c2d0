// Stand-in for the WeChat app behind the WeChat SDK's IWXAPI (no WeChat app, no network).
// sendReq keeps every request (sent) and answers as WeChat would, by starting the app's callback activity:
//  - SendAuth.Req: <package>.wxapi.WXEntryActivity; its handleIntent delivers a SendAuth.Resp with errCode 0,
//    code LOCAL_CODE, the request's state and openId LOCAL_OPENID (one local identity, at once);
//  - PayReq: <package>.wxapi.WXPayEntryActivity; its handleIntent delivers a PayResp with errCode -2
//    (unpaid: billing always answers "cancelled");
//  - shares (SendMessageToWX.Req) are only kept.
// handleIntent answers false for an intent that does not carry such an answer.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIStandIn implements IWXAPI {

	public static final String LOCAL_CODE = "wx-local-code";
	public static final String LOCAL_OPENID = "wx-local-openid";
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	public static final String EXTRA_OPENID = "_wxapi_baseresp_openId";
	public static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
	public static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
	public static final String EXTRA_PREPAYID = "_wxapi_payresp_prepayid";

	/** Every request given to sendReq, by any instance, in order. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();
	private final Context context;

	WXAPIStandIn(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sent.add(req);
		Intent answer;
		if (req instanceof SendAuth.Req) {
			answer = answer("WXEntryActivity", req, BaseResp.ErrCode.ERR_OK);
			answer.putExtra(EXTRA_CODE, LOCAL_CODE);
			answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
		} else if (req instanceof PayReq) {
			answer = answer("WXPayEntryActivity", req, BaseResp.ErrCode.ERR_USER_CANCEL);
			answer.putExtra(EXTRA_PREPAYID, ((PayReq) req).prepayId);
		} else {
			return true;
		}
		context.startActivity(answer);
		return true;
	}

	private Intent answer(String activity, BaseReq req, int errCode) {
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, pkg + ".wxapi." + activity));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TYPE, req.getType());
		intent.putExtra(EXTRA_ERRCODE, errCode);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		intent.putExtra(EXTRA_OPENID, LOCAL_OPENID);
		return intent;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null) {
			return false;
		}
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		BaseResp resp;
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			resp = auth;
		} else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayResp pay = new PayResp();
			pay.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
			resp = pay;
		} else {
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		resp.openId = intent.getStringExtra(EXTRA_OPENID);
		handler.onResp(resp);
		return true;
	}
}
