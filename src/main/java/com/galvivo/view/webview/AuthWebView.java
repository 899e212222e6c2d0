/*
 * Hosts a web page for uploading a card image and links it to native photo picking and upload.
 * When the page navigates to the app's uploadCard link, the client opens the image chooser. The
 * picked file comes back through onActivityResult and is posted to "/upload/uploadCard" under the
 * "avatar" field while a progress dialog shows. The "data" string from the reply is then passed
 * back into the page by calling its setUrl function. The back arrow and finish() step back through
 * the page history before closing the screen.
 */
package com.galvivo.view.webview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.AuthWebViewRequest;
import com.loopj.android.http.RequestParams;
import com.utils.SelectImageUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class AuthWebView extends BaseActivity implements View.OnClickListener, RequestInterface {

	private ImageView goback_iv_wa;
	private TextView title_tv_wa;
	private ProgressBar progressbar_pb_wa;
	private WebView webpage_wv_wa;
	private Dialog dialog;
	private File uploadFile;

	@Override
	public void initView() {
		setContentView(R.layout.webview_auth);

		title_tv_wa = (TextView) findViewById(R.id.title_tv_wa);
		progressbar_pb_wa = (ProgressBar) findViewById(R.id.progressbar_pb_wa);
		webpage_wv_wa = (WebView) findViewById(R.id.webpage_wv_wa);
		goback_iv_wa = (ImageView) findViewById(R.id.goback_iv_wa);
		goback_iv_wa.setOnClickListener(this);

		// Settings are applied before the first load, so the page starts with JavaScript and DOM
		// storage on and no cache.
		setWebSettings();
		webpage_wv_wa.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					progressbar_pb_wa.setVisibility(View.GONE);
				} else {
					progressbar_pb_wa.setVisibility(View.VISIBLE);
					progressbar_pb_wa.setProgress(progress);
				}
			}
		});
		webpage_wv_wa.loadUrl("http://h5.test.example/instalment/uploadCard");
		webpage_wv_wa.setWebViewClient(new MyWebViewClient());
		// Both the uploadCard link and onActivityResult use selectImageUtils, so it is created as
		// part of initView.
		selectImageUtils = new SelectImageUtils(this);

	}

	private void setWebSettings() {
		WebSettings webSettings = webpage_wv_wa.getSettings();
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
			System.out.println("shouldOverrideUrlLoading" + url);
			if (url.startsWith("hive://uploadCard")) {

				selectImageUtils.showChooseImgDialog(AuthWebView.this);
				// The app's own links are handled here, not loaded as pages.
				return true;
			} else if (url.startsWith("hive://instalmentApplySuccess")) {
				Toast.makeText(AuthWebView.this, "我知道了", Toast.LENGTH_SHORT).show();
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			title_tv_wa.setText(view.getTitle());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		selectImageUtils.doResult(requestCode, data, new SelectImageUtils.OnGetPhotoListener() {

			@Override
			public void onGetPhoto(File photoFile, Bitmap bitmap, String path) {
				System.out.println(path);
				uploadFile = photoFile;
				RequestParams params = new RequestParams();
				// If the file cannot be opened, the stack trace is printed and the request still
				// goes out without the avatar field.
				try {
					params.put("avatar", photoFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				AuthWebViewRequest m = new AuthWebViewRequest();
				m.request(0, params, "/upload/uploadCard", AuthWebView.this);
				// The dialog is shown after the request is sent; mySuccess and myFailure each
				// dismiss it.
				dialog = showProgress(AuthWebView.this, getString(R.string.wait));
				dialog.show();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_wa:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		// Back moves one step through the page history while there is one, so the screen closes
		// only from the first page.
		if (webpage_wv_wa.canGoBack()) {

			webpage_wv_wa.goBack();

		} else {

			super.finish();
		}

	}

	private SelectImageUtils selectImageUtils;

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		dialog.dismiss();
		JSONObject obj = JSONObject.parseObject(result);
		String hostUrl = obj.getString("data");

		webpage_wv_wa.loadUrl("javascript:setUrl('" + escapeJsString(hostUrl) + "')");

	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void myFailure(int code) {
		dialog.dismiss();
	}

}
