/*
 * Reports page-open events to a statistics server in the background. Each public event method
 * builds the same four fields and hands them to registPageOpen with its own path segment. The
 * fields are a fixed device value, the application's device id, the current time in whole seconds
 * and a channel value read from app metadata. registPageOpen posts through the shared static
 * client and reads the reply only on success, printing the server's message when its result field
 * is not "true". The single instance, the client and the cookie store are all static and shared by
 * every caller.
 */
package com.galvivo.request;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyBaseRequest;
import com.galvivo.bean.BaseBean;
import com.galvivo.config.UserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 页面访问统计请求
 */
public class StatisticsRequest {
	
	/**
	 * Created on the first call to getIntence and returned on every later call.
	 */
	private static StatisticsRequest statisticsRequest;
	/**
	 * Base address; post replaces its scheme-and-host prefix with the "hive.stats" system property
	 * when that is set, then appends the event path.
	 */
	private static String URL = "https://stats.example/pageview/";
	/**
	 * Cookie store bound to the application context, so cookies persist across requests; it is
	 * built when the class loads, so the application must exist by then.
	 */
	public static PersistentCookieStore myCookieStore = new PersistentCookieStore(BaseApplication.getApplication()
			.getApplicationContext());
	/**
	 * One client shared by every report; the static block sets a 10000 ms timeout, which post sets
	 * again on each call.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        client.setTimeout(10000); 
    }
	private StatisticsRequest(){
		
	}

	/**
	 * Builds the instance on first use and returns that same one afterwards.
	 */
	public static StatisticsRequest getIntence(){
		if(statisticsRequest==null){
			statisticsRequest = new StatisticsRequest();
		}
		return statisticsRequest;
	}
	
	/**
	 * Collects the shared event fields and reports them under the "registpageopen" path; each
	 * event method below differs only in the path it passes.
	 */
	public void registpageopen(){
		long mytime = System.currentTimeMillis();
		// Milliseconds divided by 1000 gives whole seconds, truncated: 1700000000999 ms becomes
		// 1700000000.
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		// Channel read from the application's metadata; it is sent as "extra1".
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		// The first argument becomes the last path segment of the URL that post builds.
		registPageOpen("registpageopen", params);
	}

	public void active(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		// Same fields as registpageopen, reported under the "active" path.
		registPageOpen("active", params);
	}

	public void homepageopen(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		registPageOpen("homepageopen", params);
	}

	public void loginpageopen(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		registPageOpen("loginpageopen", params);
	}

	public void applypageopen(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		registPageOpen("applypageopen", params);
	}

	public void androidregistpageopen(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		registPageOpen("androidregistpageopen", params);
	}

	public void paymentopen(){
		long mytime = System.currentTimeMillis();
		mytime = mytime/1000;
		String device_id = BaseApplication.DEVICE_ID;
		String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
		RequestParams params = new RequestParams();
		params.put("device", "2");
		params.put("udid", device_id);
		params.put("visitTime", String.valueOf(mytime));
		params.put("extra1", channelNmae);
		// Same fields again, reported under the "paymentopen" path.
		registPageOpen("paymentopen", params);
	}
	
	/**
	 * 上报一次页面访问
	 * @param url
	 * @param params
	 */
	public void registPageOpen(String url,
			RequestParams params) {
		// The failure handler does nothing, and post allows no retries, so a report that cannot be
		// sent is dropped.
		post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable throwable) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Decodes the raw reply bytes to text; an encoding failure only prints a stack
					// trace.
					String myResult = MyBaseRequest.getStringFromByte(responseBody);
					BaseBean baseBean = JSONObject.parseObject(myResult, BaseBean.class);
					// Comparing against the literal means a null result does not throw; any value
					// other than "true" prints the server's message.
					if(!"true".equals(baseBean.result)){
						StringUtils.myPrint(StatisticsRequest.this, baseBean.msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 带用户信息请求头的POST请求
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		
    	// Before each post, this re-attaches the cookie store and adds the current user's id,
    	// token and resolution as headers on the shared client.
    	client.setCookieStore(myCookieStore);
    	UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
    	client.addHeader("uid",userInfo.getUid());
    	client.addHeader("token",userInfo.getToken());
    	client.addHeader("device",userInfo.getResolution());
    	client.addHeader("DEVICE-TYPE","android");
    	// Zero retries with a 10-second timeout.
    	client.setMaxRetriesAndTimeout(0,10 * 1000);
    	// With the property unset and url "active", the request goes to the base URL with "active"
    	// appended.
    	client.post(URL.replace("https://stats.example", System.getProperty("hive.stats", "https://stats.example"))+url, params, handler);
	}

}
