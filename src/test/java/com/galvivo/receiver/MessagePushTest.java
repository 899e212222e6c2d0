/*
 * Drives the push receivers and checks the unread counters they keep in UserInfo, along with the
 * badges and counts those counters show on the main screen's mine tab and in the message centre.
 * JPush pushes arrive as broadcasts sent through the base class's push helper, and feedback
 * replies go through the Umeng message handler. The main screen and the message centre are kept
 * running across the pushes, so the assertions read their live views. Opening a notification is
 * checked through the intent the application starts, which is then delivered to the running
 * message centre.
 */
package com.galvivo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.galvivo.view.MainTwoActivity;
import com.galvivo.view.MessageCenterActivity;
import com.jalrelix.hive.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Unread badges raised by JPush and Umeng feedback pushes, and the opened notification. */
public class MessagePushTest extends HiveTestBase {

	/** The mine tab shows the badge icon (red) rather than the plain one. */
	static boolean tabBadge(MainTwoActivity main) {
		// Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
		// bottom). getCurrent picks the layer that the button's present state selects.
		RadioButton tab = (RadioButton) main.findViewById(R.id.rb_tab2);
		int c = ((GradientDrawable) tab.getCompoundDrawables()[1].getCurrent()).getColor().getDefaultColor();
		// Compares channels rather than exact colours, so any reddish shade counts. For example,
		// 0xFFE53935 has red 229 and green 57, which gives true.
		return Color.red(c) > Color.green(c);
	}

	static String shownText(android.app.Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A hidden view reads as "", so an assertion of "" passes whether the badge is hidden or
		// empty.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void pushesRaiseBadgesAndOpeningShowsMessageCentre() {
		// Counters are read from this same UserInfo object throughout the test.
		UserInfo info = login("1");
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		// Opens the mine tab and runs the looper, so its count views exist before any push
		// arrives.
		main.findViewById(R.id.rb_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The controller is kept so the opened notification's intent can be delivered to this
		// running screen later.
		ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		MessageCenterActivity centre = controller.get();
		// Lets the message centre's start-up replies arrive before checking that no badge is up
		// yet.
		settle();
		assertTrue(!tabBadge(main));

		// One push of each type raises a separate counter. The mine tab shows their sum, 1 + 1 =
		// 2, while the message centre shows each count on its own.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "comment");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "apply");
		assertEquals(1, info.getSharecomment());
		assertEquals(1, info.getSharenotic());
		assertTrue(tabBadge(main));
		assertEquals("2", shownText(main, R.id.mess_iv_ml));
		assertEquals("1", shownText(centre, R.id.message_red));
		assertEquals("1", shownText(centre, R.id.no_red));

		// a feedback reply through the Umeng push stand-in
		Application app = RuntimeEnvironment.getApplication();
		// A feedback message raises the feedback counter and the mine tab's feed count, and leaves
		// the message count of 2 unchanged.
		PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, new UMessage("{\"feedback\":\"已收到\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, info.getSharefeedback());
		assertEquals("1", shownText(main, R.id.feed_iv_ml));

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "apply");
		// The notification is opened outside any activity, so the started screen is read from the
		// application's list. The push's type comes through as the "type" extra.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("apply", next.getStringExtra("type"));

		// the notices opened by that intent clear their count and badge, the replies' count stays
		controller.newIntent(next);
		// Delivering the intent makes the centre clear the notices. The test waits for that
		// counter to reach 0 before running the looper, so the views can catch up.
		waitUntil(() -> info.getSharenotic() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", shownText(centre, R.id.no_red));
		assertEquals("1", shownText(centre, R.id.message_red));
		// The main count drops from 2 to 1 because only the comment count is left.
		assertEquals("1", shownText(main, R.id.mess_iv_ml));
		// Lets replies still running finish before the test ends.
		settle();
	}

	@Test
	public void pushOfOtherTypeChangesNoCounter() {
		UserInfo info = login("1");
		// The type "other" is valid JSON but matches no counter.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "other");
		// Unlike the push helper, this intent gets no category. The same intent is sent twice,
		// each time with a different extra.
		Intent bad = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		bad.putExtra(JPushInterface.EXTRA_EXTRA, "not json");
		RuntimeEnvironment.getApplication().sendBroadcast(bad);
		shadowOf(Looper.getMainLooper()).idle();
		bad.putExtra(JPushInterface.EXTRA_EXTRA, ""); // a notification without extras
		RuntimeEnvironment.getApplication().sendBroadcast(bad);
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver has to drop unparsable or empty extras and leave both counters at zero.
		assertEquals(0, info.getSharecomment());
		assertEquals(0, info.getSharenotic());
	}
}
