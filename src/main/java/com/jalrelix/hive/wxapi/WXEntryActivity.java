package com.jalrelix.hive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.config.CommentString;
import com.galvivo.view.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.StringUtils;

/**
 * Receives the WeChat sign-in answer. On success it hands the openId to LoginActivity as
 * from="WxLogin" / openId, which LoginActivity.getWxInfo sends to the server. Always finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, CommentString.Wx_AppId, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0 = 用户同意授权; 取消(-2)或拒绝(-4)时不登录
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "WxLogin");
			// 无换取 access_token 的服务端: 有 openId 用 openId, 否则以授权码代表该用户
			intent.putExtra("openId", StringUtils.isNotNull(resp.openId) ? resp.openId : ((SendAuth.Resp) resp).code);
			startActivity(intent);
		}
		finish();
	}
}
