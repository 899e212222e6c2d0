// Stand-in for the Alipay demo's com.alipay.Result: parses a PayTask result string
// "resultStatus={..};memo={..};result={..}" into its three parts ("" for a missing part).
package com.alipay;

public class Result {

	public String resultStatus;
	public String memo;
	public String result;

	public Result(String raw) {
		resultStatus = get(raw, "resultStatus");
		memo = get(raw, "memo");
		result = get(raw, "result");
	}

	private static String get(String raw, String key) {
		String prefix = key + "={";
		int start = raw == null ? -1 : raw.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? "" : raw.substring(start, end);
	}
}
