/*
 * Exercises the project detail screen, the share sheet and the banner topic screen against
 * ApiServer and the Store tables it serves. detail builds DetailPageActivity for an infoId and
 * waits until either dataBean is set or the retry page shows, so callers see a loaded or a failed
 * state. Favourites, comments and replies are checked by reading Store tables after the UI acts.
 * The uid passed to login decides what each screen shows. Share targets are checked through the
 * sent lists kept by the share SDK classes, read by index from a count taken before each send.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.view.webview.MyWebView;
import com.jalrelix.hive.R;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sobot.chat.SobotApi;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import hive.stub.ApiServer;
import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Project detail (tabs, favourite, comments, service, apply), share, and the banner topic. */
public class DetailJobsTest extends HiveTestBase {

	/**
	 * Returns as soon as dataBean is set or the retry page is visible, so the same helper serves
	 * tests whose request fails.
	 */
	static DetailPageActivity detail(String infoId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DetailPageActivity.class).putExtra("infoId", infoId);
		DetailPageActivity a = Robolectric.buildActivity(DetailPageActivity.class, in).setup().get();
		waitUntil(() -> a.dataBean != null || a.findViewById(R.id.defaultpage_in_ad).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Reads which drawable resource the heart image was created from, so favoured and unfavoured
	 * states compare as ico_like_selected and ico_like ids.
	 */
	private static int drawable(DetailPageActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.like_iv_ad)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailShowsCarouselTabsAndFadingTitle() {
		DetailPageActivity a = detail("101");
		assertEquals("泰国清迈大象保护志愿者", text(a, R.id.title_tv_ad));
		assertEquals("1/2", text(a, R.id.pagenamber_tv_am));
		assertEquals(View.VISIBLE, a.findViewById(R.id.twobutton_ll_ad).getVisibility()); // isSelf
		a.findViewById(R.id.detail_tv_ad).performClick();
		settle();
		View tabs = a.findViewById(R.id.myfragment_rl_am);
		assertTrue(allText(tabs).contains("每天上午工作，下午参加文化活动。"));
		// Clearing price before the cost tab renders checks that a description without a price
		// shows no literal "null".
		a.dataBean.price = null; // a price description without a price value
		a.findViewById(R.id.cost_tv_ad).performClick();
		settle();
		assertTrue(allText(tabs).contains("往返机票、签证费"));
		assertFalse(allText(tabs).contains("null"));
		a.findViewById(R.id.comment_tv_ad).performClick();
		// The comments tab loads over the network, hence the wait; the apply bar hides on that
		// tab.
		waitUntil(() -> allText(tabs).contains("请问需要会英语吗？"));
		assertEquals(View.GONE, a.findViewById(R.id.twobutton_ll_ad).getVisibility()); // no apply bar on comments
		a.findViewById(R.id.summary_tv_ad).performClick();
		settle();
		assertTrue(allText(tabs).contains("安全可靠，已有上百名同学参加"));

		// Scrolling to 400 swaps the plain title bar for the animated one, and scrolling back to 0
		// restores the plain one.
		a.findViewById(R.id.myscrollview_msv_ad).scrollTo(0, 400);
		assertEquals(View.VISIBLE, a.findViewById(R.id.animationtitle_rl_ad).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.origintitle_rl_ad).getVisibility());
		a.findViewById(R.id.myscrollview_msv_ad).scrollTo(0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.origintitle_rl_ad).getVisibility());

		// With isSelf false in the store, project 104 shows no apply bar.
		Store.find("projects", "infoId", "104").put("isSelf", "false");
		assertEquals(View.GONE, detail("104").findViewById(R.id.twobutton_ll_ad).getVisibility());
	}

	/**
	 * Collects the text of TextViews in depth-first order, one per line, including subclasses such
	 * as buttons and edit fields. A group that is not VISIBLE is skipped with all its children, so
	 * hidden tabs leak no text into the checks. A TextView's own visibility is not checked.
	 */
	static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				b.append(allText(g.getChildAt(i)));
			}
		}
		return b.toString();
	}

	@Test
	public void detailFailureShowsRetryPageAndRetryLoads() {
		System.setProperty("hive.api", "http://127.0.0.1:9");
		DetailPageActivity a = detail("101");
		assertEquals(View.VISIBLE, a.findViewById(R.id.defaultpage_in_ad).getVisibility());
		// The failed load must not leave the progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ApiServer.start();
		a.findViewById(R.id.defaultpage_in_ad).performClick();
		waitUntil(() -> a.dataBean != null);
		assertEquals(View.GONE, a.findViewById(R.id.defaultpage_in_ad).getVisibility());
	}

	@Test
	public void heartFavoursPerUserAndNeedsLogin() {
		// Without a login, the heart opens LoginActivity with from=like and, even after settling,
		// adds no row to favors.
		DetailPageActivity anon = detail("101");
		anon.findViewById(R.id.like_iv_ad).performClick();
		Intent login = shadowOf(anon).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("like", login.getStringExtra("from"));
		int before = Store.table("favors").size();
		settle();
		assertEquals(before, Store.table("favors").size());

		// User 2 favours 101, and a fresh page for 101 also shows the heart selected. User 1 still
		// sees it unselected, because favours are stored per uid.
		login("2");
		DetailPageActivity a = detail("101");
		assertEquals(R.drawable.ico_like, drawable(a));
		a.findViewById(R.id.like_iv_ad).performClick();
		waitUntil(() -> drawable(a) == R.drawable.ico_like_selected);
		assertNotNull(favor("2", "101"));
		assertEquals(R.drawable.ico_like_selected, drawable(detail("101")));
		login("1");
		assertEquals(R.drawable.ico_like, drawable(detail("101")));
		login("2");
		// The heart on the plain title bar removes the favourite again.
		a.findViewById(R.id.orilike_iv_ad).performClick();
		waitUntil(() -> drawable(a) == R.drawable.ico_like);
		assertNull(favor("2", "101"));

		login("1"); // favours 102, not 101
		DetailPageActivity b = detail("102");
		assertEquals(R.drawable.ico_like_selected, drawable(b));
		// Clearing dataBean lets the wait below detect the new project's load. onNewIntent must
		// reload the heart for 101, which user 1 has not favoured.
		b.dataBean = null;
		b.onNewIntent(new Intent().putExtra("infoId", "101")); // the same screen opens another project
		waitUntil(() -> b.dataBean != null);
		assertEquals(R.drawable.ico_like, drawable(b));
	}

	@Test
	public void heartOnThePageSignInReturnsToFavoursTheProject() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DetailPageActivity.class).putExtra("infoId", "101");
		ActivityController<DetailPageActivity> old = Robolectric.buildActivity(DetailPageActivity.class, in).setup();
		waitUntil(() -> old.get().dataBean != null);
		// A heart tap while signed out goes to login. After signing in, the login screen starts a
		// fresh detail page, where the tap favours 101 for user 1.
		tap(old.get(), R.id.orilike_iv_ad);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(old.get())).setup().get();
		type(login, R.id.phonenumber_et_al, "13800000001");
		type(login, R.id.psw_et_al, "123456");
		tap(login, R.id.login_btn_al);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		DetailPageActivity again = Robolectric.buildActivity(DetailPageActivity.class, next(login)).setup().get();
		old.destroy(); // the sign-in closes the old page after the new one opened
		waitUntil(() -> again.dataBean != null);
		tap(again, R.id.orilike_iv_ad);
		waitUntil(() -> drawable(again) == R.drawable.ico_like_selected);
		assertNotNull(favor("1", "101"));
	}

	/**
	 * Returns this user's favors row for this project, or null if there is none.
	 */
	private static JSONObject favor(String uid, String infoId) {
		for (JSONObject f : Store.where("favors", "uid", uid)) {
			if (infoId.equals(f.getString("infoId"))) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Inserts n comments by user 2 at index 0 with ids "7" + type + index. For n=3 and type 1 the
	 * ids are 710, 711 and 712, and 712 ends up first in table order.
	 */
	private static void addComments(String sid, String type, int n) {
		for (int i = 0; i < n; i++) {
			JSONObject c = new JSONObject();
			c.put("id", "7" + type + i);
			c.put("sid", sid);
			c.put("type", type);
			c.put("uid", "2");
			c.put("content", "评论" + i);
			c.put("createTime", "2025-12-30 09:00");
			Store.table("comments").add(0, c);
		}
	}

	@Test
	public void commentsPageWriteAndReply() {
		// The ten added comments fill page one; the second page brings the count to 11, and the
		// one after that yields no more.
		addComments("101", "1", 10);
		login("1");
		DetailPageActivity a = detail("101");
		a.findViewById(R.id.comment_tv_ad).performClick();
		waitUntil(() -> a.findViewById(R.id.comment_nsllv_ai) != null);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.comment_nsllv_ai);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 10);
		TextView more = (TextView) a.findViewById(R.id.clickmore_tv_item);
		more.performClick();
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 11);
		assertEquals("简单英语就可以", ((com.galvivo.bean.CommentReplysBean) list.getExpandableListAdapter().getChild(0, 0)).content);
		more.performClick();
		// Once no more exist, the link shows the no-more text and is no longer clickable.
		waitUntil(() -> more.getText().toString().equals(a.getString(R.string.nomore_comment)));
		assertFalse(more.isClickable());

		int comments = Store.table("comments").size();
		a.findViewById(R.id.comment_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sendcomment_rl_ai).getVisibility());
		// Sending an empty box shows the empty-comment toast and stores nothing.
		a.findViewById(R.id.done_et_ai).performClick(); // empty
		assertEquals(a.getString(R.string.comment_isnull), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(comments, Store.table("comments").size());
		a.findViewById(R.id.comment_button).performClick();
		((EditText) a.findViewById(R.id.content_et_ai)).setText("有奖学金吗？");
		a.findViewById(R.id.done_et_ai).performClick();
		// A sent comment reloads page one, so it becomes group 0, the count is back at 10, the
		// more link is clickable again and the sending dialog is closed.
		waitUntil(() -> "有奖学金吗？".equals(((com.galvivo.bean.CommentSBean) list.getExpandableListAdapter().getGroup(0)).content));
		assertEquals(10, list.getExpandableListAdapter().getGroupCount()); // page 1 again
		assertTrue(more.isClickable());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clicking one's own comment group opens the reply box, and the reply is stored against
		// that comment's id.
		list.performItemClick(null, 0, 0); // own comment: reply box
		((EditText) a.findViewById(R.id.content_et_ai)).setText("补充一下");
		a.findViewById(R.id.done_et_ai).performClick();
		String ownId = Store.where("comments", "content", "有奖学金吗？").get(0).getString("id");
		waitUntil(() -> Store.where("replies", "commentId", ownId).size() == 1);
	}

	@Test
	public void failedCommentSendClosesItsDialog() {
		login("1");
		DetailPageActivity a = detail("101");
		a.findViewById(R.id.comment_tv_ad).performClick();
		settle();
		a.findViewById(R.id.comment_button).performClick();
		((EditText) a.findViewById(R.id.content_et_ai)).setText("你好");
		// Changed only after the page loaded, so just the send fails, and its sending dialog must
		// still close.
		System.setProperty("hive.api", "http://127.0.0.1:9");
		a.findViewById(R.id.done_et_ai).performClick();
		android.app.Dialog sending = ShadowDialog.getLatestDialog();
		waitUntil(() -> !sending.isShowing());
	}

	@Test
	public void serviceAndApplyButtons() {
		DetailPageActivity anon = detail("101");
		// While signed out, call service dials the phone number from resources, and apply opens
		// login with from set to the button text.
		anon.findViewById(R.id.callservice_btn_ad).performClick();
		Intent dial = shadowOf(anon).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + anon.getString(R.string.customer_service_phone), dial.getDataString());
		anon.findViewById(R.id.needpay_btn_ad).performClick();
		Intent login = shadowOf(anon).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("我要申请", login.getStringExtra("from"));

		// With useSobot true, user 1's call-service starts a chat session instead of dialling,
		// counted in SobotApi.started.
		Store.find("projects", "infoId", "103").put("useSobot", "true");
		login("1");
		int chats = SobotApi.started.size();
		// The apply button follows user 1's order for each project: under review shows text and
		// starts nothing, while to-pay opens FirmOrderActivity for 9001. User 2, with no order,
		// gets the project's btnUrl in MyWebView.
		DetailPageActivity review = detail("103"); // order 9002 under review: text only
		review.findViewById(R.id.callservice_btn_ad).performClick();
		assertEquals(chats + 1, SobotApi.started.size());
		assertEquals("审核中", text(review, R.id.needpay_btn_ad));
		review.findViewById(R.id.needpay_btn_ad).performClick();
		assertNull(shadowOf(review).getNextStartedActivity());
		DetailPageActivity toPay = detail("101"); // order 9001 to pay
		toPay.findViewById(R.id.needpay_btn_ad).performClick();
		Intent order = shadowOf(toPay).getNextStartedActivity();
		assertEquals(FirmOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("9001", order.getStringExtra("orderId"));
		login("2");
		DetailPageActivity apply = detail("101");
		apply.findViewById(R.id.needpay_btn_ad).performClick();
		Intent page = shadowOf(apply).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(Store.find("projects", "infoId", "101").getString("btnUrl"), page.getStringExtra("url"));
		assertEquals("DetailPageActivity", page.getStringExtra("from"));
	}

	/**
	 * Builds ShareActivity and reports window focus to it before the test reads the latest popup
	 * for its targets.
	 */
	private static ActivityController<ShareActivity> share(Intent in) {
		ActivityController<ShareActivity> s = Robolectric.buildActivity(ShareActivity.class, in).setup();
		s.get().onWindowFocusChanged(true);
		return s;
	}

	/**
	 * Looks up a view in the most recently shown popup window, which is the sheet of the last
	 * share call.
	 */
	private static View target(int id) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop.getContentView().findViewById(id);
	}

	@Test
	public void shareFromDetailThroughEachTarget() {
		DetailPageActivity a = detail("101");
		a.findViewById(R.id.share_iv_ad).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals("泰国清迈大象保护志愿者", in.getStringExtra("shareTitle"));
		assertEquals(a.dataBean.shareUrl, in.getStringExtra("shareUrl"));

		// Taking the count first lets the new request be found by index even after earlier sends.
		int wx = WXAPIStandIn.sent.size();
		share(in);
		target(R.id.weixin_rl_share).performClick();
		waitUntil(() -> WXAPIStandIn.sent.size() == wx + 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIStandIn.sent.get(wx);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("泰国清迈大象保护志愿者", req.message.title);

		// empty extras, as a project with no picture: the defaults
		Intent bare = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		// Without extras, the sheet falls back to the default title and description strings.
		share(bare);
		target(R.id.weixinfriend_rl_share).performClick();
		waitUntil(() -> WXAPIStandIn.sent.size() == wx + 2);
		req = (SendMessageToWX.Req) WXAPIStandIn.sent.get(wx + 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hive_introducess), req.message.title);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hive_introduce), req.message.description);

		share(bare);
		target(R.id.qq_rl_share).performClick();
		// QQ shares go through LoadingActivity.mTencent, and the last recorded share must carry
		// the default target URL.
		waitUntil(() -> LoadingActivity.mTencent != null && !LoadingActivity.mTencent.shares.isEmpty());
		assertEquals("http://app.example", LoadingActivity.mTencent.shares.get(LoadingActivity.mTencent.shares.size() - 1)
				.getString("targetUrl"));
		LoadingActivity.mTencent = null; // the other share class makes the QQ instance it sends through
		com.melmezo.MyShare.getIntence(a).sendShare(null, "Qq", "t", "c",
				System.getProperty("hive.pic") + "/public/images/download/app_logo.png", "http://other.example", null);
		waitUntil(() -> LoadingActivity.mTencent != null && !LoadingActivity.mTencent.shares.isEmpty());
		assertEquals("http://other.example", LoadingActivity.mTencent.shares.get(0).getString("targetUrl"));
		int weibo = WeiboShareSDK.sent.size();
		ActivityController<ShareActivity> s = share(bare);
		target(R.id.sina_rl_share).performClick();
		waitUntil(() -> WeiboShareSDK.sent.size() == weibo + 1);
		// After the send, the sheet stays open until the activity resumes again.
		assertFalse(s.get().isFinishing());
		s.pause().resume(); // back from the share target
		assertTrue(s.get().isFinishing());

		ActivityController<ShareActivity> dismissed = share(bare);
		// Cancel finishes the share activity.
		target(R.id.cancel_btn_ps).performClick();
		assertTrue(dismissed.get().isFinishing());
	}

	@Test
	public void bannerTopicContentsCommentsAndShare() {
		// Twelve comments on topic 2 fill page one with 10 and page two with 2, so a third load
		// ends with the no-more toast.
		for (int i = 0; i < 12; i++) {
			JSONObject c = new JSONObject();
			c.put("id", "75" + i);
			c.put("sid", "2");
			c.put("type", "2");
			c.put("uid", "2");
			c.put("content", "话题" + i);
			Store.table("comments").add(c);
		}
		login("1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BannerDetailsActivity.class).putExtra("id", "2");
		BannerDetailsActivity a = Robolectric.buildActivity(BannerDetailsActivity.class, in).setup().get();
		ListView list = (ListView) a.findViewById(R.id.main_xlv_ab);
		waitUntil(() -> count(list) == 10);
		assertTrue(allTextOf(a).contains("海岛志愿者专题"));
		ListView contents = (ListView) a.findViewById(R.id.header_nsl_hb);
		assertEquals(2, contents.getAdapter().getCount());
		View row = contents.getAdapter().getView(0, null, contents);
		row.findViewById(R.id.image_iv_ibh).performClick();
		assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("infoId"));

		((com.widget.mylistview.XListView.IXListViewListener) a).onLoadMore();
		waitUntil(() -> count(list) == 12);
		((com.widget.mylistview.XListView.IXListViewListener) a).onLoadMore();
		waitUntil(() -> a.getString(R.string.nomore_comment).equals(ShadowToast.getTextOfLatestToast()));

		int comments = Store.table("comments").size();
		a.findViewById(R.id.publishcomment_tv_ab).performClick();
		a.findViewById(R.id.done_et_ab).performClick(); // empty: nothing sent
		settle();
		assertEquals(comments, Store.table("comments").size());
		((EditText) a.findViewById(R.id.content_et_ab)).setText("想去");
		a.findViewById(R.id.done_et_ab).performClick();
		// A sent comment reloads page one, so the count is 10 and the first item is the new
		// comment.
		waitUntil(() -> count(list) == 10 && "想去".equals(((com.galvivo.bean.CommentBean.CommentDetailsBean)
				((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).content)); // page 1 again

		tap(a, R.id.tv_right);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("海岛志愿者专题", share.getStringExtra("shareTitle"));

		// Keeps the adapter now shown, so the wait after the retry can tell that a new adapter was
		// set.
		Object shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		System.setProperty("hive.api", "http://127.0.0.1:9");
		((com.widget.mylistview.XListView.IXListViewListener) a).onLoadMore(); // fails: the retry page
		waitUntil(() -> a.findViewById(R.id.defaultpage_in_ab).getVisibility() == View.VISIBLE);
		ApiServer.start();
		// Retrying after the server restarts reloads page one. Two headers show that the reload
		// did not add the banner header again.
		a.findViewById(R.id.defaultpage_in_ab).performClick();
		waitUntil(() -> count(list) >= 0 && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != shown);
		assertEquals(10, count(list)); // the comments from page 1 again
		assertEquals(2, list.getHeaderViewsCount()); // the pull header and one banner header
	}

	/**
	 * Returns the wrapped adapter's count, or -1 while the list has no header-wrapped adapter or
	 * it wraps nothing, so waits can poll before the first load.
	 */
	private static int count(ListView l) {
		return l.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() != null
				? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() : -1;
	}

	/**
	 * Reads all visible text from the window's decor view, so header views outside the list's
	 * adapter are included.
	 */
	private static String allTextOf(BannerDetailsActivity a) {
		return allText(a.getWindow().getDecorView());
	}
}
