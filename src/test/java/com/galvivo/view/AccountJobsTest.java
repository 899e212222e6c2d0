/*
 * Walks account, profile, settings and wallet jobs through the screens a user would pass. Each
 * step takes the intent the current screen started, starts the screen it names with that intent,
 * types and clicks, then waits for the API server's reply on the main looper. Results are checked
 * on the next screen, on UserInfo, and on the server's Store records. The static helpers here are
 * also imported by AccountRulesTest. Because next() removes an intent from the started list, every
 * intent is read exactly once, before the screen it names is started.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.jalrelix.hive.R;
import com.jalrelix.hive.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;
import com.widget.wheel.WheelView;

import cn.jpush.android.api.JPushInterface;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, profile, settings and wallet jobs (issue 7), each from the screen a user reaches it from. */
public class AccountJobsTest extends HiveTestBase {

	/**
	 * Returns the shared UserInfo. HiveTestBase clears its static before each test, so the first
	 * call in a test builds it afresh.
	 */
	static UserInfo user() {
		return UserInfo.getIntence(RuntimeEnvironment.getApplication());
	}

	/** The main screen on its mine tab. */
	static MainTwoActivity mineTab() {
		// setup() runs create, start and resume. Clicking the mine tab and then idling lays out
		// the tab's rows before any of them is clicked.
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		main.findViewById(R.id.rb_tab2).performClick();
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the activity to start another one and gives it. */
	static Intent awaitNext(Activity a) {
		// A lambda cannot assign a local, so a one-slot array is used. Each poll removes an
		// intent, so the first non-null one is kept rather than dropped.
		Intent[] got = new Intent[1];
		waitUntil(() -> (got[0] = next(a)) != null);
		return got[0];
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// The screen is built from the intent the previous screen made, so that intent's extras
		// reach it as they would on a device.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static PopupWindow popup() {
		// Returns the most recent popup window in the application. It is only read right after the
		// click that shows one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String screen(Intent i) {
		// Every intent checked here names its target class explicitly, so the component is never
		// null.
		return i.getComponent().getClassName();
	}

	@Test
	public void loginWithPhoneFromMineTab() {
		MainTwoActivity main = mineTab();
		// With no user signed in, the head row leads to the login screen.
		click(main, R.id.my_head_fm);
		Intent toLogin = next(main);
		assertEquals(LoginActivity.class.getName(), screen(toLogin));

		LoginActivity login = start(LoginActivity.class, toLogin);
		type(login, R.id.phonenumber_et_al, "13800000001");
		type(login, R.id.psw_et_al, "123456");
		click(login, R.id.login_btn_al);
		// A successful login starts the main screen and finishes the login screen.
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(login)));
		assertTrue(login.isFinishing());
		assertEquals("1", user().getUid());
		assertEquals("token-1", user().getToken());
		// The name comes from the server's user record, not from anything typed on this screen.
		assertEquals("小蜂", user().getName());
	}

	@Test
	public void registerWithSmsCode() {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", "我的"));
		click(login, R.id.regist_rl_al);
		RegistActivity reg = start(RegistActivity.class, next(login));
		type(reg, R.id.phonenumber_et_ar, "13900000009");
		// Sending a code disables the button and starts a countdown, whose first label shows 60
		// seconds.
		click(reg, R.id.sendcode_btn_ar);
		waitUntil(() -> !reg.findViewById(R.id.sendcode_btn_ar).isEnabled());
		assertEquals("(60')", text(reg, R.id.sendcode_btn_ar));

		// Store.lastCode reads the code the server recorded for this number, in place of reading
		// an SMS.
		type(reg, R.id.authcode_et_ar, Store.lastCode("13900000009"));
		type(reg, R.id.psw_et_ar, "abc123");
		click(reg, R.id.regist_btn_ar);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(reg)));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new account's uid, as saved in UserInfo, finds a server record with the typed phone.
		assertEquals("13900000009", Store.find("users", "uid", user().getUid()).getString("phone"));
	}

	@Test
	public void resetPasswordThenLogIn() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.forget_rl_al);
		ModifyPswActivity mod = start(ModifyPswActivity.class, next(login));
		type(mod, R.id.phonenumber_et_am, "13800000001");
		click(mod, R.id.sendcode_btn_am);
		waitUntil(() -> !mod.findViewById(R.id.sendcode_btn_am).isEnabled());
		type(mod, R.id.authcode_et_am, Store.lastCode("13800000001"));
		type(mod, R.id.psw_et_am, "newpass1");
		type(mod, R.id.pswagaing_et_am, "newpass1");
		click(mod, R.id.submit_btn_am);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(mod)));

		// A fresh login with the new password shows that the server stored it.
		LoginActivity again = start(LoginActivity.class, new Intent());
		type(again, R.id.phonenumber_et_al, "13800000001");
		type(again, R.id.psw_et_al, "newpass1");
		click(again, R.id.login_btn_al);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(again)));
		assertEquals("1", user().getUid());
	}

	@Test
	public void qqUnlinkedRelatesThenGoesStraightIn() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// No account is linked to the QQ identity yet, so login forwards to the experience screen
		// with platform "2".
		click(login, R.id.qq_iv_al);
		Intent toExp = awaitNext(login);
		assertEquals(ExperienceActivity.class.getName(), screen(toExp));
		assertEquals("2", toExp.getStringExtra("platform"));
		ExperienceActivity exp = start(ExperienceActivity.class, toExp);
		// Relating links the QQ identity to the account whose phone and password are typed.
		click(exp, R.id.releated_btn_ae);
		RelateActivity relate = start(RelateActivity.class, next(exp));
		type(relate, R.id.phone_et_ar, "13800000001");
		type(relate, R.id.password_et_ar, "123456");
		click(relate, R.id.releated_btn_ar);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(relate)));
		assertEquals("1", user().getUid());

		// After signing out, the same QQ login goes straight to the main screen, and token-1 shows
		// it is account 1.
		user().clearUserInfo();
		LoginActivity again = start(LoginActivity.class, new Intent());
		click(again, R.id.qq_iv_al);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(again)));
		assertEquals("token-1", user().getToken());
	}

	@Test
	public void wechatSignInComesBackThroughWxEntryAndExperiences() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.wechat_iv_al);
		// The WeChat entry screen is read from the application's list of started activities.
		Intent toWx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), screen(toWx));
		// The entry screen at once starts the login screen again with the sign-in result, and that
		// intent starts login2.
		Intent back = next(start(WXEntryActivity.class, toWx));
		LoginActivity login2 = start(LoginActivity.class, back);
		Intent toExp = awaitNext(login2);
		assertEquals(ExperienceActivity.class.getName(), screen(toExp));
		// WeChat is platform "1". The same number is the key under which the user record's openIds
		// map stores the identity.
		assertEquals("1", toExp.getStringExtra("platform"));

		ExperienceActivity exp = start(ExperienceActivity.class, toExp);
		click(exp, R.id.experience_btn_ae);
		assertEquals(MainTwoActivity.class.getName(), screen(awaitNext(exp)));
		assertEquals("wx-local-openid",
				Store.find("users", "uid", user().getUid()).getJSONObject("openIds").getString("1"));
	}

	@Test
	public void editProfileFromMineTab() {
		login("1");
		MainTwoActivity main = mineTab();
		click(main, R.id.my_head_fm);
		// The controller is kept so the screen can be paused and resumed once the edits are done.
		ActivityController<PersonDetailActivity> c = Robolectric.buildActivity(PersonDetailActivity.class, next(main)).setup();
		PersonDetailActivity pd = c.get();

		click(pd, R.id.icon_ll_ap);
		popup().getContentView().findViewById(R.id.camera_btn_ps).performClick();
		// The camera button starts an activity for a result. Returning an 8×8 bitmap in "data"
		// makes the screen upload it.
		Intent camera = shadowOf(pd).getNextStartedActivityForResult().intent;
		shadowOf(pd).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The avatar URL saved in UserInfo must equal the one the server stored.
		waitUntil(() -> user().getAvatar().contains("avatar-1"));
		assertEquals(user().getAvatar(), Store.find("users", "uid", "1").getString("avatar"));

		click(pd, R.id.username_rl_ap);
		ModifyNicknameActivity nick = start(ModifyNicknameActivity.class, next(pd));
		type(nick, R.id.nickname_et_ma, "蜂鸟");
		// The right-hand title button saves the nickname, and the screen finishes only after the
		// reply.
		click(nick, R.id.tv_right);
		waitUntil(nick::isFinishing);
		click(pd, R.id.email_rl_ap);
		ModifyEmailActivity mail = start(ModifyEmailActivity.class, next(pd));
		type(mail, R.id.email_et_amm, "new@example.com");
		click(mail, R.id.tv_right);
		waitUntil(mail::isFinishing);
		// The detail texts are read after a pause and resume, which shows the name and email
		// changed on the other screens.
		c.pause().resume();
		assertEquals("蜂鸟", text(pd, R.id.username_tv_ap));
		assertEquals("new@example.com", text(pd, R.id.email_tv_ap));

		// Wheel position 1 is the second option. Its label is checked here, and the server stores
		// it as sex "2".
		click(pd, R.id.sex_rl_ap);
		((WheelView) popup().getContentView().findViewById(R.id.id_province)).setCurrentItem(1);
		popup().getContentView().findViewById(R.id.sure_tv_ls).performClick();
		waitUntil(() -> "女".equals(text(pd, R.id.sex_tv_ap)));

		// Wheel position 2 picks the province and city pair that the server then stores in two
		// fields.
		click(pd, R.id.address_rl_ap);
		((WheelView) popup().getContentView().findViewById(R.id.id_province)).setCurrentItem(2);
		popup().getContentView().findViewById(R.id.sure_tv_ls).performClick();
		waitUntil(() -> "广东 广州".equals(text(pd, R.id.address_tv_ap)));

		click(pd, R.id.birthday_rl_ap);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 is March. The screen shows it as "1990-3-5",
		// with no zero padding.
		date.updateDate(1990, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1990-3-5".equals(text(pd, R.id.birthday_tv_ap)));

		com.alibaba.fastjson.JSONObject u = Store.find("users", "uid", "1");
		// Joins six stored fields so that one assertion checks them all at once.
		assertEquals("蜂鸟 new@example.com 2 广东 广州 1990-3-5", u.getString("name") + " " + u.getString("email") + " "
				+ u.getString("sex") + " " + u.getString("province") + " " + u.getString("city") + " " + u.getString("birthday"));
	}

	@Test
	public void settingsClearCacheShareAboutPassword() throws Exception {
		login("1");
		java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), "Hive");
		dir.mkdirs();
		// Writes 300 × 1024 = 307200 bytes. At 1048576 bytes a megabyte that is 0.29296875, which
		// is why the size text starts with "0.29".
		java.nio.file.Files.write(new java.io.File(dir, "cache.bin").toPath(), new byte[300 * 1024]);
		MainTwoActivity main = mineTab();
		click(main, R.id.my_setting_fm);
		SettingActivity set = start(SettingActivity.class, next(main));
		assertTrue(text(set, R.id.tv_clear_as).startsWith("0.29"));
		click(set, R.id.clearcahe_rl_fc);
		// Clearing empties the directory and resets the text to "0.0M".
		assertEquals("0.0M", text(set, R.id.tv_clear_as));
		assertEquals(0, dir.list().length);

		click(set, R.id.share_rl_fc);
		Intent share = next(set);
		assertEquals(ShareActivity.class.getName(), screen(share));
		assertEquals("http://www.tripsite.example", share.getStringExtra("shareUrl"));
		// The share popup is read only after the window gains focus, so the focus change is called
		// directly.
		start(ShareActivity.class, share).onWindowFocusChanged(true);
		// sent is a static list, so the check compares against its size before the tap rather than
		// against a fixed count.
		int sent = WXAPIStandIn.sent.size();
		popup().getContentView().findViewById(R.id.weixin_rl_share).performClick();
		waitUntil(() -> WXAPIStandIn.sent.size() == sent + 1); // the picture was reached
		click(set, R.id.aboutas_rl_fc);
		assertEquals(AboutUSActivity.class.getName(), screen(next(set)));
		// A signed-in user's password row opens the reset screen. Signed out, it opens login
		// instead (see AccountRulesTest).
		click(set, R.id.forgetpsw_rl_fc);
		assertEquals(ModifyPswActivity.class.getName(), screen(next(set)));
	}

	@Test
	public void logOutFromSettings() {
		// Setting a non-zero counter and an alias first lets the test see logout clear both.
		login("1").setSharecomment(2);
		JPushInterface.setAlias(null, "1", null);
		SettingActivity set = start(SettingActivity.class, new Intent());
		click(set, R.id.loginout);
		// Confirms in the logout dialog. Cancelling is covered in AccountRulesTest.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(MainTwoActivity.class.getName(), screen(next(set)));
		assertEquals("", user().getToken());
		assertEquals(0, user().getSharecomment());
		assertEquals("", JPushInterface.alias);
		assertTrue(set.isFinishing());
	}

	@Test
	public void mineTabShowsUserAndOpensRows() {
		login("1").setSharecomment(2);
		user().setSharenotic(1);
		user().setSharefeedback(4);
		MainTwoActivity main = mineTab();
		assertEquals("user1", text(main, R.id.name_text_fm));
		// The message count is comments plus notices, 2 + 1 = 3, while feedback is shown on its
		// own.
		assertEquals("3", text(main, R.id.mess_iv_ml));
		assertEquals("4", text(main, R.id.feed_iv_ml));
		// The rows and screens arrays are paired by index. Each of these rows needs a signed-in
		// user.
		int[] rows = { R.id.my_order_fm, R.id.my_like_fm, R.id.my_message_fm, R.id.my_wallet_fm, R.id.my_couponss_fm,
				R.id.my_preferential, R.id.my_spreadpayments_fm, R.id.my_head_fm };
		Class<?>[] screens = { ApplyActivity.class, LoveActivity.class, MessageCenterActivity.class, MyAccontActivity.class,
				UsecouponActivity.class, ShareCouponActivity.class, SpreadProjectActivity.class, PersonDetailActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), screen(next(main)));
		}
		// Once signed out, every row that needs a user opens login with "from" set to the mine
		// tab's label.
		user().clearUserInfo();
		for (int row : rows) {
			click(main, row);
			Intent i = next(main);
			assertEquals(LoginActivity.class.getName(), screen(i));
			assertEquals("我的", i.getStringExtra("from"));
		}
		// These rows open their screens whether or not a user is signed in.
		int[] open = { R.id.my_points, R.id.my_setting_fm, R.id.my_feedback_fm, R.id.my_problem_fm };
		Class<?>[] openScreens = { MyPointsActivity.class, SettingActivity.class, FeedBackActivity.class, CommonProblemActivity.class };
		for (int i = 0; i < open.length; i++) {
			click(main, open[i]);
			assertEquals(openScreens[i].getName(), screen(next(main)));
		}
	}

	@Test
	public void walletBalanceTransactionsAndWithdrawal() {
		login("1");
		MainTwoActivity main = mineTab();
		click(main, R.id.my_wallet_fm);
		ActivityController<MyAccontActivity> c = Robolectric.buildActivity(MyAccontActivity.class, next(main)).setup();
		MyAccontActivity wallet = c.get();
		// The balance comes from the wallet's reply for user 1.
		waitUntil(() -> text(wallet, R.id.balancenum_tv_am).contains("500.00"));

		click(wallet, R.id.transactions_tv_am);
		TransactionsActivity trades = start(TransactionsActivity.class, next(wallet));
		waitUntil(() -> rows(trades) == 1);

		click(wallet, R.id.withdrawal_bt_am);
		WithdrawalActivity wd = start(WithdrawalActivity.class, next(wallet));
		waitUntil(() -> text(wd, R.id.balancenum_tv_aw).contains("500.00"));
		// Withdrawing 120 from 500 leaves 380, which both the server record and the refreshed
		// wallet must show.
		type(wd, R.id.withmoney_et_aw, "120");
		type(wd, R.id.alipayaccount_et_aw, "bee@alipay.example");
		type(wd, R.id.re_alipayaccount_et_aw, "bee@alipay.example");
		type(wd, R.id.re_name_et_aw, "王蜂");
		click(wd, R.id.submit_bt_aw);
		waitUntil(wd::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(380.0, Store.find("users", "uid", "1").getDoubleValue("money"), 0.001);

		click(wd, R.id.tv_right);
		Intent history = next(wd);
		// The history is a transactions screen opened with bundle type 3.
		assertEquals(3, history.getBundleExtra("bundle").getInt("type"));
		TransactionsActivity records = start(TransactionsActivity.class, history);
		waitUntil(() -> rows(records) == 2);
		// Stopping and restarting the wallet makes it show the balance after the withdrawal.
		c.pause().stop().restart();
		waitUntil(() -> text(wallet, R.id.balancenum_tv_am).contains("380.00"));
	}

	/** Rows of a transactions list (the list view counts its header and footer too). */
	static int rows(TransactionsActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.transactions_lv_at);
		// getCount includes header and footer views. For example, with one header, one footer and
		// ten items it returns 12, and this method returns 10.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
