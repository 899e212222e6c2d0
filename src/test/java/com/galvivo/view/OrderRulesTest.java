/*
 * Drives the order confirmation, payment, receipt, refund, coupon, share and bill screens through
 * Robolectric against the local API routes and Store tables, checking refusals, failed requests
 * and derived amounts. Each test builds its activity from an Intent, waits on a view or a toast,
 * then clicks and inspects the next started intent. Several tests break the network first with
 * serverDown and call ApiServer.start later, and the retry or second request that follows is
 * expected to reach the server. The signed-in uid and order 9001 come from the inherited setup,
 * and some tests add rows to Store tables directly.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;

import hive.stub.ApiServer;
import hive.stub.ShopRoutes;
import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths the order, payment and coupon jobs rest on. */
public class OrderRulesTest extends OrderTestBase {

	/**
	 * Points the hive.api system property at port 1 on the local host so the screens' next
	 * requests fail; ApiServer.start is called afterwards wherever a later request must succeed.
	 */
	static void serverDown() {
		System.setProperty("hive.api", "http://127.0.0.1:1");
	}

	/** An order not open for payment is refused; a failed request shows the retry page, whose tap reloads. */
	@Test
	public void confirmRefusedOrUnreachable() {
		// With order 9002 the server's refusal must surface as the server_exception toast, while
		// father_ll_af, the loaded content, stays hidden.
		Intent review = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class).putExtra("orderId", "9002");
		FirmOrderActivity refused = Robolectric.buildActivity(FirmOrderActivity.class, review).setup().get();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(refused.getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.findViewById(R.id.father_ll_af).getVisibility() != View.VISIBLE);
		refused.findViewById(R.id.pay_now).performClick(); // nothing loaded: pay does nothing
		assertNull(next(refused));

		// The network now fails before order 9001 loads, so the retry page defaultpage_in_ad is
		// what becomes visible.
		serverDown();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class).putExtra("orderId", "9001");
		FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class, i).setup().get();
		waitUntil(() -> firm.findViewById(R.id.defaultpage_in_ad).getVisibility() == View.VISIBLE);
		// The server is started only after the retry page shows, so the first request fails and
		// the click on the retry page is the one that succeeds.
		ApiServer.start();
		firm.findViewById(R.id.defaultpage_in_ad).performClick();
		waitUntil(() -> firm.findViewById(R.id.father_ll_af).getVisibility() == View.VISIBLE);
		// A successful reload both shows the content and sets the retry page to GONE, not merely
		// INVISIBLE.
		assertEquals(View.GONE, firm.findViewById(R.id.defaultpage_in_ad).getVisibility());
	}

	/** A project without instalments hides the plans and locks the page to full payment. */
	@Test
	public void noInstalmentsMeansFullPayment() {
		// Clones order 9001 as 9003 with project 102 and a money of 5000; the test relies on
		// project 102 offering no instalment plans.
		JSONObject o = (JSONObject) Store.find("orders", "orderId", "9001").clone();
		o.put("orderId", "9003");
		o.put("infoId", "102");
		o.put("money", 5000);
		Store.table("orders").add(o);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class).putExtra("orderId", "9003");
		FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class, i).setup().get();
		waitUntil(() -> firm.findViewById(R.id.father_ll_af).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, firm.findViewById(R.id.allowinstal_one_af).getVisibility());
		assertEquals(View.GONE, firm.findViewById(R.id.installmentprice_rl_af).getVisibility());
		// Worked numbers: 250.00 plus 4750.00 makes the order's 5000, and 250 is 5% of it; the
		// 4750 shown in firstprice_tv_af is the sum the pay intent carries.
		assertEquals("250.00", text(firm, R.id.installment_tv_af));
		assertEquals("4750.00", text(firm, R.id.firstprice_tv_af));
		firm.findViewById(R.id.pay_now).performClick();
		Intent pay = next(firm);
		// The money extra is the text of a double, so 4750 arrives as "4750.0", not the
		// two-decimal text shown on the page.
		assertEquals("4750.0", pay.getStringExtra("money"));
		// Full payment keeps havePayPal as the string "true", unlike the instalment case checked
		// in payScreenShowsWhatItIsGiven.
		assertEquals("true", pay.getStringExtra("havePayPal"));
	}

	/** The payment screen: no PayPal for instalments, a missing sum shows 0.00, a failed balance fetch toasts. */
	@Test
	public void payScreenShowsWhatItIsGiven() {
		serverDown();
		// No money extra is given, and havePayPal is passed as the string "false", not as a
		// boolean extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class).putExtra("orderId", "9001")
				.putExtra("havePayPal", "false");
		MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, i).setup().get();
		// This check and the next run straight after setup without waiting, so they depend on the
		// intent extras alone: the missing sum shows as 0.00.
		assertEquals("0.00", text(pay, R.id.needmoeny_tv_am));
		assertEquals(View.GONE, pay.findViewById(R.id.paypal_rl_am).getVisibility());
		// Only the balance fetch needs the network, so its failure arrives later as the
		// get_account_fair toast.
		waitUntil(() -> pay.getString(R.string.get_account_fair).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The receipt of an instalment plan, and where its back arrow leads for each origin. */
	@Test
	public void receiptOfInstalmentAndBackRoutes() {
		// Starts from the loaded confirmation of order 9001 opened with from ApplyList; the plan
		// paid here is twelve months, which the receipt later shows as tv_spread_qi 12.
		FirmOrderActivity firm = confirm();
		firm.findViewById(R.id.pay_now).performClick(); // 12 months
		waitUntil(() -> shadowOf(firm).peekNextStartedActivity() != null);
		// The bill's id reaches the payment screen as its orderId extra and is looked up below as
		// a tradeLogId in the bills table.
		String bill = next(firm).getStringExtra("orderId");
		// Before the bill is marked paid, the receipt's request is answered with an error and
		// shows the server_exception toast.
		PaySuccessActivity unpaid = OrderJobsTest.receipt("from", "notic");
		assertEquals(unpaid.getString(R.string.server_exception), ShadowToast.getTextOfLatestToast());
		// Marks the bill paid through the route helper with 313.5, the amount the receipt then
		// shows in tv_qimoney as 313.50.
		ShopRoutes.paid(Store.find("bills", "tradeLogId", bill), "alipay", 313.5, null);

		PaySuccessActivity notice = OrderJobsTest.receipt("from", "notic");
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_spread_use).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.ll_allpay_use).getVisibility());
		assertEquals("12", text(notice, R.id.tv_spread_qi));
		assertEquals("313.50", text(notice, R.id.tv_qimoney));
		assertEquals("-38.00", text(notice, R.id.tv_preferential));
		// Back from a receipt opened with from notic leads to the message center.
		notice.backClick();
		assertOpens(MessageCenterActivity.class, next(notice));

		// Opened from the application list the receipt takes order_payend as its title, and back
		// starts no screen, as it does when opened from the bill list.
		PaySuccessActivity card = OrderJobsTest.receipt("applylist", "applylist");
		assertEquals(card.getString(R.string.order_payend), text(card, R.id.tv_center));
		card.backClick();
		assertNull(next(card));
		PaySuccessActivity bills = OrderJobsTest.receipt("from", "spreadAccountActivity");
		bills.backClick();
		assertNull(next(bills));
		// With only infoId set, back starts a screen carrying the same infoId; with no origin at
		// all it asks for the FoundFragment page through turnToPage.
		PaySuccessActivity detail = OrderJobsTest.receipt("infoId", "101");
		detail.backClick();
		assertEquals("101", next(detail).getStringExtra("infoId"));
		PaySuccessActivity none = OrderJobsTest.receipt("from", null);
		none.backClick();
		assertEquals("FoundFragment", next(none).getStringExtra("turnToPage"));
	}

	/** The server refuses a refund of an unpaid order; a failed request says so. */
	@Test
	public void refundRefusedOrUnreachable() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RefundApplicationActivity.class).putExtra("orderId", "9001");
		RefundApplicationActivity refund = Robolectric.buildActivity(RefundApplicationActivity.class, i).setup().get();
		// rl_one is selected before submitting; the refusal comes from the server because order
		// 9001 is unpaid, and the refunds table must stay empty.
		refund.findViewById(R.id.rl_one).performClick();
		refund.findViewById(R.id.submit).performClick();
		waitUntil(() -> refund.getString(R.string.apply_faild).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Store.table("refunds").isEmpty());
		// The same activity is reused, so the second submit is expected to read the changed
		// hive.api property and fail with inter_error instead of apply_faild.
		serverDown();
		refund.findViewById(R.id.submit).performClick();
		waitUntil(() -> refund.getString(R.string.inter_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A user with no coupons sees the empty view; each code is redeemed once. */
	@Test
	public void couponsEmptyAndCodeOnce() {
		// Signs in as uid 2, replacing the uid 1 of the shared setup; the test relies on uid 2
		// having no coupons, so the empty layout shows and the list is GONE.
		login("2");
		UsecouponActivity mine = Robolectric.buildActivity(UsecouponActivity.class).setup().get();
		waitUntil(() -> mine.findViewById(R.id.include_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, mine.findViewById(R.id.xlv_usecoupon).getVisibility());
		((android.widget.EditText) mine.findViewById(R.id.fb_send_content)).setText("hive2026");
		mine.findViewById(R.id.fb_send_btn).performClick();
		// rows unwraps any header adapter, so the count is of coupons only; the redeemed code must
		// add exactly one row and make the list visible again.
		ListView list = (ListView) mine.findViewById(R.id.xlv_usecoupon);
		waitUntil(() -> rows(list).getCount() == 1 && list.getVisibility() == View.VISIBLE);
		// The text box still holds the same code, so this second click redeems it again and must
		// produce the already-redeemed toast.
		mine.findViewById(R.id.fb_send_btn).performClick();
		waitUntil(() -> "该兑换码已兑换过".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Share before the amount has come: a toast, and the amount is asked again. */
	@Test
	public void shareBeforeDataAsksAgain() {
		serverDown();
		// settle lets the first amount request fail before the server starts, so the share button
		// is pressed with no amount loaded.
		ShareCouponActivity share = Robolectric.buildActivity(ShareCouponActivity.class).setup().get();
		settle();
		ApiServer.start();
		share.findViewById(R.id.bt_sharenow).performClick();
		// The click toasts inter_error at once and starts no share screen; the amount request it
		// issues again then succeeds and fills tv_coupon_money.
		assertEquals(share.getString(R.string.inter_error), ShadowToast.getTextOfLatestToast());
		assertNull(next(share));
		waitUntil(() -> text(share, R.id.tv_coupon_money).equals("￥100"));
	}

	/** A failed bill request closes its progress dialog (it stayed up before). */
	@Test
	public void billFailureClosesDialog() {
		serverDown();
		// Bill request for trade log 1 with the network down; the test passes only once the latest
		// dialog, the progress dialog, is no longer showing.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SpreadAccountActivity.class).putExtra("tradeLogId", "1");
		Robolectric.buildActivity(SpreadAccountActivity.class, i).setup();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
