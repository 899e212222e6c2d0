/*
 * Static configuration shared across the app: social login keys and scopes, base addresses,
 * storage folder paths and page identifiers.
 */
package com.galvivo.config;

public class CommentString {

	/**
	 * 微信
	 */
	public static final String Wx_AppId = "YOUR_WX_APP_ID";// 微信开放平台的AppId

	public static final String Wx_State = "wechat_sdk_hive";// 用于保持请求和回调的状态，授权请求后原样带回给第三方

	public static final String Wx_Scope = "snsapi_userinfo";// 授权作用域，获取用户个人信息

	public static final String Qq_AppId = "YOUR_QQ_APP_ID";

	public static final String Sina_AppKey = "YOUR_SINA_APP_KEY";

	public static final String Sina_RedirectUrl = "https://api.weibo.com/oauth2/default.html";

	/**
	 * Concatenated into one comma-separated permission list with no spaces, so each added
	 * permission needs its own separating comma.
	 */
	public static final String Sina_Scope = "email," + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

	/**
	 * The main and share base addresses are separate constants, so either can change without the
	 * other.
	 */
	public static final String URL_MAIN = "http://service.example";

	public static final String URL_SHAREMAIN = "http://portal.example";

	/** SD卡目录 */
	public static final String IMAGEPARENT_PATH = "/Hive/";
	/** SD卡目录 */
	public static final String ICON_PATH = "/Hive/pic/header";
	/** SD卡目录 */
	public static final String IMAGECACHE_PATH = "/Hive/pic/imgecache";

	// 页面 Fragment 标识
	public static int FRAGMENT_HOMEPAGE = 1;
	/**
	 * These page identifiers are plain static ints rather than final, so they are not compile-time
	 * constants and cannot serve as switch case labels.
	 */
	public static int FRAGMENT_LOVE = 2;
	public static int FRAMGENT_CONFIG = 3;
	public static int FRAGMENT_APPLY = 4;
	public static int FRAGMENT_MESSAGE = 5;
	public static int FRAGMENT_FEEDBACK = 6;

    public static int COUNTRY_CODE = 65;


}
