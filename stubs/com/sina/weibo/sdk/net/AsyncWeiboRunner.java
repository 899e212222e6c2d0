// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner (Weibo open API calls).
// No network here: every call answers at once through the listener's onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		listener.onWeiboException(new WeiboException("no network: " + httpMethod + " " + url));
	}
}
