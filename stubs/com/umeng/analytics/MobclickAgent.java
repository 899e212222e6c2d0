// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent.
// No upload: it keeps the events and page starts/ends it is given, in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Events in order: the id, then the attributes ({} when none). */
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> eventAttributes = new ArrayList<Map<String, String>>();
	/** "start:page" / "end:page" in order. */
	public static final List<String> pages = new ArrayList<String>();

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
		pages.add("start:" + page);
	}

	public static void onPageEnd(String page) {
		pages.add("end:" + page);
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, new HashMap<String, String>());
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(eventId);
		eventAttributes.add(new HashMap<String, String>(map));
	}

	public static void onKillProcess(Context context) {
	}
}
