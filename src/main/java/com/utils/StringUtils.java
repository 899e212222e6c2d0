/*
 * String helpers: empty checks, input checks by regular expression, reading manifest meta-data,
 * splitting comma lists, and building styled text with SpannableStringBuilder.
 */
package com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null或空串 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 非null且非空串 */
	public static boolean isNotNull(String str) {
		return !isNullOrEmpty(str);
	}

	/** 调试输出 */
	public static void myPrint(Object tag, String msg) {
		// Prints the simple class name of tag rather than its toString, so an Activity subclass
		// named MainActivity gives "MainActivity: msg".
		System.out.println((tag == null ? "" : tag.getClass().getSimpleName()) + ": " + msg);
	}

	/** 读取Application的meta-data值（如渠道号UMENG_CHANNEL），读不到时返回"" */
	public static String getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns "" both for a missing key and for any lookup failure, so callers cannot tell
			// the two apart.
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf turns non-string meta-data values, such as numbers, into text.
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isMobilePhoneVerify(String phone) {
		// matches requires the whole string to fit. "12345678901" passes. A leading "+" fails, and
		// so does a 10-digit number.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 短信验证码：4到6位数字 */
	public static boolean isIdentifyCodeVerify(String code) {
		return code != null && code.matches("\\d{4,6}");
	}

	/** 密码：6到16位，不含空白 */
	public static boolean isPassWord(String psw) {
		// Any non-whitespace character counts, so "abc123" passes and "abc 123" fails on the
		// space.
		return psw != null && psw.matches("\\S{6,16}");
	}

	/** 逗号分隔的列表拆为数组，空串得到空数组 */
	public static String[] getStringArray(String str) {
		if (isNullOrEmpty(str)) {
			return new String[0];
		}
		// split drops trailing empty entries, so "a, b,," gives ["a", "b"]. An inner empty item,
		// as in "a,,b", stays as "".
		String[] items = str.split(",");
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	/** 每项前加prefix，一项一行 */
	public static SpannableStringBuilder getListText(String prefix, String[] items) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (items == null) {
			return builder;
		}
		for (String item : items) {
			// Empty items are skipped, and newlines go only between kept items, so there are no
			// blank lines or trailing newline.
			if (isNullOrEmpty(item)) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append("\n");
			}
			builder.append(prefix).append(item);
		}
		return builder;
	}

	/** texts[i]以colors[i]着色后依次连接 */
	public static SpannableStringBuilder getColorText(String[] colors, String[] texts) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < texts.length; i++) {
			int start = builder.length();
			builder.append(texts[i]);
			// Colours repeat when there are fewer colours than texts: with two colours, the third
			// text reuses colours[0]. An empty colours array leaves all text unstyled. Each entry
			// must be a string Color.parseColor accepts, such as "#FF0000".
			if (colors.length > 0) {
				builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i % colors.length])),
						start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
