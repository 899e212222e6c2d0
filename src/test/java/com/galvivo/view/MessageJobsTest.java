/*
 * Tests the message centre's two lists, replies to the user's comments and notices, backed by the
 * replies and notices tables that addReplies and addNotice fill before the centre opens. Each test
 * logs in, opens the centre with openCentre or an ActivityController and waits for a row count
 * through rows. It then pages, refreshes, replies or taps notice buttons. pull and popup drive the
 * list header and the row popup as a user would, and failNext makes later requests fail. Several
 * checks read UserInfo counters to see that a list, once shown, clears the badge count behind it.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.jalrelix.hive.R;
import com.widget.mylistview.XListView;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Message centre: replies to my comments, replying, notices and their buttons. */
public class MessageJobsTest extends HiveTestBase {

	/**
	 * Builds the centre with the given intent and runs its start-up lifecycle before returning it.
	 */
	static MessageCenterActivity openCentre(Intent intent) {
		return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
	}

	/**
	 * The cast needs a list with headers or a footer and throws ClassCastException otherwise; the
	 * wrapped count gives only the data rows.
	 */
	static int rows(Activity a, int listId) {
		Adapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
		return ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/**
	 * Each reply goes to user 2 on comment 801 of project 101, from the given user. Ids are "70"
	 * plus i, so 11 replies get 700 to 709 and 7010. The minute digit of createTime cycles with i
	 * % 10, so replies 0 and 10 share a time.
	 */
	static void addReplies(int n, String from) {
		for (int i = 0; i < n; i++) {
			JSONObject r = new JSONObject();
			r.put("id", "70" + i);
			r.put("commentId", "801");
			r.put("sid", "101");
			r.put("uid", from);
			r.put("toUid", "2");
			r.put("content", "回复" + i);
			r.put("createTime", "2026-01-01 10:0" + (i % 10));
			Store.table("replies").add(r);
		}
	}

	/** Pulls the list's header down and lets go, as a user's pull to refresh. */
	static void pull(XListView xlv) {
		// All three events share one timestamp; the move drags 790 pixels down, from y 10 to y
		// 800, before the finger is lifted, and the tests see the header start refreshing after
		// it.
		long t = SystemClock.uptimeMillis();
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	/** Taps a view of the latest popup window. */
	static void popup(int id) {
		// Throws NullPointerException if no popup window has been shown yet.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
	}

	static void failNext() {
		// Points the API property at another local port, so the requests that follow fail.
		System.setProperty("hive.api", "http://127.0.0.1:1");
	}

	@Test
	public void repliesListFromMineTabClearsCommentBadge() {
		// A comment count of 3 makes the mine tab show its message badge; showing the replies list
		// must clear it on both screens.
		UserInfo info = login("2");
		info.setSharecomment(3);
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		main.findViewById(R.id.rb_tab2).performClick();
		settle();
		main.findViewById(R.id.my_message_fm).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());

		MessageCenterActivity centre = openCentre(next);
		// User 2 already has one reply in the store before any are added.
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 1);
		settle();
		assertEquals(0, info.getSharecomment());
		assertEquals(View.GONE, centre.findViewById(R.id.message_red).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mess_iv_ml).getVisibility());
	}

	@Test
	public void noRepliesShowsEmptyView() {
		login("1");
		MessageCenterActivity centre = openCentre(new Intent());
		waitUntil(() -> centre.findViewById(R.id.def_on_message).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, centre.findViewById(R.id.comment_xlv_fragment).getVisibility());
	}

	@Test
	public void repliesPageAndReloadFromPageOne() {
		login("2");
		addReplies(11, "1");
		MessageCenterActivity centre = openCentre(new Intent());
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 10);
		// Tapping the footer loads more here; with 11 added replies plus the one already there,
		// page 2 brings the count to 12.
		centre.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 12);
		// a reply push reloads page one; the next load-more must ask for page two again
		centre.onNewIntent(new Intent(centre, MessageCenterActivity.class));
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 10);
		settle();
		centre.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 12);
		// Settling and then checking again catches a page appended twice.
		settle();
		assertEquals(12, rows(centre, R.id.comment_xlv_fragment));
	}

	@Test
	public void failedLoadMoreAndRefreshStopTheirIndicators() {
		login("2");
		addReplies(11, "1");
		MessageCenterActivity centre = openCentre(new Intent());
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 10);
		failedLoadMoreThenAgain((ListView) centre.findViewById(R.id.comment_xlv_fragment),
				() -> rows(centre, R.id.comment_xlv_fragment) == 12); // page 2, not 3
		// From here requests fail, so the pulled refresh fails and must hide the header's progress
		// bar again.
		failNext();

		XListView xlv = (XListView) centre.findViewById(R.id.comment_xlv_fragment);
		View headerProgress = centre.findViewById(R.id.xlistview_header_progressbar);
		pull(xlv);
		assertEquals(View.VISIBLE, headerProgress.getVisibility());
		waitUntil(() -> headerProgress.getVisibility() == View.GONE);
	}

	@Test
	public void noticeLoadMoreAfterAFailureAndAReplyAfterLeaving() {
		UserInfo info = login("1");
		for (int i = 0; i < 9; i++) {
			addNotice(0, null, null); // 11 notices: two pages
		}
		// With NeedRefush set to true, the notice list is loaded, and its 10 rows are waited on
		// below.
		MessageCenterActivity centre = openCentre(new Intent().putExtra("NeedRefush", "true"));
		waitUntil(() -> rows(centre, R.id.notic_xlv_fragment) == 10);
		failedLoadMoreThenAgain((ListView) centre.findViewById(R.id.notic_xlv_fragment),
				() -> rows(centre, R.id.notic_xlv_fragment) == 11); // page 2, not 3

		// The count is set just before a centre that is destroyed before its load is answered.
		info.setSharenotic(2);
		synchronized (Store.class) { // the stand-in answers once the centre has closed
			Robolectric.buildActivity(MessageCenterActivity.class, new Intent().putExtra("NeedRefush", "true")).setup()
					.pause().stop().destroy();
		}
		// Once the held request is drained, its late answer must not reset the count.
		drainRequests();
		assertEquals(2, info.getSharenotic()); // nobody saw them
	}

	@Test
	public void replyToAReplyAndOpenItsProject() {
		login("2");
		MessageCenterActivity centre = openCentre(new Intent());
		ListView list = (ListView) centre.findViewById(R.id.comment_xlv_fragment);
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 1);
		// Tapping a reply row opens a popup: bt_comment shows the reply box and bt_see opens the
		// project.
		list.performItemClick(null, 1, 0);
		popup(R.id.bt_comment);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.sendcomment_rl_ai).getVisibility());

		// Sending with an empty box only shows the comment_isnull toast.
		centre.findViewById(R.id.done_et_ai).performClick();
		assertEquals(centre.getString(R.string.comment_isnull), ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 1, 0);
		popup(R.id.bt_comment);
		((EditText) centre.findViewById(R.id.content_et_ai)).setText("谢谢");
		centre.findViewById(R.id.done_et_ai).performClick();
		// The answer is looked for in the replies table, then the progress dialog must close and
		// the list reload to its one row.
		waitUntil(() -> Store.find("replies", "content", "谢谢") != null);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 1); // reloaded after the reply
		assertEquals("1", Store.find("replies", "content", "谢谢").getString("toUid"));
		assertEquals("", ((EditText) centre.findViewById(R.id.content_et_ai)).getText().toString());

		list.performItemClick(null, 1, 0);
		popup(R.id.bt_see);
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("infoId"));
	}

	@Test
	public void ownReplyCannotBeAnswered() {
		login("2");
		// The table is emptied so the only reply is one that user 2 sent to itself.
		Store.table("replies").clear();
		addReplies(1, "2");
		MessageCenterActivity centre = openCentre(new Intent());
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 1);
		((ListView) centre.findViewById(R.id.comment_xlv_fragment)).performItemClick(null, 1, 0);
		popup(R.id.bt_comment);
		// Answering your own reply is refused with a toast, and the reply box stays hidden.
		assertEquals(centre.getString(R.string.dont_comment_myself), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, centre.findViewById(R.id.sendcomment_rl_ai).getVisibility());
	}

	@Test
	public void failedReplyTakesDownItsDialog() {
		login("2");
		MessageCenterActivity centre = openCentre(new Intent());
		ListView list = (ListView) centre.findViewById(R.id.comment_xlv_fragment);
		waitUntil(() -> rows(centre, R.id.comment_xlv_fragment) == 1);
		list.performItemClick(null, 1, 0);
		popup(R.id.bt_comment);
		((EditText) centre.findViewById(R.id.content_et_ai)).setText("谢谢");
		// failNext comes after the text is typed, so only the send fails; its dialog must appear
		// at once and close when the request fails.
		failNext();
		centre.findViewById(R.id.done_et_ai).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Every notice goes to user 1. eventType picks the screen its button opens, orderId and btnUrl
	 * may be null, and the id comes from Store.newId.
	 */
	static void addNotice(int eventType, String orderId, String btnUrl) {
		JSONObject n = new JSONObject();
		n.put("id", Store.newId());
		n.put("uid", "1");
		n.put("content", "通知" + eventType);
		n.put("eventType", eventType);
		n.put("orderId", orderId);
		n.put("btnUrl", btnUrl);
		n.put("createTime", "2026-01-01 10:00");
		Store.table("notices").add(n);
	}

	@Test
	public void noticesOpenEachEventScreen() {
		UserInfo info = login("1");
		info.setSharenotic(2);
		// The table is cleared so the five notices below are the only ones.
		Store.table("notices").clear();
		addNotice(1, "9002", "");
		addNotice(2, "9001", "");
		addNotice(3, "", "");
		addNotice(5, "", "");
		addNotice(4, "9001", "http://127.0.0.1/h5/trip/9001");
		Intent open = new Intent();
		open.putExtra("NeedRefush", "true");
		MessageCenterActivity centre = openCentre(open);
		waitUntil(() -> rows(centre, R.id.notic_xlv_fragment) == 5);
		settle();
		assertEquals(5, rows(centre, R.id.notic_xlv_fragment));
		// Showing the notice list clears the count of 2 and its red dot.
		assertEquals(0, info.getSharenotic());
		assertEquals(View.GONE, centre.findViewById(R.id.no_red).getVisibility());

		// newest first: trip info, instalments, coupons, receipt, applications
		ListView list = (ListView) centre.findViewById(R.id.notic_xlv_fragment);
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		String[] screens = { com.galvivo.view.webview.TripInfoWebView.class.getName(),
				SpreadProjectActivity.class.getName(), UsecouponActivity.class.getName(),
				PaySuccessActivity.class.getName(), ApplyActivity.class.getName() };
		// Row 0 is the eventType 4 notice and row 4 the eventType 1 one. Each row is inflated
		// fresh with getView and its see-detail button tapped, and row 3, the eventType 2 notice,
		// must also pass its orderId on.
		for (int i = 4; i >= 0; i--) {
			View row = adapter.getView(i, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.see_detail).getVisibility());
			row.findViewById(R.id.tv_see_detail).performClick();
			Intent next = shadowOf(centre).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
			if (i == 3) {
				assertEquals("9001", next.getStringExtra("orderId"));
			}
		}
		assertTrue(centre.isFinishing());
	}

	@Test
	public void noticesOpenedFromNotificationShowOnceAfterSwitchingTabs() {
		login("1");
		// Two notices join the two user 1 already has, making the 4 rows expected below.
		addNotice(0, null, null);
		addNotice(0, null, null);
		MessageCenterActivity centre = openCentre(applyNotification());
		// Switching tabs away and back must not load the list again on top of the notification's
		// load.
		waitUntil(() -> rows(centre, R.id.notic_xlv_fragment) == 4);
		tap(centre, R.id.main_tab_message);
		tap(centre, R.id.main_tab_notice);
		settle();
		assertEquals(4, rows(centre, R.id.notic_xlv_fragment));
		// Open on its comment tab, notice tab never shown: the notification reloads that tab once.
		ActivityController<MessageCenterActivity> open = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup();
		// The notification reaches a centre already open on its comment tab. The >= wait followed
		// by the exact check after settling catches the notice list being loaded twice.
		open.newIntent(applyNotification());
		waitUntil(() -> rows(open.get(), R.id.notic_xlv_fragment) >= 4);
		settle();
		assertEquals(4, rows(open.get(), R.id.notic_xlv_fragment));
		tap(open.get(), R.id.main_tab_message);
		tap(open.get(), R.id.main_tab_notice);
		settle();
		assertEquals(4, rows(open.get(), R.id.notic_xlv_fragment));
	}

	/** A JPush notice of type apply arrives and is opened; returns the intent that starts the centre. */
	static Intent applyNotification() {
		// The opened broadcast starts the centre from the application context, so the intent is
		// read from the application's shadow rather than an activity's.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "apply");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "apply");
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void noticeTabLoadsOnceWhenShown() {
		login("1");
		MessageCenterActivity centre = openCentre(new Intent());
		// The notice tab loads when first shown; switching away and back must leave its 2 rows as
		// they are.
		centre.findViewById(R.id.main_tab_notice).performClick();
		waitUntil(() -> rows(centre, R.id.notic_xlv_fragment) == 2);
		settle();
		centre.findViewById(R.id.main_tab_message).performClick();
		centre.findViewById(R.id.main_tab_notice).performClick();
		settle();
		assertEquals(2, rows(centre, R.id.notic_xlv_fragment));
	}
}
