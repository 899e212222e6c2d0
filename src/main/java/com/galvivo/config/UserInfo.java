/*
 * Keeps user session, profile, device and counter values in a private preferences file named
 * userinfo, reached through one lazily created instance. getIntence opens the file on its first
 * call, so it has to run before any getter or setter is used. Every getter reads its key directly
 * with a fixed default of empty string, 0 or true, and every setter writes one key and commits it
 * right away. clearUserInfo and setUserInfo call the nine profile setters in turn, so those keys
 * are committed one at a time.
 */
package com.galvivo.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息工具类
 */
public class UserInfo {

	/**
	 * The one shared instance, created on the first getIntence call and not replaced afterwards by
	 * anything in this class.
	 */
	private static UserInfo userInfo = null;

	/**
	 * Static and shared by every accessor; because the constructor is private, any instance comes
	 * from getIntence, which sets this in the same step.
	 */
	private static SharedPreferences preferences;

	private UserInfo() {
	}

	/**
	 * Only the first call uses its context to open the file; later calls ignore the argument and
	 * return the existing instance.
	 */
	public static UserInfo getIntence(Context context) {
		if (userInfo == null) {
			userInfo = new UserInfo();
			preferences = context.getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
		}

		return userInfo;
	}
	
	private String isFirstIn;
	
	public String getIsFirstIn() {
		// Returns an empty string until setIsFirstIn has stored a value, as every String getter
		// here does for its own key.
		return preferences.getString("isFirstIn", "");
	}

    public void setIsFirstIn(String fIsFirstIn) {
        // commit writes synchronously on the calling thread and reports success as a boolean,
        // which this and every other setter here discards.
        preferences.edit().putString("isFirstIn", fIsFirstIn).commit();
    }

	/**
	 * Like every key outside the nine profile fields, this one is left untouched by clearUserInfo.
	 */
	public String getOrderid() {
		return preferences.getString("orderid", "");
	}

	public void setOrderid(String forderid) {
        preferences.edit().putString("orderid", forderid).commit();
	}

	public String getFromPaySuccessPage() {
		return preferences.getString("fromPaySuccessPage", "");
	}

	public void setFromPaySuccessPage(String fromPaySuccessPage) {
        preferences.edit().putString("fromPaySuccessPage", fromPaySuccessPage).commit();
	}

    public String getCurrentDetailPageInfoId() {
        return preferences.getString("currentDetailPageInfoId", "");
    }

    public void setCurrentDetailPageInfoId(String currentDetailPageInfoId) {
        preferences.edit().putString("currentDetailPageInfoId", currentDetailPageInfoId).commit();
    }

	private String uid;
	private String token;
	private String name;
	private String email;
	private String sex;
	private String avatar;
	private String province;
	private String city;
	private String birthday;

	public String getUid() {
		return preferences.getString("uid", "");
	}

	public void setUid(String uid) {
        preferences.edit().putString("uid", uid).commit();
	}

	public String getToken() {
		return preferences.getString("token", "");
	}

	public void setToken(String token) {
        preferences.edit().putString("token", token).commit();
	}

	public String getName() {
		return preferences.getString("name", "");
	}

	public void setName(String name) {
        preferences.edit().putString("name", name).commit();
	}

	public String getEmail() {
		return preferences.getString("email", "");
	}

	public void setEmail(String email) {
        preferences.edit().putString("email", email).commit();
	}

	public String getSex() {
		return preferences.getString("sex", "");
	}

	public void setSex(String sex) {
        preferences.edit().putString("sex", sex).commit();
	}

	public String getAvatar() {
		return preferences.getString("avatar", "");
	}

	public void setAvatar(String avatar) {
        preferences.edit().putString("avatar", avatar).commit();
	}

	public String getProvince() {
		return preferences.getString("province", "");
	}

	public void setProvince(String province) {
        preferences.edit().putString("province", province).commit();
	}

	public String getCity() {
		return preferences.getString("city", "");
	}

	public void setCity(String city) {
        preferences.edit().putString("city", city).commit();
	}

	public String getBirthday() {
		return preferences.getString("birthday", "");
	}

	public void setBirthday(String birthday) {
        preferences.edit().putString("birthday", birthday).commit();
	}

	/**
	 * Overwrites the nine profile keys with empty strings instead of removing them, so afterwards
	 * each getter returns the same empty value it gives before any login.
	 */
	public void clearUserInfo() {
		this.setUid("");
		this.setToken("");
		this.setName("");
		this.setEmail("");
		this.setSex("");
		this.setAvatar("");
		this.setProvince("");
		this.setCity("");
		this.setBirthday("");
	}

	/**
	 * Stores each argument under its key in parameter order; all nine are Strings, so swapping
	 * two, such as province and city, still compiles but saves them under each other's keys.
	 */
	public void setUserInfo(String uid, String token, String name,
			String email, String sex, String avatar, String province,
			String city, String birthday) {
		this.setUid(uid);
		this.setToken(token);
		this.setName(name);
		this.setEmail(email);
		this.setSex(sex);
		this.setAvatar(avatar);
		this.setProvince(province);
		this.setCity(city);
		this.setBirthday(birthday);
	}

	/**app版本号 appVersion**/
	public String getAppVersion() {
		return preferences.getString("appVersion", "");
	}

	public void setAppVersion(String appVersion) {
		preferences.edit().putString("appVersion", appVersion).commit();
	}

	/**渠道号 channel**/
	public String getChannel() {
		return preferences.getString("channel", "");
	}

	public void setChannel(String channel) {
		preferences.edit().putString("channel", channel).commit();
	}

	/**分辨率 resolution**/
	public String getResolution() {
		return preferences.getString("resolution", "");
	}

	public void setResolution(String resolution) {
		preferences.edit().putString("resolution", resolution).commit();
	}

	/**操作系统 os**/
	public String getOs() {
		return preferences.getString("os", "");
	}

	public void setOs(String os) {
		preferences.edit().putString("os", os).commit();
	}

	/**操作系统版本osVersion**/
	public String getOsVersion() {
		return preferences.getString("osVersion", "");
	}

	public void setOsVersion(String osVersion) {
		preferences.edit().putString("osVersion", osVersion).commit();
	}

	/**运营商 band**/
	public String getBand() {
		return preferences.getString("band", "");
	}

	public void setBand(String band) {
		preferences.edit().putString("band", band).commit();
	}

	/**modal 手机型号**/
	public String getModal() {
		return preferences.getString("modal", "");
	}

	public void setModal(String modal) {
		preferences.edit().putString("modal", modal).commit();
	}

	/**网络类型 netType**/
	public String getNetType() {
		return preferences.getString("netType", "");
	}

	public void setNetType(String netType) {
		preferences.edit().putString("netType", netType).commit();
	}

	public String getShareForm() {
		return preferences.getString("shareForm", "");
	}

	public void setShareForm(String shareForm) {
		preferences.edit().putString("shareForm", shareForm).commit();
	}
	
	public String getShareInfoid() {
		return preferences.getString("shareInfoid", "");
	}

	public void setShareInfoid(String shareInfoid) {
		preferences.edit().putString("shareInfoid", shareInfoid).commit();
	}
	
	public int getSharecomment() {
		// Uses the same comment_count key that Contants.COMMENT_COUNT holds; MyReceiver reads
		// this, adds one and writes it back, so a stored 2 becomes 3.
		return preferences.getInt("comment_count", 0);
	}

	public void setSharecomment(int comment) {
		preferences.edit().putInt("comment_count", comment).commit();
	}
	
	public int getSharenotic() {
		// Counter that MyReceiver raises for apply notifications; it reads 0 when nothing is
		// stored.
		return preferences.getInt("notic_count", 0);
	}

	public void setSharenotic(int notic) {
		preferences.edit().putInt("notic_count", notic).commit();
	}
	
	public int getSharefeedback() {
		// Stored under feedback_count, the same text Contants.FEEDBACK_COUNT holds; it reads 0
		// until set.
		return preferences.getInt("feedback_count", 0);
	}

	public void setSharefeedback(int feedback) {
		preferences.edit().putInt("feedback_count", feedback).commit();
	}
	
	public boolean getisfirst() {
		// Defaults to true, so the value reads as true until setisfirst(false) has been stored.
		boolean isfirst = preferences.getBoolean("isfirst", true);
		return isfirst;
	}

	public void setisfirst(boolean isfirst) {
		preferences.edit().putBoolean("isfirst", isfirst).commit();
	}
	
	
	public int getversionCode()
	{
		// Returns 0 until a version code has been stored.
		int versionCode = preferences.getInt("versionCode", 0);
		return versionCode;
	}
	
	public void setversionCode(int versionCode)
	{
		preferences.edit().putInt("versionCode", versionCode).commit();
	}
	
	
	/**
	 * 商品页是否显示已读引导项
	 * */
	public String getIsReadGuid(){
		return preferences.getString("isReadGuid", "");
	}
	public void setIsReadGuid(String isReadGuid){
		preferences.edit().putString("isReadGuid", isReadGuid).commit();
	}
	
	public String getSessionID() {
		// Kept apart from the nine profile keys, so clearUserInfo leaves the session id in place.
		return preferences.getString("sessionID", "");
	}

	public void setSessionID(String sessionID) {
		preferences.edit().putString("sessionID", sessionID).commit();
	}
}
