package com.jalrelix.hive.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvivo.config.UserInfo;
import com.galvivo.view.MyPayActivity;
import com.galvivo.view.OrderTestBase;
import com.galvivo.view.PaySuccessActivity;
import com.jalrelix.hive.R;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 (WeChat Pay) and J4: the WeChat app's answer comes back to WXPayEntryActivity. */
public class OrderWxPayTest extends OrderTestBase {

	/** Pays by WeChat (preselected): the stand-in answers "cancelled"; returns the answer intent. */
	static Intent payByWeChat(MyPayActivity pay) {
		pay.findViewById(R.id.surepay_btn_am).performClick();
		// Waits because the started answer may not be queued yet when the click returns.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Unlike peek, this takes the intent off the queue, so later checks see only activities
		// started after it.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertOpens(WXPayEntryActivity.class, answer);
		return answer;
	}

	static UserInfo user() {
		return UserInfo.getIntence(RuntimeEnvironment.getApplication());
	}

	@Test
	public void weChatPayAnswersUnpaid() {
		MyPayActivity pay = payScreen(null, "3610.0", "101");
		Intent answer = payByWeChat(pay);
		// The order ID is already stored before the answer arrives.
		assertEquals("9001", user().getOrderid());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// A cancelled payment leaves the payment screen open, and the next check shows it also
		// leaves the stored order ID untouched.
		assertFalse(pay.isFinishing());
		assertEquals("9001", user().getOrderid());
	}

	/** errCode 0 (set by this test alone) opens the receipt and closes the payment screen; -1 toasts. */
	@Test
	public void weChatResultCodes() {
		MyPayActivity pay = payScreen(null, "3610.0", "101");
		Intent answer = payByWeChat(pay);
		// Copies of the answer with errCode overridden replay other outcomes; -1 is WeChat's
		// general error code.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).putExtra(WXAPIStandIn.EXTRA_ERRCODE, -1)).setup();
		assertEquals(pay.getString(R.string.pay_fair), ShadowToast.getTextOfLatestToast());
		WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(answer).putExtra(WXAPIStandIn.EXTRA_ERRCODE, 0)).setup().get();
		assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		// The receipt is started by the entry activity itself, so it is read from that activity's
		// shadow, not the application's.
		Intent receipt = shadowOf(paid).getNextStartedActivity();
		assertOpens(PaySuccessActivity.class, receipt);
		assertEquals("9001", receipt.getStringExtra("orderId"));
		assertEquals("ApplyList", receipt.getStringExtra("from"));
		assertEquals("101", receipt.getStringExtra("infoId"));
		// Success empties both stored UserInfo values.
		assertEquals("", user().getOrderid());
		assertEquals("", user().getFromPaySuccessPage());
		assertTrue(pay.isFinishing());
	}
}
