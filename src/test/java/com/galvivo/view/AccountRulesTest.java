/*
 * Covers the refusals and side branches of the account, profile, settings and wallet screens. Each
 * test types input that a screen or the server must refuse, then checks the toast and that nothing
 * moved on: no token in UserInfo, no started screen, and no change in Store. Checks made on the
 * device are asserted right after the click against the app's string resources. Refusals from the
 * server come back as reply text, so the test waits until that toast appears.
 */
package com.galvivo.view;

import static com.galvivo.view.AccountJobsTest.awaitNext;
import static com.galvivo.view.AccountJobsTest.click;
import static com.galvivo.view.AccountJobsTest.next;
import static com.galvivo.view.AccountJobsTest.rows;
import static com.galvivo.view.AccountJobsTest.screen;
import static com.galvivo.view.AccountJobsTest.start;
import static com.galvivo.view.AccountJobsTest.text;
import static com.galvivo.view.AccountJobsTest.type;
import static com.galvivo.view.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks, branches and error paths the account, profile, settings and wallet jobs rest on. */
public class AccountRulesTest extends HiveTestBase {

	static String toast() {
		// Returns the last toast shown, which stays in place until another one appears. Waiting
		// for a given text is how the tests notice a server refusal.
		return ShadowToast.getTextOfLatestToast();
	}

	static String str(Activity a, int id) {
		return a.getString(id);
	}

	@Test
	public void loginRefusesBadNumberPasswordFormatAndWrongPassword() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// A seven-digit number fails the number check, so the toast appears before any request is
		// sent.
		type(login, R.id.phonenumber_et_al, "1380000");
		type(login, R.id.psw_et_al, "123456");
		click(login, R.id.login_btn_al);
		assertEquals(str(login, R.string.wrongnumber), toast());
		type(login, R.id.phonenumber_et_al, "13800000001");
		// A two-character password fails the format check on the device.
		type(login, R.id.psw_et_al, "12");
		click(login, R.id.login_btn_al);
		assertEquals(str(login, R.string.wrongpsw), toast());
		// A well-formed but wrong password reaches the server, which refuses it.
		type(login, R.id.psw_et_al, "999999");
		click(login, R.id.login_btn_al);
		waitUntil(() -> "密码错误".equals(toast()));
		assertEquals("", user().getToken());
		assertNull(next(login));
	}

	@Test
	public void loginWithInfoIdReturnsToDetailPage() {
		// With an infoId, a successful login returns to the detail page and hands that id back.
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("infoId", "101").putExtra("from", "详情"));
		type(login, R.id.phonenumber_et_al, "13800000002");
		type(login, R.id.psw_et_al, "654321");
		click(login, R.id.login_btn_al);
		Intent back = awaitNext(login);
		assertEquals(DetailPageActivity.class.getName(), screen(back));
		assertEquals("101", back.getStringExtra("infoId"));
		assertEquals("2", user().getUid());
	}

	/** Callers put "from": login reports it and hands it on to registration. */
	@Test
	public void loginKeepsWhereItCameFrom() {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", "我的"));
		type(login, R.id.phonenumber_et_al, "13800000001");
		type(login, R.id.psw_et_al, "123456");
		click(login, R.id.login_btn_al);
		// events and eventAttributes are parallel lists, so lastIndexOf finds the attribute map of
		// the latest login click.
		int i = MobclickAgent.events.lastIndexOf("loginClick");
		assertEquals("我的", MobclickAgent.eventAttributes.get(i).get("loginfrom"));
		click(login, R.id.regist_rl_al);
		assertEquals("我的", next(login).getStringExtra("from"));
	}

	@Test
	public void registerRefusesBadNumberCodePasswordAndWrongCode() {
		RegistActivity reg = start(RegistActivity.class, new Intent());
		type(reg, R.id.phonenumber_et_ar, "12345");
		// Five digits fail the number check before any request is sent.
		click(reg, R.id.sendcode_btn_ar);
		assertEquals(str(reg, R.string.wrongnumber), toast());
		type(reg, R.id.phonenumber_et_ar, "13800000001");
		// The server refuses a number that is already registered, and the send button stays
		// enabled with no countdown.
		click(reg, R.id.sendcode_btn_ar);
		waitUntil(() -> "该手机号已注册".equals(toast()));
		assertTrue(reg.findViewById(R.id.sendcode_btn_ar).isEnabled());

		type(reg, R.id.phonenumber_et_ar, "13900000009");
		click(reg, R.id.sendcode_btn_ar);
		waitUntil(() -> Store.lastCode("13900000009") != null);
		// "12a" fails the code format check on the device, then "a b" fails the password check.
		type(reg, R.id.authcode_et_ar, "12a");
		type(reg, R.id.psw_et_ar, "abc123");
		click(reg, R.id.regist_btn_ar);
		assertEquals(str(reg, R.string.wrongcode), toast());
		type(reg, R.id.authcode_et_ar, Store.lastCode("13900000009"));
		type(reg, R.id.psw_et_ar, "a b");
		click(reg, R.id.regist_btn_ar);
		assertEquals(str(reg, R.string.wrongpsw), toast());
		// Picks a well-formed code that is sure to differ from the recorded one: "111111" if the
		// real code is "000000", and "000000" otherwise.
		String wrong = Store.lastCode("13900000009").equals("000000") ? "111111" : "000000";
		type(reg, R.id.authcode_et_ar, wrong);
		type(reg, R.id.psw_et_ar, "abc123");
		click(reg, R.id.regist_btn_ar);
		// The latest dialog existing but no longer showing means the request was sent and its
		// reply handled.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", user().getToken());
		// After the refused code, the server has no user with this phone.
		assertNull(Store.find("users", "phone", "13900000009"));
	}

	@Test
	public void resetRefusesDifferingPasswords() {
		ModifyPswActivity mod = start(ModifyPswActivity.class, new Intent());
		type(mod, R.id.phonenumber_et_am, "13800000001");
		type(mod, R.id.authcode_et_am, "1234");
		type(mod, R.id.psw_et_am, "newpass1");
		type(mod, R.id.pswagaing_et_am, "newpass2");
		click(mod, R.id.submit_btn_am);
		// The two passwords are compared on the device. No dialog has been shown in this test, so
		// a null latest dialog shows nothing was sent.
		assertEquals(str(mod, R.string.psw_difference), toast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void relateRefusesEmptyFieldsAndWrongPassword() {
		// Built with the openId and platform extras that the experience screen passes on.
		RelateActivity relate = start(RelateActivity.class,
				new Intent().putExtra("openId", "qq-local-openid").putExtra("platform", "2"));
		// Empty fields are checked in order, phone first and then password.
		click(relate, R.id.releated_btn_ar);
		assertEquals(str(relate, R.string.input_phonenumber), toast());
		type(relate, R.id.phone_et_ar, "13800000001");
		click(relate, R.id.releated_btn_ar);
		assertEquals(str(relate, R.string.input_password), toast());
		type(relate, R.id.password_et_ar, "000000");
		click(relate, R.id.releated_btn_ar);
		waitUntil(() -> "手机号或密码错误".equals(toast()));
		assertEquals("", user().getToken());
		// After the refusal, user 1's openIds map is still empty.
		assertEquals(0, Store.find("users", "uid", "1").getJSONObject("openIds").size());
	}

	@Test
	public void weiboUnlinkedOffersExperienceWithItsIdentity() {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra("infoId", "102"));
		// With no linked account, Weibo login forwards to the experience screen as platform "3",
		// with the openId and a temporary name.
		click(login, R.id.sina_iv_al);
		Intent toExp = awaitNext(login);
		assertEquals(ExperienceActivity.class.getName(), screen(toExp));
		assertEquals("3", toExp.getStringExtra("platform"));
		assertEquals("1000000001", toExp.getStringExtra("openId"));
		ExperienceActivity exp = start(ExperienceActivity.class, toExp);
		assertEquals(toExp.getStringExtra("tempName"), text(exp, R.id.nickname_tv_ae));
		click(exp, R.id.experience_btn_ae);
		Intent detail = awaitNext(exp);
		assertEquals(DetailPageActivity.class.getName(), screen(detail));
		// The infoId given to login is carried through the experience screen to the detail page.
		assertEquals("102", detail.getStringExtra("infoId"));
	}

	@Test
	public void emptyNicknameOrEmailSendsNothingAndRejectedEmailStays() {
		AccountJobsTest.login("1");
		ModifyNicknameActivity nick = start(ModifyNicknameActivity.class, new Intent());
		type(nick, R.id.nickname_et_ma, "");
		click(nick, R.id.tv_right);
		// Saving an empty nickname shows no dialog and keeps the screen open, so nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(nick.isFinishing());

		ModifyEmailActivity mail = start(ModifyEmailActivity.class, new Intent());
		// The delete icon empties the email field, so that save sends nothing either.
		click(mail, R.id.delete_iv_amm);
		click(mail, R.id.tv_right);
		assertNull(ShadowDialog.getLatestDialog());
		type(mail, R.id.email_et_amm, "not-an-email");
		click(mail, R.id.tv_right);
		// A malformed email is refused by the server rather than on the device.
		waitUntil(() -> "邮箱格式不正确".equals(toast()));
		assertFalse(mail.isFinishing());
		assertEquals("", user().getEmail());
		// The local email stays empty while the server keeps its own stored email.
		assertEquals("bee@example.com", Store.find("users", "uid", "1").getString("email"));
	}

	@Test
	public void settingsWithoutUserHideLogoutAndAskLoginForPassword() {
		SettingActivity set = start(SettingActivity.class, new Intent());
		// With no user signed in, the logout row is hidden.
		assertEquals(View.GONE, set.findViewById(R.id.loginout).getVisibility());
		click(set, R.id.forgetpsw_rl_fc);
		assertEquals(LoginActivity.class.getName(), screen(next(set)));
	}

	@Test
	public void logoutCancelKeepsTheUser() {
		AccountJobsTest.login("1");
		SettingActivity set = start(SettingActivity.class, new Intent());
		click(set, R.id.loginout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		// Cancelling closes the dialog but keeps the token and starts no screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("token-1", user().getToken());
		assertNull(next(set));
	}

	@Test
	public void withdrawalChecksInOrderAndServerRefusesOverBalance() {
		AccountJobsTest.login("1");
		WithdrawalActivity wd = start(WithdrawalActivity.class, new Intent());
		waitUntil(() -> text(wd, R.id.balancenum_tv_aw).contains("500.00"));
		int[] fields = { R.id.withmoney_et_aw, R.id.alipayaccount_et_aw, R.id.re_alipayaccount_et_aw, R.id.re_name_et_aw };
		int[] toasts = { R.string.plase_write_money, R.string.plase_write, R.string.plase_rewrite, R.string.plase_write_realname };
		String[] values = { "900", "bee@alipay.example", "other@alipay.example", "王蜂" };
		// Each submit fills one more field than the last. At step i, fields 0 to i−1 are filled
		// and field i's prompt appears. For example, step 0 has no amount and gets the amount
		// prompt, then 900 is typed.
		for (int i = 0; i < fields.length; i++) {
			click(wd, R.id.submit_bt_aw);
			assertEquals(str(wd, toasts[i]), toast());
			type(wd, fields[i], values[i]);
		}
		click(wd, R.id.submit_bt_aw);
		// The confirmed account differs from the first one, so the confirmation field is cleared
		// and takes focus.
		assertEquals(str(wd, R.string.withdrawal_null), toast());
		assertEquals("", text(wd, R.id.re_alipayaccount_et_aw));
		assertTrue(wd.findViewById(R.id.re_alipayaccount_et_aw).hasFocus());

		type(wd, R.id.re_alipayaccount_et_aw, "bee@alipay.example");
		click(wd, R.id.submit_bt_aw);
		// 900 passes every check on the device, but the server refuses it against a balance of 500
		// and leaves the money unchanged.
		waitUntil(() -> "余额不足".equals(toast()));
		assertFalse(wd.isFinishing());
		assertEquals(500.0, Store.find("users", "uid", "1").getDoubleValue("money"), 0.001);
	}

	@Test
	public void transactionsPageOnOnlyWhileFull() {
		AccountJobsTest.login("1");
		// Adds eleven trades for user 1 directly in the server's store before the screen loads.
		for (int i = 0; i < 11; i++) {
			JSONObject t = new JSONObject();
			t.put("id", "t" + i);
			t.put("uid", "1");
			t.put("type", "3");
			t.put("isConsume", "1");
			t.put("money", 1);
			t.put("tradeTime", "2026-01-01 10:00");
			Store.table("trades").add(t);
		}
		android.os.Bundle type4 = new android.os.Bundle();
		type4.putInt("type", 4);
		TransactionsActivity trades = start(TransactionsActivity.class, new Intent().putExtra("bundle", type4));
		// The list shows 10 rows after the first page, 12 after one load-more, and 10 again after
		// a refresh, which reloads from the first page.
		waitUntil(() -> rows(trades) == 10);
		trades.onLoadMore();
		waitUntil(() -> rows(trades) == 12);
		trades.onRefresh();
		waitUntil(() -> rows(trades) == 10);
	}

	@Test
	public void walletWithoutValidUserShowsServerMessage() {
		UserInfo u = user();
		u.setUid("1");
		// A token the server does not accept makes the wallet reply with a message instead of a
		// balance.
		u.setToken("stale");
		MyAccontActivity wallet = start(MyAccontActivity.class, new Intent());
		waitUntil(() -> "请先登录".equals(toast()));
		// The balance text stays empty when the wallet request is refused.
		assertEquals("", text(wallet, R.id.balancenum_tv_am));
	}
}
