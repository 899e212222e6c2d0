// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters (parameters of an API call).
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	public final String appKey;
	public final Map<String, String> values = new LinkedHashMap<String, String>();

	public WeiboParameters(String appKey) {
		this.appKey = appKey;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}
}
