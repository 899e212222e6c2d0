/*
 * Static helpers used across screens: app version and device id lookup, dp-to-pixel conversion,
 * timestamp formatting, soft-keyboard control, a hit test for touches outside a focused input, and
 * seconds-to-text conversion through MyTimeText.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvivo.base.BaseApplication;
import com.widget.mytextfount.MyTimeText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class Common {

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Returning an empty string on failure lets callers append the result to text without
			// a null check.
			return "";
		}
	}

	/** 设备号（BaseApplication启动时读取，读不到时为""） */
	public static String getDeviceId() {
		return BaseApplication.DEVICE_ID == null ? "" : BaseApplication.DEVICE_ID;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 列表刷新时间文字 */
	public static String getStringDate(long time) {
		// A fresh formatter is made per call, so no SimpleDateFormat, which is not thread-safe, is
		// shared; the output uses the default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** 列表刷新时间文字 */
	public static String Millisecond2String(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/** 隐藏软键盘 */
	public static void hintKB(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 切换软键盘 */
	public static void hintOrShowKB(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard: it shows it when hidden and hides it when shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 触点不在当前获得焦点的输入框内时返回true */
	public static boolean isShouldHideImput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			// The bounds are strict, so a touch exactly on an edge counts as outside; for example,
			// with left 0 and width 100, both x = 0 and x = 100 count as outside.
			int left = location[0], top = location[1];
			int right = left + v.getWidth(), bottom = top + v.getHeight();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		// Views that are not EditText never ask for the keyboard to be hidden.
		return false;
	}

	/** 剩余秒数（文字）转为"d天h时m分s秒"，格式同 MyTimeText */
	public static String turnTime(String seconds) {
		int second = 0;
		try {
			// Null, blank or non-numeric text and negative values all become zero seconds; for
			// example, " 90 " parses to 90.
			second = Integer.parseInt(seconds.trim());
		} catch (Exception e) {
			second = 0;
		}
		if (second < 0) {
			second = 0;
		}
		return MyTimeText.turnTime(second);
	}
}
