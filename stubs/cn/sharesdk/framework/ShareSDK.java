// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (SDK set-up).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static boolean inited;

	public static void initSDK(Context context) {
		inited = true;
	}
}
