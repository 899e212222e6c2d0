// Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
