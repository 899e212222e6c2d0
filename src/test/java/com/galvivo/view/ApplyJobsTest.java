/*
 * Drives the applications list, the native apply form and the confirmation screen under
 * Robolectric. Each test logs a user in and edits the shared Store tables before it builds the
 * activity that reads them. Helpers unwrap the header-wrapped list adapter to count cards, click
 * buttons inside a card row and read the next started intent. Network-bound steps are awaited with
 * waitUntil. Failures are made by pointing the hive.api property elsewhere, then recovered by
 * starting ApiServer and tapping the retry page.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.config.CommentString;
import com.galvivo.view.webview.OnlyShowWebView;
import com.galvivo.view.webview.TripInfoWebView;
import com.jalrelix.hive.R;
import com.widget.wheel.WheelView;

import hive.stub.ApiServer;
import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My applications, the native apply form and the confirmation screen. */
public class ApplyJobsTest extends HiveTestBase {

	/**
	 * Returns the adapter inside the HeaderViewListAdapter, so positions start at the first card
	 * rather than at the list header. The cast fails while the list has no adapter yet, which is
	 * why count checks for null first.
	 */
	static Adapter cards(Activity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.type_xlv_fa)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Gives -1 while the list has no adapter yet, so waitUntil conditions can poll before the
	 * first page arrives without a null or cast error.
	 */
	static int count(Activity a) {
		return ((ListView) a.findViewById(R.id.type_xlv_fa)).getAdapter() == null ? -1 : cards(a).getCount();
	}

	/**
	 * Clicks the view with the given id inside a card row and returns the next activity that click
	 * started, or null when none was started. Each call consumes one started intent from the
	 * queue.
	 */
	static Intent tap(Activity a, View row, int id) {
		row.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Reaches the applications screen the way a user does: the second tab, then the my-orders
	 * entry. It then builds ApplyActivity from the intent that entry started, after asserting the
	 * target class.
	 */
	static ApplyActivity openApplications() {
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		main.findViewById(R.id.rb_tab2).performClick();
		// Lets the tab switch finish so my_order_fm exists before it is clicked.
		settle();
		main.findViewById(R.id.my_order_fm).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ApplyActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
	}

	@Test
	public void applicationCardsOpenTheirNextSteps() {
		login("1");
		// With 9002 marked paid, the first card shows paid-state buttons, while the second card
		// (order 9001) keeps its to-pay state.
		Store.find("orders", "orderId", "9002").put("status", "3"); // paid, set by the test alone
		ApplyActivity apply = openApplications();
		// Waits for both of user 1's orders to load; count stays -1 until the adapter is set.
		waitUntil(() -> count(apply) == 2);
		ListView list = (ListView) apply.findViewById(R.id.type_xlv_fa);
		assertEquals(2, cards(apply).getCount());

		// Builds the row for position 0 straight from the adapter, without layout, so its buttons
		// can be clicked in isolation.
		View paid = cards(apply).getView(0, null, list);
		Intent guide = tap(apply, paid, R.id.buttonthree_btn_ia);
		assertEquals(OnlyShowWebView.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getStringExtra("TripGuideUrl").endsWith("/h5/guide/103"));
		assertEquals(apply.getString(R.string.perfectinfo_ia), ((TextView) paid.findViewById(R.id.buttontwo_btn_ia)).getText());
		Intent info = tap(apply, paid, R.id.buttontwo_btn_ia);
		assertEquals(TripInfoWebView.class.getName(), info.getComponent().getClassName());
		assertTrue(info.getStringExtra("tripInfoUrl").endsWith("/h5/trip/9002"));
		Intent voucher = tap(apply, paid, R.id.buttonone_btn_ia);
		assertEquals(PaySuccessActivity.class.getName(), voucher.getComponent().getClassName());
		assertEquals("9002", voucher.getStringExtra("orderId"));

		// The to-pay card shows a payment-time line with text and hides its second button. Its
		// first button leads to order confirmation carrying orderId 9001 and from=ApplyList.
		View toPay = cards(apply).getView(1, null, list);
		assertEquals(View.VISIBLE, toPay.findViewById(R.id.paytimeline_ll_ia).getVisibility());
		assertTrue(((TextView) toPay.findViewById(R.id.paytimeline_tv_ia)).getText().length() > 0);
		assertEquals(View.GONE, toPay.findViewById(R.id.buttontwo_btn_ia).getVisibility());
		Intent pay = tap(apply, toPay, R.id.buttonone_btn_ia);
		assertEquals(FirmOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("9001", pay.getStringExtra("orderId"));
		assertEquals("ApplyList", pay.getStringExtra("from"));
	}

	@Test
	public void noApplicationsLeadsToDiscover() {
		// User 2 has no orders in the store, so the empty page appears instead of cards.
		login("2");
		ApplyActivity apply = openApplications();
		waitUntil(() -> apply.findViewById(R.id.defaultpage_nomessage).getVisibility() == View.VISIBLE);
		apply.findViewById(R.id.button_btn_dpage).performClick();
		Intent next = shadowOf(apply).getNextStartedActivity();
		assertEquals(MainTwoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("FoundFragment", next.getStringExtra("turnToPage"));
		// The discover button both opens MainTwoActivity on FoundFragment and finishes the list
		// screen.
		assertTrue(apply.isFinishing());
	}

	@Test
	public void failedFirstPageShowsRetry() {
		login("1");
		// Set before the activity is built, so its very first page request fails and the retry
		// page appears.
		System.setProperty("hive.api", "http://127.0.0.1:1");
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		waitUntil(() -> apply.findViewById(R.id.defaultpage_in_fa).getVisibility() == View.VISIBLE);
		// Starting ApiServer before the retry tap lets the second request succeed, after which the
		// retry page hides.
		ApiServer.start();
		apply.findViewById(R.id.defaultpage_in_fa).performClick();
		waitUntil(() -> count(apply) == 2);
		assertEquals(View.GONE, apply.findViewById(R.id.defaultpage_in_fa).getVisibility());
	}

	@Test
	public void reloadAfterLoadMoreStartsAtPageOne() {
		login("1");
		// Adds ten copies of order 9002 with ids 950 to 959, giving user 1 twelve orders: ten on
		// page one and two on page two, as the waits below expect.
		for (int i = 0; i < 10; i++) {
			JSONObject o = (JSONObject) Store.find("orders", "orderId", "9002").clone();
			o.put("orderId", "95" + i);
			Store.table("orders").add(o);
		}
		ActivityController<ApplyActivity> c = Robolectric.buildActivity(ApplyActivity.class).setup();
		ApplyActivity apply = c.get();
		waitUntil(() -> count(apply) == 10);
		apply.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> count(apply) == 12);

		// A NeedRefush intent reloads the list. Waiting for a count other than 12 catches the
		// reload, and 10 shows it replaced the list rather than appending to it.
		c.newIntent(new Intent().putExtra("NeedRefush", "true"));
		waitUntil(() -> count(apply) != 12);
		assertEquals(10, cards(apply).getCount());

		// Reaching 12 again after a failed and a repeated load-more shows the page counter
		// restarted with the reload.
		failedLoadMoreThenAgain((ListView) apply.findViewById(R.id.type_xlv_fa), () -> count(apply) == 12); // page 2 again, not 3
	}

	/**
	 * Opens the form for project 102, the infoId by which the stored order is looked up later.
	 */
	static INeedApplyActivity form() {
		return Robolectric.buildActivity(INeedApplyActivity.class, new Intent().putExtra("infoId", "102")).setup().get();
	}

	@Test
	public void nativeFormIsStoredAndConfirmed() {
		login("1");
		INeedApplyActivity form = form();
		type(form, R.id.name_et_fa, "小蜂");
		type(form, R.id.age_et_fa, "27");
		form.findViewById(R.id.sex_et_fa).performClick();
		// The sex field opens a wheel popup. Picking index 1 and confirming sets the woman label,
		// which is stored as sex "2".
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheel.getContentView().findViewById(R.id.id_province)).setCurrentItem(1);
		wheel.getContentView().findViewById(R.id.sure_tv_ls).performClick();
		assertEquals(form.getString(R.string.woman), ((TextView) form.findViewById(R.id.sex_et_fa)).getText().toString());
		type(form, R.id.phone_et_fa, "13800000001");

		form.findViewById(R.id.country_et_fa).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// Startup for a result is also recorded in the plain started queue, so this drains the
		// picker intent; later checks then see only newer activities.
		shadowOf(form).getNextStartedActivity();
		// Builds the picker from the form's own intent, picks row 1, and checks that it finishes
		// with COUNTRY_CODE as the result code.
		SortListViewMainActivity countries = Robolectric.buildActivity(SortListViewMainActivity.class, pick).setup().get();
		ListView list = (ListView) countries.findViewById(R.id.country_lvcountry);
		String country = (String) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		assertTrue(countries.isFinishing());
		assertEquals(CommentString.COUNTRY_CODE, shadowOf(countries).getResultCode());
		// Delivers the picker's result to the form by hand, since the two activities were built
		// separately.
		shadowOf(form).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals(country, ((TextView) form.findViewById(R.id.country_et_fa)).getText().toString());

		type(form, R.id.card_et_iv, "110101199805010011");
		type(form, R.id.mail_et_iv, "bee@example.com");
		form.findViewById(R.id.submit_btn_fa).performClick();
		// Submit waits on the server, so the success intent is polled with peek, which leaves it
		// queued for the next line.
		waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(ApplySuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The stored order carries sex 2 from the wheel, the picked country as nation, and the
		// typed email.
		JSONObject order = Store.find("orders", "infoId", "102");
		assertEquals("2", order.getString("sex"));
		assertEquals(country, order.getString("nation"));
		assertEquals("bee@example.com", order.getString("email"));
	}

	@Test
	public void nativeFormRefusesEachEmptyFieldAndMissingAgreement() {
		login("1");
		INeedApplyActivity form = form();
		// Pairs each field with the toast shown while it is the first empty one, in the order the
		// form checks them. Filling the field with "1" after each check moves the failure on to
		// the next pair.
		int[][] steps = { { R.id.name_et_fa, R.string.should_inputname }, { R.id.age_et_fa, R.string.should_input_age },
				{ R.id.sex_et_fa, R.string.should_choose_sex }, { R.id.phone_et_fa, R.string.input_phonenumber },
				{ R.id.card_et_iv, R.string.should_input_cardnumber }, { R.id.mail_et_iv, R.string.should_input_mail } };
		for (int[] step : steps) {
			form.findViewById(R.id.submit_btn_fa).performClick();
			assertEquals(form.getString(step[1]), ShadowToast.getTextOfLatestToast());
			((TextView) form.findViewById(step[0])).setText("1");
		}
		// With every listed field filled, this tap turns agreement off, so submit stops at the
		// please-read toast.
		form.findViewById(R.id.agree_iv_fa).performClick();
		form.findViewById(R.id.submit_btn_fa).performClick();
		assertEquals(form.getString(R.string.placse_read), ShadowToast.getTextOfLatestToast());

		// The agreement link opens UserAgreementActivity, whose text starts with the first
		// agreement string.
		form.findViewById(R.id.agreement_tv_ai).performClick();
		Intent read = shadowOf(form).getNextStartedActivity();
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, read).setup().get();
		assertTrue(((TextView) agreement.findViewById(R.id.agreement_tv_ua)).getText().toString()
				.startsWith(agreement.getString(R.string.agreement_textone)));

		// agreed again: the country, which the form leaves unchecked, is refused by the server with its message
		form.findViewById(R.id.agree_iv_fa).performClick();
		form.findViewById(R.id.submit_btn_fa).performClick();
		waitUntil(() -> "请填写完整的报名信息".equals(ShadowToast.getTextOfLatestToast()));
		// After the server's refusal, no screen is started.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/**
	 * Builds the confirmation screen; the branch it shows is chosen by the intent extras.
	 */
	static ApplySuccessActivity confirm(Intent intent) {
		return Robolectric.buildActivity(ApplySuccessActivity.class, intent).setup().get();
	}

	@Test
	public void confirmationForRefundHtmlAndNativeForm() {
		// The refund extra gives the submitted title, no hive image, and an explanation with three
		// coloured spans. Its button returns to ApplyActivity with NeedRefush true, so the list
		// reloads.
		ApplySuccessActivity refund = confirm(new Intent().putExtra("refund", "refund"));
		assertEquals(refund.getString(R.string.submitsuccess), text(refund, R.id.applysuccess_tv_aa));
		assertEquals(View.GONE, refund.findViewById(R.id.hive_iv_aa).getVisibility());
		Spanned explain = (Spanned) ((TextView) refund.findViewById(R.id.explain_tv_aa)).getText();
		assertTrue(explain.toString().contains("7个工作日内"));
		assertEquals(3, explain.getSpans(0, explain.length(), ForegroundColorSpan.class).length);
		refund.findViewById(R.id.know_btn_aa).performClick();
		Intent back = shadowOf(refund).getNextStartedActivity();
		assertEquals(ApplyActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("true", back.getStringExtra("NeedRefush"));

		// PageName applyPageFromHtml with infoId 104 makes the button return to that project's
		// detail page.
		ApplySuccessActivity html = confirm(new Intent().putExtra("PageName", "applyPageFromHtml").putExtra("infoId", "104"));
		assertEquals(html.getString(R.string.apply_success), text(html, R.id.applysuccess_tv_aa));
		assertEquals(View.GONE, html.findViewById(R.id.hive_iv_aa).getVisibility());
		html.findViewById(R.id.know_btn_aa).performClick();
		Intent detail = shadowOf(html).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("104", detail.getStringExtra("infoId"));

		// With no extras, the plain branch shows the image and the service text, and its button
		// starts nothing.
		ApplySuccessActivity plain = confirm(new Intent());
		assertEquals(View.VISIBLE, plain.findViewById(R.id.hive_iv_aa).getVisibility());
		assertTrue(text(plain, R.id.explain_tv_aa).contains("3个工作日内"));
		assertTrue(text(plain, R.id.phonenumber_tv_aa).contains("Hive客服"));
		plain.findViewById(R.id.know_btn_aa).performClick();
		assertNull(shadowOf(plain).getNextStartedActivity());
	}
}
