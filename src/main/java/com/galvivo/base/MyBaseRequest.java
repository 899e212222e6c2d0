/*
 * Sends every HTTP call through one static AsyncHttpClient that shares a persistent cookie store.
 * The post and get methods that take a relative path add the base URL from the system property
 * hive.api, or a built-in default, and set the user id, token, resolution, platform and
 * app-version headers from UserInfo before each call. The overloads that take a full URL skip the
 * prefix and the header refresh but still go through the same client. The static fields read
 * BaseApplication.getApplication() when the class loads, so the class must not be touched before
 * the Application's onCreate has run.
 */
package com.galvivo.base;

import com.galvivo.config.UserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

/**
 * 异步请求模块
 */
public class MyBaseRequest {
	/** 客户端验证 */
	public static PersistentCookieStore myCookieStore = new PersistentCookieStore(BaseApplication.getApplication().getApplicationContext());
    
	/**
	 * Shared by every method here and by getClient callers, so headers and settings applied in one
	 * call carry over to later ones.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();  

    static {  
    	// A 10-second timeout, applied once when the class loads.
    	client.setTimeout(10000);
    } 
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {  
    	//添加客户端验证
    	client.setCookieStore(myCookieStore);
    	UserInfo info =UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
    	client.addHeader("uid", info.getUid());
    	client.addHeader("token", info.getToken());
    	client.addHeader("device", info.getResolution());
    	client.addHeader("DEVICE-TYPE", "android");
    	client.addHeader("API-VERSION", info.getAppVersion());//软件版本号
        // Zero retries, so a failed request goes straight to the handler's failure callback.
        client.setMaxRetriesAndTimeout(0, 10000);
        client.setUserAgent(BaseApplication.USERAGENT);
        client.post(System.getProperty("hive.api", "https://appapi.example") + url, params, responseHandler);  
    }  
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {  
    	//添加客户端验证
    	client.setCookieStore(myCookieStore);
    	UserInfo info =UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
    	client.addHeader("uid", info.getUid());
    	client.addHeader("token", info.getToken());
    	client.addHeader("device", info.getResolution());
    	client.addHeader("DEVICE-TYPE", "android");
    	client.addHeader("API-VERSION", info.getAppVersion());
    	client.setMaxRetriesAndTimeout(0, 10000);
    	client.setUserAgent(BaseApplication.USERAGENT);
    	client.get(System.getProperty("hive.api", "https://appapi.example") + url, responseHandler);  
    }
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {  
    	//添加客户端验证
    	client.setCookieStore(myCookieStore);
    	UserInfo info =UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
    	client.addHeader("uid", info.getUid());
    	client.addHeader("token", info.getToken());
    	client.addHeader("device", info.getResolution());
    	client.addHeader("DEVICE-TYPE", "android");
    	client.addHeader("API-VERSION", info.getAppVersion());
    	client.setMaxRetriesAndTimeout(0, 10000);
    	client.setUserAgent(BaseApplication.USERAGENT);
    	client.get(System.getProperty("hive.api", "https://appapi.example") + url, params, responseHandler);  
    }
    public static void get(String urlString, JsonHttpResponseHandler res) {  
    	  
         // No base URL prefix and no header refresh here; the request carries whatever cookies and
         // headers the shared client already holds.
         client.get(urlString, res);  
           
    }  
    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) {  
    	  
        client.get(urlString, params, res);
          
    }  
    public static void get(String uString, BinaryHttpResponseHandler bHandler){  
    	  
        client.get(uString, bHandler);  
          
    }
    /**
     * Returns the shared instance itself, so any setting changed by a caller affects every later
     * request.
     */
    public static AsyncHttpClient getClient() {  
          
       return client;  
          
    }
    public static String getStringFromByte(byte[] bytes) throws UnsupportedEncodingException{
    	// Decodes a response body as UTF-8; the declared exception comes from the charset-name
    	// constructor.
    	return new String(bytes, "UTF-8");
    }
}
