/*
 * Reports the type of the active network connection through ConnectivityManager, or -1 when there
 * is none or the service is unavailable.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 */
public class NetWork {

	/** 无网络 -1，移动网络 0（ConnectivityManager.TYPE_MOBILE），wifi 1（TYPE_WIFI），其他为系统的类型值 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return -1;
		}
		return info.getType();
	}
}
