/*
 * Robolectric tests for the order screens, each entered the way a user reaches it: confirming an
 * order and choosing a plan, coupons, receipt, refund, order placed, the mine tab's coupons,
 * invite sharing, instalment bills and points. The OrderTestBase helpers confirm, text, next,
 * assertOpens, addCoupon, markPaid, rows and tap build screens, read labels and pop started
 * intents. Results that screens pass back are fed to the caller by hand through receiveResult.
 * Server-side effects are checked in the Store tables the requests update: bills, refunds, orders
 * and users.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivo.view.webview.MyWebView;
import com.galvivo.view.webview.OnlyShowWebView;
import com.jalrelix.hive.R;

import hive.stub.Store;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders, coupons, receipt, refund, instalment bill and points (issue 9), from where a user reaches them. */
public class OrderJobsTest extends OrderTestBase {

	/** J1: plans, savings, monthly and first payments, agreements and pay now (full and in instalments). */
	@Test
	public void confirmOrderAndChoosePlan() {
		// A comma-decimal default locale makes the asserted "3800.00" prove that prices are
		// formatted with a dot whatever the default locale is.
		Locale.setDefault(Locale.GERMANY); // a comma decimal separator; the host restores the locale after each test
		FirmOrderActivity firm = confirm();
		assertEquals("3800.00", text(firm, R.id.totalprice_tv_af));
		// 12 months preselected: 3800 - 99% = 38.00 saved, 3762 / 12 a month
		assertEquals("38.00", text(firm, R.id.installment_tv_af));
		// The monthly price is 3762 / 12 = 313.50, and the first payment equals one month here.
		assertEquals("313.50", text(firm, R.id.installmentprice_tv_af));
		assertEquals("313.50", text(firm, R.id.firstprice_tv_af));
		// Three months saves 3% of 3800 = 114.00, so the first payment is (3800 - 114) / 3 =
		// 1228.666, shown as 1228.67.
		firm.findViewById(R.id.moneythree_bn_af).performClick();
		assertEquals("114.00", text(firm, R.id.installment_tv_af));
		assertEquals("1228.67", text(firm, R.id.firstprice_tv_af));
		assertTrue(firm.findViewById(R.id.moneythree_bn_af).isSelected());
		// The selected plan button turns the xuanzhong colour, and the previously chosen 12-month
		// button loses it.
		int on = firm.getResources().getColor(R.color.xuanzhong);
		assertEquals(on, ((TextView) firm.findViewById(R.id.moneythree_bn_af)).getCurrentTextColor());
		assertTrue(on != ((TextView) firm.findViewById(R.id.moneytwelve_tn_af)).getCurrentTextColor());
		// Six months saves 2% = 76.00, and (3800 - 76) / 6 = 620.666 rounds to 620.67.
		firm.findViewById(R.id.moneysix_bn_af).performClick();
		assertEquals("76.00", text(firm, R.id.installment_tv_af));
		assertEquals("620.67", text(firm, R.id.installmentprice_tv_af));

		firm.findViewById(R.id.useragreement_tv_af).performClick();
		// The agreement link opens a web page for project 101 through the TripGuideUrl extra.
		assertTrue(next(firm).getStringExtra("TripGuideUrl").endsWith("/h5/agreement/101"));
		firm.findViewById(R.id.ia_tv_af).performClick();
		Intent terms = next(firm);
		assertOpens(OnlyShowWebView.class, terms);
		assertTrue(terms.getStringExtra("TripGuideUrl").endsWith("/h5/instal"));

		// Full payment saves 5% = 190.00, leaving 3610.00, and hides the monthly row.
		firm.findViewById(R.id.checkfull_iv_af).performClick();
		assertEquals("190.00", text(firm, R.id.installment_tv_af));
		assertEquals("3610.00", text(firm, R.id.firstprice_tv_af));
		assertEquals(View.GONE, firm.findViewById(R.id.installmentprice_rl_af).getVisibility());
		// rc_iv_af toggles the agreement tick. With it off, pay starts nothing, so next returns
		// null; the second click turns it back on.
		firm.findViewById(R.id.rc_iv_af).performClick(); // agreement off: pay does nothing
		firm.findViewById(R.id.pay_now).performClick();
		assertNull(next(firm));
		firm.findViewById(R.id.rc_iv_af).performClick();
		firm.findViewById(R.id.pay_now).performClick();
		Intent full = next(firm);
		assertOpens(MyPayActivity.class, full);
		assertEquals("9001", full.getStringExtra("orderId"));
		// The money extra carries the Double's toString form "3610.0", not the two-decimal label.
		assertEquals("3610.0", full.getStringExtra("money"));
		assertEquals("true", full.getStringExtra("havePayPal"));

		firm.findViewById(R.id.checkinstallment_iv_af).performClick();
		firm.findViewById(R.id.moneythree_bn_af).performClick();
		firm.findViewById(R.id.pay_now).performClick();
		// Instalment pay starts MyPayActivity only after a request answers, hence the wait; full
		// payment started it at once.
		waitUntil(() -> shadowOf(firm).peekNextStartedActivity() != null);
		Intent instal = next(firm);
		assertOpens(MyPayActivity.class, instal);
		// The money string is parsed and compared within 0.01, so its exact formatting is not
		// pinned, only 1228.67.
		assertEquals(1228.67, Double.parseDouble(instal.getStringExtra("money")), 0.01);
		assertEquals("false", instal.getStringExtra("havePayPal"));
		// the stand-in made a 3-month plan and the screen pays its first bill
		assertEquals(1, Store.find("bills", "tradeLogId", instal.getStringExtra("orderId")).getIntValue("seq"));
		assertEquals(3, Store.where("bills", "planId", Store.find("bills", "tradeLogId", instal.getStringExtra("orderId")).getString("planId")).size());
	}

	/** J2: coupons in "firm" mode: expired refused, over its limit ignored, above the cap capped, chosen one applied. */
	@Test
	public void applyCouponToOrder() {
		// Going by the position comments below, 601 is worth 500 with no minimum and 602 is worth
		// 50 but needs an order of 5000; 501 and 502 already exist.
		addCoupon("601", 500, 0);
		addCoupon("602", 50, 5000);
		FirmOrderActivity firm = confirm();
		firm.findViewById(R.id.coupon_rl_af).performClick();
		Intent pick = next(firm);
		assertEquals("firm", pick.getStringExtra("firm"));
		// proMoney is the 12-month price after the 38.00 saving: 3800 - 38 = 3762.0.
		assertEquals("3762.0", pick.getStringExtra("proMoney"));
		UsecouponActivity use = coupons(pick);
		ListView list = (ListView) use.findViewById(R.id.xlv_usecoupon);
		// Item positions start after a header at 0, so 1 to 4 are 501, 502, 601 and 602.
		list.performItemClick(null, 2, 0); // 502 expired
		assertEquals(use.getString(R.string.cannot_use), ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// An unmet minimum is ignored silently; the toast count is unchanged.
		list.performItemClick(null, 4, 0); // 602 needs 5000
		assertEquals(toasts, ShadowToast.shownToastCount());
		use.findViewById(R.id.bt_enter).performClick();
		assertEquals(use.getString(R.string.please_select_coupon), ShadowToast.getTextOfLatestToast());
		// Choosing a coupon above the cap opens a dialog naming the 300.0 that will apply.
		// Confirming it returns result code 100 with resultmoney 300.0.
		list.performItemClick(null, 3, 0); // 601 is worth 500, above the cap of 300
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString().contains("300.0"));
		ask.findViewById(R.id.dialog_enter).performClick();
		assertEquals(100, shadowOf(use).getResultCode());
		assertEquals("300.0", shadowOf(use).getResultIntent().getStringExtra("resultmoney"));
		// Robolectric does not route results between activities, so the pick screen's result is
		// delivered to the confirm screen by hand.
		shadowOf(firm).receiveResult(pick, 100, shadowOf(use).getResultIntent());
		assertEquals("300.00", text(firm, R.id.tricketmoney_tv_af));
		assertEquals("288.50", text(firm, R.id.installmentprice_tv_af)); // (3762 - 300) / 12

		// This builds a new pick screen from the same intent, as reopening the picker would.
		UsecouponActivity again = coupons(pick);
		((ListView) again.findViewById(R.id.xlv_usecoupon)).performItemClick(null, 1, 0); // 501, 200
		again.findViewById(R.id.bt_enter).performClick();
		assertEquals("501", shadowOf(again).getResultIntent().getStringExtra("ticketId"));
		shadowOf(firm).receiveResult(pick, 100, shadowOf(again).getResultIntent());
		// Full payment with the 200 coupon gives 3610 - 200 = 3410.00.
		firm.findViewById(R.id.checkfull_iv_af).performClick();
		assertEquals("3410.00", text(firm, R.id.firstprice_tv_af));
		firm.findViewById(R.id.pay_now).performClick();
		Intent pay = next(firm);
		assertEquals("501", pay.getStringExtra("couponId"));
		assertEquals("3410.0", pay.getStringExtra("money"));
	}

	/**
	 * Waits for at least one coupon row, since the list fills from a request after setup.
	 */
	static UsecouponActivity coupons(Intent intent) {
		UsecouponActivity use = Robolectric.buildActivity(UsecouponActivity.class, intent).setup().get();
		waitUntil(() -> rows((ListView) use.findViewById(R.id.xlv_usecoupon)).getCount() > 0);
		return use;
	}

	/** J5: the receipt of a paid order (full payment) and its way back to the applications list. */
	@Test
	public void receiptOfPaidOrder() {
		// markPaid, a base-class helper, records order 9001 as paid with the 3610 full-payment
		// amount.
		markPaid(3610);
		PaySuccessActivity done = receipt("from", "ApplyList");
		assertEquals("3800.00", text(done, R.id.money_text));
		assertTrue(text(done, R.id.order_id).endsWith("9001"));
		// The receipt shows the 3800 list price, a -190.00 saving and 3610.00 paid.
		assertEquals("-190.00", text(done, R.id.tv_preferential));
		assertEquals("3610.00", text(done, R.id.tv_allpay));
		assertEquals(View.GONE, done.findViewById(R.id.ll_spread_use).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.rl_redound).getVisibility());
		// Back is refused on the receipt: onKeyDown returns false and the screen keeps running.
		assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, null) == false && !done.isFinishing());
		done.findViewById(R.id.bt_application_refound).performClick();
		assertEquals("9001", next(done).getStringExtra("orderId"));
		// Because the extra from is ApplyList, leaving goes to ApplyActivity and asks it to
		// refresh.
		done.backClick();
		Intent back = next(done);
		assertOpens(ApplyActivity.class, back);
		assertEquals("true", back.getStringExtra("NeedRefush"));
	}

	/**
	 * A visible scroll view means the order request has answered and the receipt is filled in, so
	 * callers can read its labels.
	 */
	static PaySuccessActivity receipt(String key, String value) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("orderId", "9001")
				.putExtra(key, value);
		PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, i).setup().get();
		waitUntil(() -> done.findViewById(R.id.view_scrollview).getVisibility() == View.VISIBLE);
		return done;
	}

	/** J6: refund with the stand-in's notes; no reason and an empty "other" are refused. */
	@Test
	public void askForRefund() {
		markPaid(3610);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RefundApplicationActivity.class).putExtra("orderId", "9001");
		RefundApplicationActivity refund = Robolectric.buildActivity(RefundApplicationActivity.class, i).setup().get();
		// The submit checks are only meaningful once the refund notes have loaded.
		waitUntil(() -> text(refund, R.id.must_know).startsWith("退款须知"));
		refund.findViewById(R.id.submit).performClick();
		assertEquals(refund.getString(R.string.select_reson), ShadowToast.getTextOfLatestToast());
		// Choosing rl_four shows the free-text field; submitting it empty is refused with its own
		// toast.
		refund.findViewById(R.id.rl_four).performClick();
		assertEquals(View.VISIBLE, refund.findViewById(R.id.other_reasons).getVisibility());
		refund.findViewById(R.id.submit).performClick();
		assertEquals(refund.getString(R.string.please_write_reasons), ShadowToast.getTextOfLatestToast());
		// Switching to the second preset reason makes submit valid. The reason stored is that
		// option's string, and order 9001 moves to status "4".
		refund.findViewById(R.id.rl_two).performClick();
		refund.findViewById(R.id.submit).performClick();
		waitUntil(() -> shadowOf(refund).peekNextStartedActivity() != null);
		Intent ok = next(refund);
		assertOpens(ApplySuccessActivity.class, ok);
		assertEquals("refund", ok.getStringExtra("refund"));
		assertEquals(refund.getString(R.string.checked_two), Store.table("refunds").getJSONObject(0).getString("reason"));
		assertEquals("4", Store.find("orders", "orderId", "9001").getString("status"));
	}

	/** J7: order placed, pay later: pay forwards the order, "look around" and Back go to discover. */
	@Test
	public void orderPlacedPayLater() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderSuccessActivity.class)
				.putExtra("orderSuccessText", "订单已提交").putExtra("orderId", "9001").putExtra("money", "3610.0")
				.putExtra("havePayPal", "true");
		OrderSuccessActivity placed = Robolectric.buildActivity(OrderSuccessActivity.class, i).setup().get();
		assertEquals("订单已提交", text(placed, R.id.tv_ordersuccess));
		placed.findViewById(R.id.btn_gopay).performClick();
		Intent pay = next(placed);
		assertOpens(MyPayActivity.class, pay);
		assertEquals("9001", pay.getStringExtra("orderId"));
		assertEquals("3610.0", pay.getStringExtra("money"));
		placed.findViewById(R.id.tv_gosee).performClick();
		assertEquals("FoundFragment", next(placed).getStringExtra("turnToPage"));
		placed.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertOpens(MainTwoActivity.class, next(placed));
	}

	/**
	 * Opens MainTwoActivity on its second tab and lets the tab's requests settle, so its rows can
	 * be clicked at once.
	 */
	static MainTwoActivity mineTab() {
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		main.findViewById(R.id.rb_tab2).performClick();
		settle();
		return main;
	}

	/** J8: my coupons from the mine tab: expired marked, redeem a code, the rules page. */
	@Test
	public void myCouponsAndRedeemCode() {
		MainTwoActivity main = mineTab();
		main.findViewById(R.id.my_couponss_fm).performClick();
		Intent open = next(main);
		assertOpens(UsecouponActivity.class, open);
		UsecouponActivity mine = coupons(open);
		ListView list = (ListView) mine.findViewById(R.id.xlv_usecoupon);
		// The first coupon row hides the expired mark and the second shows it.
		assertEquals(View.GONE, rows(list).getView(0, null, list).findViewById(R.id.is_expire).getVisibility());
		assertEquals(View.VISIBLE, rows(list).getView(1, null, list).findViewById(R.id.is_expire).getVisibility());
		// An empty code is refused locally; an invalid code is refused only after the server
		// answers, hence the wait.
		mine.findViewById(R.id.fb_send_btn).performClick();
		assertEquals(mine.getString(R.string.excode_isnull), ShadowToast.getTextOfLatestToast());
		((EditText) mine.findViewById(R.id.fb_send_content)).setText("NOPE");
		mine.findViewById(R.id.fb_send_btn).performClick();
		waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) mine.findViewById(R.id.fb_send_content)).setText("HIVE2026");
		mine.findViewById(R.id.fb_send_btn).performClick();
		waitUntil(() -> rows(list).getCount() == 3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("50"));
		tap(mine, R.id.tv_right);
		Intent rules = next(mine);
		assertOpens(MyWebView.class, rules);
		assertTrue(rules.getStringExtra("url").endsWith("/couponIntro"));
	}

	/** J9: the invite coupon's amount and the share sheet. */
	@Test
	public void shareInviteCoupon() {
		MainTwoActivity main = mineTab();
		main.findViewById(R.id.my_preferential).performClick();
		ShareCouponActivity share = Robolectric.buildActivity(ShareCouponActivity.class, next(main)).setup().get();
		// The amount label fills in from a request; "￥100" is the invite coupon's value.
		waitUntil(() -> text(share, R.id.tv_coupon_money).equals("￥100"));
		share.findViewById(R.id.bt_sharenow).performClick();
		Intent sheet = next(share);
		assertOpens(ShareActivity.class, sheet);
		assertTrue(sheet.getStringExtra("shareUrl").endsWith("/share/invite?uid=1"));
		assertEquals("送你一张Hive旅行优惠券", sheet.getStringExtra("shareTitle"));
	}

	/** J10: the bill of a 12-month plan, its two dialogs, and paying the due row from the balance. */
	@Test
	public void instalmentBillAndPayDueRow() {
		// Paying with the preselected 12-month plan creates the plan that the bill screen lists;
		// the wait ensures that request has answered.
		FirmOrderActivity firm = confirm();
		firm.findViewById(R.id.pay_now).performClick();
		waitUntil(() -> shadowOf(firm).peekNextStartedActivity() != null);
		MainTwoActivity main = mineTab();
		main.findViewById(R.id.my_spreadpayments_fm).performClick();
		SpreadProjectActivity plans = Robolectric.buildActivity(SpreadProjectActivity.class, next(main)).setup().get();
		ListView planList = (ListView) plans.findViewById(R.id.lv_spreadproject);
		waitUntil(() -> planList.getAdapter().getCount() == 1);
		planList.performItemClick(null, 0, 0);
		ActivityController<SpreadAccountActivity> billScreen = Robolectric.buildActivity(SpreadAccountActivity.class, next(plans)).setup();
		SpreadAccountActivity bill = billScreen.get();
		ListView list = (ListView) bill.findViewById(R.id.lv_spreadaccount);
		// A 12-month plan shows 12 bill rows behind the header.
		waitUntil(() -> rows(list).getCount() == 12);
		View head = list.getAdapter().getView(0, null, list);
		// getAdapter, not the wrapped adapter, is used here so that position 0 is the header with
		// the 3762 total still owed.
		assertEquals("3,762.00", ((TextView) head.findViewById(R.id.tv_head_willpaymoney)).getText().toString());
		// Only the due row shows a pay button; later rows show the not-yet-due text.
		View due = rows(list).getView(0, null, list), later = rows(list).getView(1, null, list);
		assertEquals("313.50", ((TextView) due.findViewById(R.id.tv_item_everycycmoney)).getText().toString());
		assertEquals(View.VISIBLE, due.findViewById(R.id.btn_item_pay).getVisibility());
		assertEquals(View.GONE, later.findViewById(R.id.btn_item_pay).getVisibility());
		assertEquals(bill.getString(R.string.willpay_forspread), ((TextView) later.findViewById(R.id.tv_item_willpay)).getText());

		// The second row's note dialog numbers it 2 of 12.
		later.findViewById(R.id.iv_item_note).performClick();
		assertEquals("2/12", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cycnum)).getText().toString());
		head.findViewById(R.id.iv_head_instructions).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("12", ((TextView) rules.findViewById(R.id.tv_dialog_spreadnums)).getText().toString());
		assertTrue(((TextView) rules.findViewById(R.id.tv_dialog_wayforoverdue)).getText().length() > 0);

		due.findViewById(R.id.btn_item_pay).performClick();
		Intent payIntent = next(bill);
		assertEquals("313.50", payIntent.getStringExtra("money"));
		payFromBalance(payIntent);
		// Restarting runs onStart, which reloads the bill after the payment.
		billScreen.pause().stop().restart().resume(); // back on the bill: onStart reloads it
		// the paid row goes below the unpaid ones: the second instalment is on top, to pay
		waitUntil(() -> ((TextView) rows(list).getView(11, null, list).findViewById(R.id.tv_item_willpay)).getText()
				.equals(bill.getString(R.string.spread_end)));
		// The balance of 500 less the first 313.50 leaves 186.50, less than the next 313.50, so it
		// is raised before the second bill is paid.
		Store.find("users", "uid", "1").put("money", 1000.0);
		rows(list).getView(0, null, list).findViewById(R.id.btn_item_pay).performClick();
		Intent second = next(bill);
		// After the reload the top row is bill seq 2.
		assertEquals(2, Store.find("bills", "tradeLogId", second.getStringExtra("orderId")).getIntValue("seq"));
		payFromBalance(second);
	}

	/**
	 * Waits for the balance label so that the balance option is loaded before it is chosen, then
	 * waits for the screen to finish. The matching bill's success flag must end up 1.
	 */
	private static void payFromBalance(Intent payIntent) {
		MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, payIntent).setup().get();
		waitUntil(() -> text(pay, R.id.hivepay_text_two).length() > 0);
		pay.findViewById(R.id.selecthivepay_iv_am).performClick();
		pay.findViewById(R.id.surepay_btn_am).performClick();
		waitUntil(pay::isFinishing);
		assertEquals(1, Store.find("bills", "tradeLogId", payIntent.getStringExtra("orderId")).getIntValue("success"));
	}

	/** J11: points: the two tabs switch pages, colours and slide the underline. */
	@Test
	public void pointsTabs() {
		MainTwoActivity main = mineTab();
		main.findViewById(R.id.my_points).performClick();
		MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class, next(main)).setup().get();
		ViewPager pager = (ViewPager) points.findViewById(R.id.viewpager);
		points.findViewById(R.id.tab_points_deduction).performClick();
		// Idling lets the pager's posted page change run before its item is read.
		shadowOf(points.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xff52aa2c, ((TextView) points.findViewById(R.id.tab_points_deduction)).getCurrentTextColor());
		assertEquals(0xff4d4d4d, ((TextView) points.findViewById(R.id.tab_my_points)).getCurrentTextColor());
		// Evaluating the animation 1000 ms after its start should reach its end, where the
		// underline has moved half the screen width, within 2 px.
		Animation slide = points.findViewById(R.id.line_below_button).getAnimation();
		slide.initialize(0, 0, 0, 0);
		Transformation t = new Transformation();
		slide.getTransformation(slide.getStartTime() + 1000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		assertEquals(points.getScreenWidth() / 2, m[Matrix.MTRANS_X], 2);
		points.findViewById(R.id.tab_my_points).performClick();
		assertEquals(0, pager.getCurrentItem());
	}
}
