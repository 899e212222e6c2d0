/*
 * Loads a payment page from the "url" extra and watches its navigation for the app's cancel and
 * success links. Cancel closes this screen. Success opens the screen named by the "from" extra
 * with a refresh flag, then closes this screen and MyPayActivity. The progress bar and title
 * follow page loading, and the request callbacks dismiss the dialog, with myFailure also showing a
 * toast.
 */
package com.galvivo.view.webview;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyActivityManager;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.view.ApplyActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.MyPayActivity;

import java.util.HashMap;
import java.util.Map;

public class PayPalWebView extends BaseActivity implements RequestInterface, View.OnClickListener {
	private ProgressBar progressbar_pb_wp;
	private TextView title_tv_wp;
	private WebView webpage_wv_wp;
	private Dialog dialog;
	private String url;
	private String from;
	private String infoId;
	private String orderId;

	@Override
	public void initView() {
		setContentView(R.layout.webview_paypal);
		title_tv_wp = (TextView) findViewById(R.id.title_tv_wp);
		progressbar_pb_wp = (ProgressBar) findViewById(R.id.progressbar_pb_wp);
		webpage_wv_wp = (WebView) findViewById(R.id.webpage_wv_wp);
		ImageView goback_iv_ai = (ImageView) findViewById(R.id.goback_iv_wp);
		goback_iv_ai.setOnClickListener(this);

		// The extras are read once here: url is loaded by myLoadUrl, from picks the target in
		// turnToPage, and infoId is forwarded to the detail screen.
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("from");
		orderId = getIntent().getStringExtra("orderId");
		infoId = getIntent().getStringExtra("infoId");

		setWebSettings();
		webpage_wv_wp.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					progressbar_pb_wp.setVisibility(View.GONE);
				} else {
					progressbar_pb_wp.setVisibility(View.VISIBLE);
					progressbar_pb_wp.setProgress(progress);
				}
			}
		});
		myLoadUrl();
		webpage_wv_wp.setWebViewClient(new MyWebViewClient());
	}

	private void setWebSettings() {
		WebSettings webSettings = webpage_wv_wp.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);

		String agent = webSettings.getUserAgentString();
		webSettings.setUserAgentString(agent + "");

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

	}

	// 自定义的webview
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// After either app link is acted on, the URL still falls through to the default
			// handling, so the return value comes from the superclass.
			if (url.startsWith("hive://PayPalCancel")) {
				// 取消
				finish();
				
			} else if (url.startsWith("hive://PayPalSuccess")) {
				//成功支付
				turnToPage();
			}
			
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			title_tv_wp.setText(view.getTitle());
		}

	}

	/**
	 * Fills a header map with the uid, token, screen resolution, device type and app version from
	 * the stored user info, then loads url.
	 */
	private void myLoadUrl() {
		Map<String, String> requestHeader = new HashMap<String, String>();
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());

		requestHeader.put("uid", userInfo.getUid());// 用户唯一标识
		requestHeader.put("token", userInfo.getToken());// 用户令牌
		requestHeader.put("device", userInfo.getResolution());// 手机分辨率
		requestHeader.put("deviceType", "android");// 手机类型
		requestHeader.put("apiVersion", userInfo.getAppVersion());// App版本号

		webpage_wv_wp.loadUrl(url);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		dialog.dismiss();

	}

	@Override
	public void myFailure(int code) {
		dialog.dismiss();
		showToast(getResources().getString(R.string.request_failure));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_wp:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		// Either branch closes the screen, so Back leaves even when the page has history.
		if (webpage_wv_wp.canGoBack()) {
			super.finish();
		} else {
			super.finish();
		}

	}

	private void turnToPage() {
		// "ApplyList" returns to the application list and "notic" to the message center. Any other
		// value, null included, opens the detail page for infoId. Each target gets NeedRefush set
		// to the string "true".
		if ("ApplyList".equals(from)) {
			Intent intent = new Intent(PayPalWebView.this, ApplyActivity.class);
			intent.putExtra("NeedRefush", "true");
			startActivity(intent);

		} else if ("notic".equals(from)) {
			Intent intent = new Intent(PayPalWebView.this, MessageCenterActivity.class);
			intent.putExtra("NeedRefush", "true");
			startActivity(intent);
		} else {
			Intent intent = new Intent(PayPalWebView.this, DetailPageActivity.class);
			intent.putExtra("NeedRefush", "true");
			intent.putExtra("infoId", infoId);
			startActivity(intent);
		}
		finish();
		MyActivityManager.getMyActivityManager().finishActivity(MyPayActivity.class);
		
	}

}
