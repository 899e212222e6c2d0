/*
 * Shows a short-lived share screen. initView reads a title, content, picture URL and link from the
 * launching Intent, and fills any that are null or empty with a fallback. The first time the
 * window gains focus, a SelectSharePopupWindow anchored at the bottom offers the channels. Picking
 * one sets isClickShare, hands the four values to MyShare with a channel key, logs a "shareClick"
 * event and dismisses the popup; the next onResume then finishes the activity. Weibo results
 * arrive by Intent and are shown as toasts through onResponse.
 */
package com.galvivo.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.share.MyShare;
import com.share.MyShareinterface;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:自定义分享
 */
public class ShareActivity extends BaseActivity implements MyShareinterface,
		IWeiboHandler.Response, View.OnClickListener {
	/**
	 * Filled once in initView and read when a channel is picked; after initView none is empty,
	 * because each missing extra gets a default.
	 */
	private String shareTitle, shareContent, sharePicUrl, shareUrl;
	private TextView mTv_ast;

	private SelectSharePopupWindow mySharePopupWindow;
	// 判断是否已经弹出
	private boolean isShow = false;
	/**
	 * Set when a channel is picked. It decides whether dismissing the popup finishes the activity
	 * and whether the next onResume does, so returning from the share target closes this screen.
	 */
	private boolean isClickShare = false;

	// 新浪微博分享
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	public void initView() {
		setContentView(R.layout.activity_share_temp);
		overridePendingTransition(R.anim.sharepage_in,
				R.anim.sharepage_out);

		mTv_ast = (TextView) findViewById(R.id.shareactivity_tv_ast);
		mTv_ast.setOnClickListener(this);
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		sharePicUrl = intent.getStringExtra("sharePicUrl");
		shareUrl = intent.getStringExtra("shareUrl");

		// Each missing extra gets a default: the two string resources for the text, a logo path
		// appended to the hive.pic system property (or its default) for the picture, and a fixed
		// link.
		if (StringUtils.isNullOrEmpty(shareTitle)) {
			shareTitle = getResources().getString(R.string.hive_introducess);
		}
		if (StringUtils.isNullOrEmpty(shareContent)) {
			shareContent = getResources().getString(R.string.hive_introduce);
		}
		if (StringUtils.isNullOrEmpty(sharePicUrl)) {
			sharePicUrl = System.getProperty("hive.pic", "http://share.example") + "/public/images/download/app_logo.png";
		}
		if (StringUtils.isNullOrEmpty(shareUrl)) {
			shareUrl = "http://app.example";
		}

	}

	/**
	 * initSina runs before super.onCreate, so mWeiboShareAPI exists before the base class's
	 * creation code runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 实例化新浪微博api
		initSina(savedInstanceState);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		// isClickShare is true only after a channel was picked, so the first onResume after launch
		// keeps the screen open.
		if (isClickShare) {
			finish();
		}
		super.onResume();

	}

	/**
	 * 界面第一次获得焦点时弹出分享窗口
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The popup is shown on focus because it needs an attached window; isShow stops later
		// focus gains, such as returning from another app, from showing it again.
		if (hasFocus && !isShow) {
			// 弹出Share
			showShare();
			isShow = true;
		}
	}

	private void showShare() {
		mySharePopupWindow = new SelectSharePopupWindow(ShareActivity.this,
				itemsOnClick);
		// 显示窗口
		mySharePopupWindow.showAtLocation(
				(View) findViewById(R.id.sharetemp_ll_ast), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		mySharePopupWindow.setOnDismissListener(new PopupWindIsShow());
	}

	private void initSina(Bundle savedInstanceState) {
		// 初始化微博的分享SDK
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "WEIBO_APP_KEY");
		mWeiboShareAPI.isWeiboAppInstalled();
		mWeiboShareAPI.getWeiboAppSupportAPI();
		mWeiboShareAPI.registerApp();
		// When the activity is re-created from saved state, the current Intent is handed to the
		// Weibo SDK so any response it carries reaches onResponse.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A Weibo result that reaches this existing instance as a new Intent is routed to
		// onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	// 分享的事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Set before sending, so the dismiss at the end does not finish the activity and
			// onResume does instead.
			isClickShare = true;
			// For an id outside the four cases nothing is shared and "shareto" stays unset, yet
			// the event is still logged.
			Map<String, String> map = new HashMap<String, String>();
			switch (v.getId()) {
			case R.id.weixin_rl_share:
				MyShare.getIntence(ShareActivity.this).sendShare(
						ShareActivity.this, "Wx", shareTitle, shareContent,
						sharePicUrl, shareUrl, null);
				map.put("shareto", "微信");
				break;
			case R.id.weixinfriend_rl_share:
				MyShare.getIntence(ShareActivity.this).sendShare(
						ShareActivity.this, "WxF", shareTitle, shareContent,
						sharePicUrl, shareUrl, null);
				map.put("shareto", "微信朋友圈");
				break;
			case R.id.qq_rl_share:
				MyShare.getIntence(ShareActivity.this).sendShare(
						ShareActivity.this, "Qq", shareTitle, shareContent,
						sharePicUrl, shareUrl, null);
				map.put("shareto", "QQ");
				break;
			case R.id.sina_rl_share:
				MyShare.getIntence(ShareActivity.this).sendShare(
						ShareActivity.this, "Sina", shareTitle, shareContent,
						sharePicUrl, shareUrl, mWeiboShareAPI);
				map.put("shareto", "新浪");
				break;
			}

			map.put("sharetonumber", 1 + "");
			MobclickAgent.onEvent(ShareActivity.this, "shareClick", map);
			// Dismissal triggers PopupWindIsShow, which leaves the activity open because
			// isClickShare is now true.
			mySharePopupWindow.dismiss();
		}
	};

	@Override
	public void myShareSuccess(String type) {

	}

	@Override
	public void finish() {
		// The animation is overridden after super.finish so the exit uses the share-page pair.
		super.finish();
		overridePendingTransition(R.anim.sharepage_in,
				R.anim.sharepage_out);
	}

	@Override
	public void myShareError(String error) {

	}

	@Override
	public void myShareCancel(String cancel) {

	}

	/**
	 * Finishes the activity when the popup closes without a channel pick, for example after back
	 * or a tap outside it.
	 */
	class PopupWindIsShow implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			if (!isClickShare)
				finish();
		}

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo code to a toast; the failure toast appends errMsg, and any other code
		// shows nothing.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			// 分享成功
			Toast.makeText(ShareActivity.this,
					getResources().getString(R.string.share_success),
					Toast.LENGTH_LONG).show();

			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(ShareActivity.this,
					getResources().getString(R.string.share_cancel),
					Toast.LENGTH_LONG).show();

			break;
		case WBConstants.ErrorCode.ERR_FAIL:

			Toast.makeText(
					ShareActivity.this,
					getResources().getString(R.string.share_fair)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the static mTencent held by LoadingActivity.
		LoadingActivity.mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Releases that shared object's resources when this screen is destroyed, if it was set.
		if (LoadingActivity.mTencent != null)
			LoadingActivity.mTencent.releaseResource();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping mTv_ast closes the share screen directly.
		case R.id.shareactivity_tv_ast:
			finish();
			break;

		default:
			break;
		}

	}
}
