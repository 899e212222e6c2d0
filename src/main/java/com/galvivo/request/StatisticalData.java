/*
 * Reports usage statistics to a stats server over asynchronous HTTP. getSession collects device
 * and app details and posts them to session/create; when the reply's result is "true", its data is
 * stored as the session id in UserInfo. Each other report method builds a small parameter set for
 * one page or click event and passes it to pageReport, which sends it through post. post adds the
 * stored session id and the trigger time to every report, so getSession needs to succeed first for
 * reports to carry a session. Both paths share one static client, one cookie store and one header
 * set, and report responses are ignored.
 */
package com.galvivo.request;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyBaseRequest;
import com.galvivo.bean.BaseBean;
import com.galvivo.config.UserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.utils.Common;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class StatisticalData {

	/**
	 * Base address for every request; post and getSession swap its host part for the hive.stats
	 * system property when that is set.
	 */
	private static String URL = "https://stats.example/";
	/**
	 * Lazily created by getIntence; the instance holds only the two int codes, and all networking
	 * state is static.
	 */
	private static StatisticalData statisticalData;
	// 异步网络请求
	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Created while the class is initialised, so BaseApplication must already return its
	 * application the first time this class is touched.
	 */
	public static PersistentCookieStore myCookieStore = new PersistentCookieStore(
			BaseApplication.getApplication().getApplicationContext());
	static {
		// Ten-second timeout, set once when the class loads; post and getSession set it again
		// together with the retry count.
		client.setTimeout(1000 * 10);
	}

	private StatisticalData() {}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static StatisticalData getIntence() {
		if (statisticalData == null) {
			statisticalData = new StatisticalData();
		}
		return statisticalData;
	}

	/**
	 * Passed as the code to registPageOpenGetSession; only this value makes the success callback
	 * parse and store the session id.
	 */
	private int GETSESSION = 1;
	private int OTHER = 2;

	/**
	 * Sends device, version, channel, screen, OS and network details, which session/create answers
	 * with the session id that later reports carry.
	 */
	public void getSession() {
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication());
		RequestParams params = new RequestParams();
		params.put("imei", Common.getDeviceId());//设备号
		params.put("appVersion",userInfo.getAppVersion());//客户端版本号
		params.put("channel", userInfo.getChannel());//渠道号
		params.put("resolution", userInfo.getResolution());//设置分辨率
		params.put("os", userInfo.getOs());//系统
		params.put("osVersion",userInfo.getOsVersion());//系统版本
		params.put("band", userInfo.getBand());
		params.put("modal", userInfo.getModal());
		params.put("netType", userInfo.getNetType());//网络环境
		registPageOpenGetSession("session/create", params,GETSESSION);
	}
	//当前页面，下一页页面
	public void myPageReport(String page,String next,String stay,String visitTime,String triggerTime) {
		// The trigger time is not put here: post adds it, together with sessionId, to every
		// report.
		RequestParams params = new RequestParams();
		params.put("page", page);//当前页面
		params.put("next", next);//下一个页面
		params.put("stay", stay);//页面停留时长
		params.put("visitTime", visitTime);//访问时间
		pageReport("page/report", params,triggerTime);
	}

	/**
	 * data is forwarded as one opaque string, so the caller serialises the batch of shown items
	 * before calling.
	 */
	public void eventBatchEventInfoShow(String page,String data,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("page", page);//当前页面
		params.put("data", data);//事件数据
		pageReport("batchEvent/infoShow", params,triggerTime);
	}

	/**
	 * @param bannerName Banner 名
	 * @param bannerType Banner 类型
	 * @param category 影页类型
	 * @param tag 影页标签
	 */
	public void eventBanner(String bannerName,String bannerType,String category,String tag,String triggerTime) {
		// bannerName and bannerType go out under the shorter keys name and type.
		RequestParams params = new RequestParams();
		params.put("name", bannerName);
		params.put("type", bannerType);
		params.put("category", category);
		params.put("tag", tag);
		pageReport("event/banner", params,triggerTime);
	}

	/**
	 *	 pageLoad 加载页面
	 * @param page 当前页面
	 */
	public void eventPageLoad(String page,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		pageReport("event/pageLoad", params,triggerTime);
	}

	/**
	 *	 infoClick 点击影页
	 * @param infoId 影页ID
	 * @param page 当前页面
	 * @param category 影页类型
	 * @param tag 影页标签
	 * @param name 名称
	 */
	public void eventInfoClick(String infoId,String page,String category,String tag,String name,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		params.put("page", page);
		params.put("category", category);
		params.put("tag", tag);
		params.put("name", name);
		pageReport("event/infoClick", params,triggerTime);
	}
	/**
	 *	applyClick 报名按钮
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventApplyClick(String userId,String infoId,String triggerTime) {
		// Posts to event/applyClick; the "立即报名" click is reported separately under event/doApply.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/applyClick", params,triggerTime);
	}
	/**
	 *	doApply 点击立即报名
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventdoApplyClick(String userId,String infoId,String triggerTime) {
		// Posts to event/doApply with the same userId and infoId keys as eventeDoApply, so the
		// server receives identical reports from both methods.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/doApply", params,triggerTime);
	}
	/**
	 *	unlockClick 点击解锁 
	 * @param infoId 影页ID
	 */
	public void eventUnlockClick(String infoId,String triggerTime) {
		// Carries no userId, unlike most click events; only infoId plus the common sessionId and
		// triggerTime go out.
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		pageReport("event/unlockClick", params,triggerTime);
	}
	/**
	 *	favClick 点击喜欢
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventFavClick(String userId,String infoId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/favClick", params,triggerTime);
	}
	/**
	 *	unfavClick 点击取消喜欢
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventUnfavClick(String userId,String infoId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/unfavClick", params,triggerTime);
	}
	/**
	 *	shareClick 分享影页
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 * @param channel 分享渠道
	 */
	public void eventShareClick(String userId,String infoId,String channel,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		params.put("channel", channel);
		pageReport("event/shareClick", params,triggerTime);
	}
	/**
	 *	commentClick 点击评论
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventCommentClick(String userId,String infoId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/commentClick", params,triggerTime);
	}
	/**
	 *	getLoginVerify 点击获取登陆验证码
	 */
	public void eventGetLoginVerify(String triggerTime) {
		RequestParams params = new RequestParams();
		// An empty parameter set is still useful: post fills in sessionId and triggerTime, so the
		// server learns when the event happened and in which session.
		pageReport("event/getLoginVerify", params,triggerTime);
	}
	/**
	 *	registerDone 注册完成
	 * @param phone 手机号
	 */
	public void eventRegisterDone(String phone,String triggerTime) {
		// The phone number is the only event-specific field; a failed registration sends none.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		pageReport("event/registerDone", params,triggerTime);
	}
	/**
	 *	registerFail 注册失败
	 */
	public void eventRegisterFail(String triggerTime) {
		RequestParams params = new RequestParams();
		pageReport("event/registerFail", params,triggerTime);
	}
	/**
	 *	forgetPwd 忘记密码
	 */
	public void eventForgetPwd(String triggerTime) {
		RequestParams params = new RequestParams();
		pageReport("event/forgetPwd", params,triggerTime);
	}
	/**
	 *	loginDone 登陆完成
	 * @param phone 手机号
	 */
	public void eventLoginDone(String phone,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		pageReport("event/loginDone", params,triggerTime);
	}
	/**
	 *	loginFailed 登陆失败
	 */
	public void eventLoginFailed(String triggerTime) {
		RequestParams params = new RequestParams();
		pageReport("event/loginFailed", params,triggerTime);
	}
	/**
	 *	platformLogin 平台登陆
	 * @param channel 登陆渠道
	 */
	public void eventPlatformLogin(String channel,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("channel", channel);
		pageReport("event/platformLogin", params,triggerTime);
	}
	/**
	 *	getForgetVerify 获取忘记密码验证码
	 */
	public void eventGetForgetVerify(String triggerTime) {
		RequestParams params = new RequestParams();
		pageReport("event/getForgetVerify", params,triggerTime);
	}
	/**
	 *	resetOK 密码重置完成
	 */
	public void eventResetOK(String phone,String triggerTime) {
		// Takes a phone number even though the matching failure event sends nothing but the common
		// fields.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		pageReport("event/resetOK", params,triggerTime);
	}
	/**
	 *	resetFailed 密码重置失败
	 */
	public void eventResetFailed(String triggerTime) {
		RequestParams params = new RequestParams();
		pageReport("event/resetFailed", params,triggerTime);
	}

	/**
	 *	leftAvatarClick 点击头像,侧边栏
	 * @param userId 用户ID
	 */
	public void eventLeftAvatarClick(String userId,String triggerTime) {
		// The four sidebar events share this shape: userId only, with the endpoint telling which
		// entry was tapped.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/leftAvatarClick", params,triggerTime);
	}
	/**
	 *	leftLikeClick 我喜欢的. 侧边栏
	 * @param userId 用户ID
	 */
	public void eventLeftLikeClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/leftLikeClick", params,triggerTime);
	}
	/**
	 *	leftApplyClick 我报名的. 侧边栏
	 * @param userId 用户ID
	 */
	public void eventLeftApplyClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/leftApplyClick", params,triggerTime);
	}
	/**
	 *	leftMyClick 侧边栏
	 * @param userId 用户ID
	 */
	public void eventLeftMyClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/leftMyClick", params,triggerTime);
	}
	/**
	 *	favInfoClick 点击喜欢的列表中的影页
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 * @param category 影页类型
	 * @param tag 影页标签
	 */
	public void eventeFavInfoClick(String userId,String infoId,String category,String tag,String triggerTime) {
		// The favourite-list and apply-list click events carry the same four fields and differ
		// only in the endpoint.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		params.put("category", category);
		params.put("tag", tag);
		pageReport("event/favInfoClick", params,triggerTime);
	}
	/**
	 *	applyInfoClick 点击报名的列表中影页
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 * @param category 影页类型
	 * @param tag 影页标签
	 */
	public void eventeApplyInfoClick(String userId,String infoId,String category,String tag,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		params.put("category", category);
		params.put("tag", tag);
		pageReport("event/applyInfoClick", params,triggerTime);
	}
	/**
	 *	applyPayClick 待缴费的列表点去提交
	 * @param userId 用户ID
	 * @param infoName 名称
	 */
	public void eventeApplyPayClick(String userId,String infoName,String triggerTime) {
		// infoName is sent under the key name.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("name", infoName);
		pageReport("event/applyPayClick", params,triggerTime);
	}
	/**
	 *	payAlipayClick 点击支付宝
	 * @param userId 用户ID
	 * @param money 支付金额
	 */
	public void eventePayAlipayClick(String userId,String money,String triggerTime) {
		// money is passed on unchanged as a string, so its format is whatever the caller produced.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("money", money);
		pageReport("event/payAlipayClick", params,triggerTime);
	}
	/**
	 *	payAlipayResult 支付宝支付结果
	 * @param userId 用户ID
	 * @param status 支付状态
	 */
	public void eventePayAlipayResult(String userId,String status,String triggerTime) {
		// status is forwarded as given; the payment result is not checked here.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("status", status);
		pageReport("event/payAlipayResult", params,triggerTime);
	}
	/**
	 *	payWeixinClick 微信支付
	 * @param userId 用户ID
	 * @param money 支付金额
	 */
	public void eventePayWeixinClick(String userId,String money,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("money", money);
		pageReport("event/payWeixinClick", params,triggerTime);
	}
	/**
	 *	payWeixinResult 微信支付结果
	 * @param userId 用户ID
	 * @param status 支付状态
	 */
	public void eventePayWeixinResult(String userId,String status,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("status", status);
		pageReport("event/payWeixinResult", params,triggerTime);
	}
	/**
	 *	doApply 点击立即报名
	 * @param userId 用户ID
	 * @param infoId 影页ID
	 */
	public void eventeDoApply(String userId,String infoId,String triggerTime) {
		// Same endpoint and fields as eventdoApplyClick.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("infoId", infoId);
		pageReport("event/doApply", params,triggerTime);
	}
	/**
	 *	myProfileClick 点击用户资料
	 * @param userId 用户ID
	 */
	public void eventeMyProfileClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/myProfileClick", params,triggerTime);
	}

	/**
	 *	myAccountClick 点击我的账户
	 * @param userId 用户ID
	 */
	public void eventeMyAccountClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/myAccountClick", params,triggerTime);
	}

	/**
	 *	myPasswordClick 点击更改密码
	 * @param userId 用户ID
	 */
	public void eventeMyPasswordClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/myPasswordClick", params,triggerTime);
	}

	/**
	 *	myCacheClick 点击缓存清理
	 */
	public void eventeMyCacheClick(String triggerTime) {
		// Cache clearing is reported without a userId.
		RequestParams params = new RequestParams();
		pageReport("event/myCacheClick", params,triggerTime);
	}

	/**
	 *	myOpinionClick 点击意见反馈
	 * @param userId 用户ID
	 */
	public void eventeMyOpinionClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/myOpinionClick", params,triggerTime);
	}

	/**
	 *	myAboutClick 点击关于
	 * @param userId 用户ID
	 */
	public void eventeMyAboutClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/myAboutClick", params,triggerTime);
	}

	/**
	 *	myShareClick 点击分享给好友
	 * @param userId 用户ID
	 * @param channel 分享渠道
	 */
	public void eventeMyShareClick(String userId,String channel,String triggerTime) {
		// The share channel travels under the key channel.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("channel", channel);
		pageReport("event/myShareClick", params,triggerTime);
	}

	/**
	 *	profileAvatarClick 点击更改头像
	 * @param userId 用户ID
	 */
	public void eventeProfileAvatarClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileAvatarClick", params,triggerTime);
	}

	/**
	 *	profileNameClick 点击更改昵称
	 * @param userId 用户ID
	 */
	public void eventeProfileNameClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileNameClick", params,triggerTime);
	}

	/**
	 *	profileLocationClick 点击更改所在地
	 * @param userId 用户ID
	 */
	public void eventeProfileLocationClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileLocationClick", params,triggerTime);
	}

	/**
	 *	profileSexClick 点击性别
	 * @param userId 用户ID
	 */
	public void eventeProfileSexClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileSexClick", params,triggerTime);
	}

	/**
	 *	profileEmailClick 点击绑定邮箱
	 * @param userId 用户ID
	 */
	public void eventeProfileEmailClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileEmailClick", params,triggerTime);
	}

	/**
	 *	profileBirthClick 点击生日
	 * @param userId 用户ID
	 */
	public void eventeProfileBirthClick(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/profileBirthClick", params,triggerTime);
	}

	//反馈意见
	public void eventeDoFeedback(String userId,String contact,String triggerTime) {
		// Only userId and the contact go out; no other feedback text is put into the parameters.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("contact", contact);
		pageReport("event/doFeedback", params,triggerTime);
	}

	//点击提现
	public void eventeAccountClickWithdraw(String userId,String triggerTime) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/accountClickWithdraw", params,triggerTime);
	}

	//提现
	public void eventeDoWithdraw(String userId,String originMoney,String withdrawMoney,String triggerTime) {
		// Both the starting amount and the withdrawn amount are sent as caller-supplied strings.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("originMoney", originMoney);
		params.put("withdrawMoney", withdrawMoney);
		pageReport("event/doWithdraw", params,triggerTime);
	}

	//提现日志
	public void eventeWithdrawLogClick(String userId,String triggerTime) {
		// Last of the plain event wrappers, each of which is one endpoint plus its own fields.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		pageReport("event/withdrawLogClick", params,triggerTime);
	}

	/**
	 *页面上报接口 
	 *sessionId	session
	 *triggerTime	触发时间
	 */
	public void pageReport(String explainUrl,RequestParams params,String triggerTime) {
		// Both callbacks are empty: a failed or rejected report is dropped, with no retry and no
		// error shown to the caller.
		post(explainUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
			}
		},triggerTime);
	}

	/**
	 * 页面打开上报，获取session
	 * 	imei	设备编号
	 *	appVersion	客户端版本号
	 *	channel	渠道号
	 *	resolution	设置分辨率
	 *	os	系统
	 *	osVersion	系统版本
	 *	band	品牌字符串
	 *	modal	型号字符串
	 *	netType	网络环境
	 */
	public void registPageOpenGetSession(String explainUrl,RequestParams params,final int code) {
		// Uses getSession rather than post, so this request carries neither sessionId nor
		// triggerTime.
		getSession(explainUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Only the GETSESSION code is acted on; any other code makes the success
					// callback do nothing.
					if(code == GETSESSION){
						String result = MyBaseRequest.getStringFromByte(responseBody);
						// The body is decoded to text, then mapped onto BaseBean; result is
						// compared as the string "true", and data holds the new session id.
						BaseBean baseBean = JSONObject.parseObject(result, BaseBean.class);
						if("true".equals(baseBean.result)){
							// Stored in UserInfo, where post reads it back for each later report.
							UserInfo.getIntence(BaseApplication.getApplication()).setSessionID(baseBean.data);
						}
					}
				} catch (UnsupportedEncodingException e) {
					// If the body cannot be decoded, the trace is printed and the previous session
					// id stays in place.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
			}
		});
	}

	/**
	 *@param url 请求url
	 * @param params 请求参数
	 * @param handler 回调接口
	 * @param triggerTime 触发时间
	 */
	public static void post(String url,RequestParams params, AsyncHttpResponseHandler handler,String triggerTime) {
		// The headers are set on the shared static client, so they remain on it for every later
		// request, including session creation.
		client.setCookieStore(myCookieStore);
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
		client.addHeader("uid", userInfo.getUid());
		client.addHeader("token",userInfo.getToken());
		client.addHeader("device",userInfo.getResolution());
		client.addHeader("DEVICE-TYPE","android");
		// No retries, with a ten-second timeout; one slow or failed attempt loses the report.
		client.setMaxRetriesAndTimeout(0, 1000 * 10);
		// Reads the session id stored by the last successful session/create; before that it is
		// whatever UserInfo holds.
		params.put("sessionId", UserInfo.getIntence(BaseApplication.getApplication()).getSessionID());
		params.put("triggerTime", triggerTime);
		client.post(URL.replace("https://stats.example", System.getProperty("hive.stats", "https://stats.example"))+url, params,handler);
	}

	/**
	 *@param url 请求url
	 * @param params 请求参数
	 * @param handler 回调接口
	 */
	public static void getSession(String url,RequestParams params, AsyncHttpResponseHandler handler) {
		// Mirrors post for cookies, headers, retries and address, but leaves params untouched,
		// because no session exists yet when this runs.
		client.setCookieStore(myCookieStore);
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
		client.addHeader("uid", userInfo.getUid());
		client.addHeader("token",userInfo.getToken());
		client.addHeader("device",userInfo.getResolution());
		client.addHeader("DEVICE-TYPE","android");
		client.setMaxRetriesAndTimeout(0, 1000 * 10);
		// Same address rule as post: the hive.stats property, if set, replaces the host, and the
		// path is appended after the trailing slash.
		client.post(URL.replace("https://stats.example", System.getProperty("hive.stats", "https://stats.example"))+url, params,handler);
	}
}
