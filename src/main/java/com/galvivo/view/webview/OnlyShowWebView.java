/*
 * Shows a read-only web page whose address comes from the "TripGuideUrl" intent extra. A progress
 * bar shows while the page loads, and the page's title is copied into the header once loading
 * finishes. Links are left to the default WebView handling, and the back arrow closes the screen.
 */
package com.galvivo.view.webview;

import android.app.Dialog;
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

public class OnlyShowWebView extends BaseActivity implements View.OnClickListener {
	private ProgressBar progressbar_pb_wo;
	private TextView title_tv_wo;
	private WebView webpage_wv_wo;
	private Dialog dialog;
	private String TripGuideUrl;

	@Override
	public void initView() {
		setContentView(R.layout.webview_onlyshow);

		title_tv_wo = (TextView) findViewById(R.id.title_tv_wo);
		progressbar_pb_wo = (ProgressBar) findViewById(R.id.progressbar_pb_wo);
		webpage_wv_wo = (WebView) findViewById(R.id.webpage_wv_wo);
		ImageView goback_iv_ai = (ImageView) findViewById(R.id.goback_iv_wo);
		goback_iv_ai.setOnClickListener(this);
		TripGuideUrl = getIntent().getStringExtra("TripGuideUrl");
	
		setWebSettings();
		webpage_wv_wo.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar hides at 100 and otherwise shows the current percentage, so it reappears
				// for each new page load.
				if (progress == 100) {
					progressbar_pb_wo.setVisibility(View.GONE);
				} else {
					progressbar_pb_wo.setVisibility(View.VISIBLE);
					progressbar_pb_wo.setProgress(progress);
				}
			}
		});
		webpage_wv_wo.loadUrl(TripGuideUrl);
		webpage_wv_wo.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Form-data saving is off, JavaScript and DOM storage are on, zoom is disabled, and the cache
	 * is bypassed so the page is fetched fresh each time.
	 */
	private void setWebSettings() {
		WebSettings webSettings = webpage_wv_wo.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);

		String agent = webSettings.getUserAgentString();
		// Appending an empty string leaves the user agent as the WebView default.
		webSettings.setUserAgentString(agent + "");

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

	}

	// 自定义的webview
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}


		@Override
		public void onPageFinished(WebView view, String url) {

			// The header follows the title of each page once that page finishes loading.
			title_tv_wo.setText(view.getTitle());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_wo:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		// Either branch closes the screen, so Back leaves even when the page has history.
		if (webpage_wv_wo.canGoBack()) {
			super.finish();
		} else {
			super.finish();
		}

	}



}
