/*
 * Receives payment results from the WeChat SDK. onCreate builds the API object with the app id and
 * passes the launch intent to handleIntent, which calls back onResp; onNewIntent does the same
 * when the activity gets a new intent. On success it reads the pending order id, source page and
 * detail id from UserInfo, clears them, opens PaySuccessActivity with those values and finishes
 * MyPayActivity.
 */
package com.jalrelix.hive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jalrelix.hive.R;
import com.galvivo.base.MyActivityManager;
import com.galvivo.config.UserInfo;
import com.galvivo.view.MyPayActivity;
import com.galvivo.view.PaySuccessActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, com.galvivo.config.CommentString.Wx_AppId);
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
		// Only pay responses are handled; any other response type just reaches finish().
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String code = String.valueOf(resp.errCode);
			if ("0".equals(code)) {// pay_success 
				Toast.makeText(this, getResources().getString(R.string.pay_success),Toast.LENGTH_LONG).show();
				String orderid=UserInfo.getIntence(WXPayEntryActivity.this).getOrderid();
				String from=UserInfo.getIntence(WXPayEntryActivity.this).getFromPaySuccessPage();
				String infoId=UserInfo.getIntence(WXPayEntryActivity.this).getCurrentDetailPageInfoId();
				// The stored values are cleared after reading so a later payment cannot pick up
				// this order's data.
				UserInfo.getIntence(WXPayEntryActivity.this).setOrderid("");
				UserInfo.getIntence(WXPayEntryActivity.this).setFromPaySuccessPage("");
				UserInfo.getIntence(WXPayEntryActivity.this).setCurrentDetailPageInfoId("");
				Intent intent=new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
				intent.putExtra("orderId",orderid);
				intent.putExtra("from",from);
				intent.putExtra("infoId",infoId);
				startActivity(intent);
				
				MyActivityManager.getMyActivityManager().finishActivity(MyPayActivity.class);
			} else if("-1".equals(code)){
				Toast.makeText(this, getResources().getString(R.string.pay_fair),Toast.LENGTH_LONG).show();
			} else if("-2".equals(code)){
				Toast.makeText(this, getResources().getString(R.string.pay_cancel),Toast.LENGTH_LONG).show();
			}
		}
		// Runs for every response, so this screen closes once a result has been handled.
		finish();
	}

	
}
