package com.galvivo.view.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.BaseBean;
import com.galvivo.view.ApplySuccessActivity;
import com.galvivo.view.ShareActivity;
import com.utils.StringUtils;

import java.net.URLDecoder;

/**
 * 通用网页: 常见问题、优惠券说明、Banner网页(可分享)、详情页的网页报名(from=DetailPageActivity)
 */
public class MyWebView extends BaseActivity implements View.OnClickListener {
	private ProgressBar progressbar_pb_wm;
	private TextView title_tv_wm;
	private WebView webpage_wv_wm;
	/**
	 * All of these are read once from the intent extras in initView, and any of them may be null.
	 */
	private String url, shareUrl, pic, title, infoId, from;

	@Override
	public void initView() {
		setContentView(R.layout.webview_my);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		shareUrl = intent.getStringExtra("shareUrl");
		pic = intent.getStringExtra("pic");
		title = intent.getStringExtra("title");
		infoId = intent.getStringExtra("infoId");
		from = intent.getStringExtra("from");

		title_tv_wm = (TextView) findViewById(R.id.title_tv_wm);
		progressbar_pb_wm = (ProgressBar) findViewById(R.id.progressbar_pb_wm);
		webpage_wv_wm = (WebView) findViewById(R.id.webpage_wv_wm);
		findViewById(R.id.goback_iv_ai).setOnClickListener(this);
		ImageView myshare_iv_wm = (ImageView) findViewById(R.id.myshare_iv_wm);
		myshare_iv_wm.setOnClickListener(this);
		// 只有传入 IsShowShare="true" 才显示分享按钮
		myshare_iv_wm.setVisibility("true".equals(intent.getStringExtra("IsShowShare")) ? View.VISIBLE : View.GONE);
		// A passed title takes priority; otherwise onPageFinished fills the bar from the page's
		// own title.
		if (StringUtils.isNotNull(title)) {
			title_tv_wm.setText(title);
		}

		WebSettings s = webpage_wv_wm.getSettings();
		// JavaScript and DOM storage are enabled, and LOAD_NO_CACHE makes each load bypass the
		// cache.
		s.setSaveFormData(false);
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setSupportZoom(false);
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webpage_wv_wm.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar hides at 100 and reappears on any lower value, so a new navigation
				// brings it back; for example, 40 shows it at 40%.
				if (progress == 100) {
					progressbar_pb_wm.setVisibility(View.GONE);
				} else {
					progressbar_pb_wm.setVisibility(View.VISIBLE);
					progressbar_pb_wm.setProgress(progress);
				}
			}
		});
		webpage_wv_wm.setWebViewClient(new MyWebViewClient());
		// With no url extra nothing is loaded and the view stays blank.
		if (url != null) {
			webpage_wv_wm.loadUrl(url);
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 详情页进入的网页报名, 结果: hive://applyResult?data=<URL编码的BaseBean json>
			if ("DetailPageActivity".equals(from) && url.startsWith("hive://applyResult")) {
				try {
					// The data value is URL-decoded once more after Uri.parse. A missing data
					// parameter or bad JSON throws, the exception is only logged, and the link is
					// still consumed.
					String data = URLDecoder.decode(Uri.parse(url).getQueryParameter("data"), "UTF-8");
					BaseBean bean = JSONObject.parseObject(data, BaseBean.class);
					// result is compared with the string "true"; any other value, including null,
					// shows the server message instead.
					if ("true".equals(bean.result)) {
						Intent intent = new Intent(MyWebView.this, ApplySuccessActivity.class);
						intent.putExtra("PageName", "applyPageFromHtml");
						intent.putExtra("infoId", infoId);
						startActivity(intent);
						// Finishing after starting the success screen takes this page off the back
						// stack.
						finish();
					} else {
						showToast(bean.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true stops the WebView from trying to load the hive: link itself.
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (StringUtils.isNullOrEmpty(title)) {
				// This applies only when no title extra came in; the page's title then fills the
				// bar after each page load.
				title_tv_wm.setText(view.getTitle());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_ai:
			finish();
			break;
		case R.id.myshare_iv_wm:
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("shareTitle", title);
			// The share content is the page's current title, which can differ from the title
			// extra.
			intent.putExtra("shareContent", webpage_wv_wm.getTitle());
			intent.putExtra("sharePicUrl", pic);
			// Falls back to the url extra, the starting page, when no shareUrl was passed.
			intent.putExtra("shareUrl", StringUtils.isNotNull(shareUrl) ? shareUrl : url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 网页内可后退时先后退
	 */
	@Override
	public void onBackPressed() {
		if (webpage_wv_wm.canGoBack()) {
			webpage_wv_wm.goBack();
		} else {
			finish();
		}
	}
}
