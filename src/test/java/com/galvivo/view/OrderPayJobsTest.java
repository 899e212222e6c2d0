/*
 * Robolectric tests for MyPayActivity's Alipay, PayPal and balance options, each built by the base
 * helper payScreen(couponId, money, infoId) for order 9001. The tests pick an option, confirm, and
 * check the toast, whether the screen finishes, any started page, and the order status and balance
 * in Store.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.galvivo.view.webview.PayPalWebView;
import com.jalrelix.hive.R;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J3: the payment screen's four ways (WeChat Pay: OrderWxPayTest). */
public class OrderPayJobsTest extends OrderTestBase {

	@Test
	public void alipayAnswersUnpaidAndCloses() {
		MyPayActivity pay = payScreen(null, "3610.0", "101");
		// The needed amount is shown with two decimals, and the balance label shows user 1's
		// 500.00.
		assertEquals("3610.00", text(pay, R.id.needmoeny_tv_am));
		assertEquals("500.00", text(pay, R.id.hivepay_text_two));
		pay.findViewById(R.id.selectalbbpay_iv_am).performClick();
		pay.findViewById(R.id.surepay_btn_am).performClick();
		waitUntil(pay::isFinishing);
		assertEquals(pay.getString(R.string.pay_fair), ShadowToast.getTextOfLatestToast());
		// PayTask.orders records each order string sent to Alipay; the last one carries the amount
		// as "3610.00". The reported result is unpaid, so the pay_fair toast is shown and the
		// order moves to status "2".
		assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains("total_fee=\"3610.00\""));
		assertEquals("2", Store.find("orders", "orderId", "9001").getString("status"));
	}

	@Test
	public void payPalOpensItsPage() {
		MyPayActivity pay = payScreen(null, "3610.0", "101");
		pay.findViewById(R.id.selectpaypal_iv_am).performClick();
		pay.findViewById(R.id.surepay_btn_am).performClick();
		waitUntil(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
		// PayPal opens its web page with the order id as token and keeps the pay screen open
		// underneath.
		Intent page = next(pay);
		assertOpens(PayPalWebView.class, page);
		assertTrue(page.getStringExtra("url").endsWith("/paypal/checkout?token=9001"));
		assertEquals("ApplyList", page.getStringExtra("from"));
		assertFalse(pay.isFinishing());
	}

	/** Balance pay from the applications list (no infoId), with a coupon: refused while short, paid once covered. */
	@Test
	public void balancePayFollowsTheBalance() {
		// No infoId marks a payment from the applications list, which on success returns to
		// ApplyActivity with a refresh flag.
		MyPayActivity pay = payScreen("501", "3410.0", null);
		pay.findViewById(R.id.selecthivepay_iv_am).performClick();
		pay.findViewById(R.id.surepay_btn_am).performClick();
		// With 500 against 3410 the server refuses, and the screen stays open so the user can
		// retry.
		waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		Store.find("users", "uid", "1").put("money", 10000.0);
		// The same screen is confirmed again after the top-up, without being rebuilt.
		pay.findViewById(R.id.surepay_btn_am).performClick();
		waitUntil(pay::isFinishing);
		assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		Intent list = next(pay);
		assertOpens(ApplyActivity.class, list);
		assertEquals("true", list.getStringExtra("NeedRefush"));
		assertEquals("3", Store.find("orders", "orderId", "9001").getString("status"));
		assertEquals(6590.0, Store.find("users", "uid", "1").getDoubleValue("money"), 0.001); // 3610 - 200 coupon
	}
}
