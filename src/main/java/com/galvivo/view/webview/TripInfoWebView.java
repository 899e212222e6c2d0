package com.galvivo.view.webview;

import android.app.Dialog;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.bean.BaseBean;
import com.galvivo.config.UserInfo;
import com.galvivo.view.ApplyActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.SpreadAccountActivity;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TripInfoWebView extends BaseActivity implements
		View.OnClickListener {

	private TextView title_tv_wt;
	private ProgressBar progressbar_pb_wt;
	private WebView webpage_wv_wt;
	/**
	 * Read from the intent in initView; finish uses it to reopen the detail page when "from" names
	 * no known screen.
	 */
	private String infoId;
	/**
	 * Origin tag from the intent; finish matches it against "ApplyList", "notic" and
	 * "spreadAccountActivity".
	 */
	private String from;
	private ImageView help_iv_wt;
	private String helpUrl;
	private String tripInfoUrl;
	private UserInfo userInfo;
	/**
	 * Stays false until the page sends a travelGuide link, so help clicks do nothing before then.
	 */
	private boolean hepUrlIsClick=false;
	/**
	 * Set true just before turnToApplyListActivity runs, which makes that method add the
	 * NeedRefush extra.
	 */
	private boolean needRefreshApplyList=false;
	private Dialog dialog;

	@Override
	public void initView() {
		setContentView(R.layout.webview_tripinfo);
		title_tv_wt = (TextView) findViewById(R.id.title_tv_wt);
		progressbar_pb_wt = (ProgressBar) findViewById(R.id.progressbar_pb_wt);
		webpage_wv_wt = (WebView) findViewById(R.id.webpage_wv_wt);
		ImageView goback_iv_ai = (ImageView) findViewById(R.id.goback_iv_wt);
		goback_iv_ai.setOnClickListener(this);
		tripInfoUrl = getIntent().getStringExtra("tripInfoUrl");//获得是订单页还是行程详情，
		
		from = getIntent().getStringExtra("from");
		infoId = getIntent().getStringExtra("infoId");
		help_iv_wt=(ImageView) findViewById(R.id.help_iv_wt);
		help_iv_wt.setOnClickListener(this);
		userInfo=UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
		// Only the exact string "true" counts as read; any other value, including null, shows the
		// trip_hivetrip icon.
		if("true".equals(userInfo.getIsReadGuid())){
			help_iv_wt.setImageResource(R.drawable.trip_nohivetrip);
		}else{
			help_iv_wt.setImageResource(R.drawable.trip_hivetrip);
		}
		
		setWebSettings();
		
			webpage_wv_wt.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int progress) {
					// The bar hides only at 100; any lower value shows it again, so a later load
					// brings it back.
					if (progress == 100) {
						progressbar_pb_wt.setVisibility(View.GONE);
					} else {
						progressbar_pb_wt.setVisibility(View.VISIBLE);
						progressbar_pb_wt.setProgress(progress);
					}
				}
			});
			
			myLoadUrl();
			webpage_wv_wt.setWebViewClient(new MyWebViewClient());
	}

	private void setWebSettings() {
		WebSettings s = webpage_wv_wt.getSettings();

		s.setSaveFormData(false);
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setSupportZoom(false);
		String agent = s.getUserAgentString();
		s.setUserAgentString("" + agent);
		// LOAD_NO_CACHE makes the WebView fetch content from the network instead of its cache.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_wt:
			finish();
			break;
		case R.id.help_iv_wt:
			// On a click after the guide URL is known, the read flag is stored in UserInfo. The
			// next initView therefore starts with the trip_nohivetrip icon.
			if(hepUrlIsClick){
				userInfo.setIsReadGuid("true");
				help_iv_wt.setImageResource(R.drawable.trip_nohivetrip);
				Intent intent=new Intent(TripInfoWebView.this,OnlyShowWebView.class);
				intent.putExtra("TripGuideUrl", helpUrl);
				startActivity(intent);
			}
			break;
		}
	}

	// 请求头已组装，但页面仅按地址加载
		private void myLoadUrl() {
		  Map<String, String> requestHeader =new HashMap<String, String>();
		  // A local UserInfo instance is fetched here and hides the field set in initView.
		  UserInfo userInfo=UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
		  requestHeader.put("uid",userInfo.getUid());
		  requestHeader.put("token",userInfo.getToken());
		  requestHeader.put("device",userInfo.getResolution());
		  requestHeader.put("deviceType","android");
		  requestHeader.put("apiVersion",userInfo.getAppVersion());
		  webpage_wv_wt.loadUrl(tripInfoUrl);
		 
		}
		
		public class  MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
				// The "data" query parameter is decoded and parsed into a BaseBean. A result of
				// "true" shows a toast and opens the apply list; "false" shows the bean's msg. Any
				// other result does nothing.
				if (url.startsWith("hive://travelInfo")) {
					Uri resultUri = Uri.parse(url);
					String resultStr = resultUri.getQueryParameter("data");
					try {
						resultStr=URLDecoder.decode(resultStr,"UTF-8");
						BaseBean mBaseBean=JSONObject.parseObject(resultStr, BaseBean.class);
						if("true".equals(mBaseBean.result)){
							needRefreshApplyList=true;
							Toast.makeText(TripInfoWebView.this, getResources().getString(R.string.submitsuccess), Toast.LENGTH_LONG).show();
							turnToApplyListActivity();
						}else if("false".equals(mBaseBean.result)){
							needRefreshApplyList=false;
							Toast.makeText(TripInfoWebView.this, mBaseBean.msg, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// No data, or data that does not decode or parse, changes nothing.
						e.printStackTrace();
					}
					return true;
				}
				
				// The decoded "data" value becomes helpUrl and arms the help button; nothing
				// visible changes until it is clicked.
				if (url.startsWith("hive://travelGuide")) {//行前指南
					Uri resultUri = Uri.parse(url);
					String resultStr = resultUri.getQueryParameter("data"); 
					
					try {
						resultStr=URLDecoder.decode(resultStr,"UTF-8");
						helpUrl=resultStr;
						hepUrlIsClick=true;
					} catch (Exception e) {
						// No data, or data that does not decode or parse, changes nothing.
						e.printStackTrace();
					}
					return true;
				}
				
				// Only a toast is shown; the page stays where it is.
				if (url.startsWith("hive://travelAlert")) {//保存成功
					Toast.makeText(TripInfoWebView.this, getResources().getString(R.string.savesuccess), Toast.LENGTH_LONG).show();
					return true;
				}
				// Every other URL falls back to the default WebViewClient handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The title bar is updated here, once each page finishes, because onReceivedTitle
				// above only calls super.
				title_tv_wt.setText(view.getTitle());
			}

			
			
		}

	/**
	 * Starts ApplyActivity without finishing this screen. At its one call site the flag was just
	 * set true, so NeedRefush is always added there.
	 */
	private void turnToApplyListActivity() {
		Intent intent=new Intent(TripInfoWebView. this,ApplyActivity.class);
		if(needRefreshApplyList){
			intent.putExtra("NeedRefush", "true");
		}
	    startActivity(intent);
	}
	
	
	/**
	 * Every exit passes here. The first matching origin is reopened with NeedRefush="true", so
	 * a known "from" wins over infoId. With no known origin and no usable infoId, nothing is
	 * started.
	 */
	@Override
	public void finish() {
		// For example, from="notic" with an infoId set still opens MessageCenterActivity, because
		// the origin checks run before the infoId check.
		if("ApplyList".equals(from)){
		
			Intent intent=new Intent(TripInfoWebView. this,ApplyActivity.class);
			intent.putExtra("NeedRefush", "true");
		    startActivity(intent);
		}else if("notic".equals(from)){
			Intent intent=new Intent(TripInfoWebView. this,MessageCenterActivity.class);
			intent.putExtra("NeedRefush", "true");
		    startActivity(intent);
		}else if("spreadAccountActivity".equals(from)){
			Intent intent=new Intent(TripInfoWebView. this,SpreadAccountActivity.class);
			intent.putExtra("NeedRefush", "true");
		    startActivity(intent);
			
		}else if(StringUtils.isNotNull(infoId)){
			Intent intent=new Intent(TripInfoWebView. this,DetailPageActivity.class);
			intent.putExtra("NeedRefush", "true");
			intent.putExtra("infoId", infoId);
		    startActivity(intent);
		    
		}
		
		
		if (webpage_wv_wt.canGoBack()) {
			super.finish();
		} else {
			super.finish();
		}
	}

	
}
