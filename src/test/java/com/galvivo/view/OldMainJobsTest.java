/*
 * Robolectric tests that drive the older MainActivity through its side menu, the home list,
 * favourites, the config screen and the signed-out state. Each test logs in or clears the user
 * with HiveTestBase helpers and builds the activity. It then clicks views, idling the main looper
 * so posted work runs, and reads started intents, toasts, dialogs and recorded requests. The small
 * static helpers find the fragment in the main container, count data rows behind an XListView's
 * header/footer wrapper, and turn a click into the next started Intent. RySlideMenu.isSlideOut is
 * a static flag, so menu state is checked through it rather than through views.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.galvivo.view.fragment.ApplyFragment;
import com.galvivo.view.fragment.ConfigFragment;
import com.galvivo.view.fragment.HomePageFragment;
import com.galvivo.view.fragment.LoveFragment;
import com.jalrelix.hive.R;
import com.widget.RySlideMenu;
import com.widget.mylistview.XListView;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older main screen with its side menu and fragments. */
public class OldMainJobsTest extends HiveTestBase {

	/**
	 * Returns whichever fragment currently sits in the main_ll_am container; it is null before any
	 * transaction has committed.
	 */
	static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.main_ll_am);
	}

	/**
	 * Returns -1 while the list is not inflated or has no adapter, so waitUntil conditions such as
	 * "> 0" or "== 10" stay false instead of throwing. It assumes the adapter is a
	 * HeaderViewListAdapter, as XListView sets it; any other adapter type fails the cast.
	 */
	static int rows(MainActivity main, int listId) {
		ListView list = (ListView) main.findViewById(listId);
		if (list == null || list.getAdapter() == null) {
			return -1;
		}
		// Unwrapping drops the header and footer views from the count, so 10 means ten data rows,
		// not ten plus the wrappers.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return rows == null ? -1 : rows.getCount();
	}

	/**
	 * Idling the main looper runs the handlers and fragment transactions the click posted before
	 * the started-activity queue is read. getNextStartedActivity removes the Intent it returns, so
	 * each call consumes at most one Intent and returns null when nothing was started.
	 */
	static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Throws a NullPointerException if the click started no activity, which fails the test at that
	 * click.
	 */
	static String started(MainActivity main, int id) {
		return click(main, id).getComponent().getClassName();
	}

	@Test
	public void sideMenuSwitchesHomeLoveApplyAndConfig() {
		login("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof HomePageFragment);
		// Both the rows and the header holding the four category tiles must exist before the tiles
		// can be clicked.
		waitUntil(() -> rows(main, R.id.main_xlv_fh) > 0 && main.findViewById(R.id.picone_ll_hh) != null);
		settle();
		int[] kinds = { R.id.picone_ll_hh, R.id.pictwo_ll_hh, R.id.picthree_ll_hh, R.id.picfour_ll_hh };
		// Each tile opens ListForTypeActivity with its 1-based index as a string type; for
		// example, pictwo at i = 1 sends "2".
		for (int i = 0; i < 4; i++) {
			Intent list = click(main, kinds[i]);
			assertEquals(ListForTypeActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), list.getStringExtra("type"));
		}
		assertTrue(main.findViewById(R.id.cycleview_icv_hh) != null);
		// the projects scrolled to the top are reported by their own ids when the home page is left
		XListView home = (XListView) main.findViewById(R.id.main_xlv_fh);
		ListAdapter projects = ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter();
		// The assertions after leaving the page expect item 0 of the wrapped adapter in the
		// reported ids and item 2 absent, so these exact scroll arguments decide what the home
		// page reports.
		home.onScroll(home, 2, 3, home.getCount()); // the first project
		home.onScroll(home, home.getCount() - 1, 1, home.getCount()); // the footer

		// The menu button slides the menu out; picking a row below closes it again and swaps the
		// fragment.
		click(main, R.id.menu_iv_fh);
		assertTrue(RySlideMenu.isSlideOut);
		click(main, R.id.love_rl_ml);
		assertFalse(RySlideMenu.isSlideOut);
		assertTrue(shown(main) instanceof LoveFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.love_iv_ml).getVisibility());
		// Leaving the home page sends a batch stat request; StatsJobsTest.stat looks up the
		// recorded request by its path, and p("data") reads its data parameter.
		waitUntil(() -> StatsJobsTest.stat("batchEvent/infoShow") != null);
		String shown = StatsJobsTest.stat("batchEvent/infoShow").p("data");
		// Wrapping the id in quotes matches a whole JSON string value, so one id cannot match
		// inside a longer one.
		assertTrue(shown.contains("\"" + projects.getItem(0) + "\""));
		assertFalse(shown.contains("\"" + projects.getItem(2) + "\""));
		click(main, R.id.apply_rl_ml);
		assertTrue(shown(main) instanceof ApplyFragment);
		// The apply fragment's list is expected to settle at exactly two rows for user 1.
		waitUntil(() -> rows(main, R.id.type_xlv_fa) == 2);
		click(main, R.id.config_rl_ml);
		assertTrue(shown(main) instanceof ConfigFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.config_iv_ml).getVisibility());
	}

	@Test
	public void failedLoadMoreOnHomeAndFavouritesAsksForThatPageAgain() {
		login("1");
		// Ten clones of project 101 with infoIds 600 to 609, each also favourited by user 1. With
		// the existing data this gives 14 projects and 11 favourites, so a 10-row page leaves 4
		// and 1 rows for page 2.
		for (int i = 0; i < 10; i++) { // 14 projects, 11 favourites: two pages each
			JSONObject p = (JSONObject) Store.find("projects", "infoId", "101").clone();
			p.put("infoId", String.valueOf(600 + i));
			Store.table("projects").add(p);
			JSONObject f = new JSONObject();
			f.put("uid", "1");
			f.put("infoId", String.valueOf(600 + i));
			Store.table("favors").add(f);
		}
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		waitUntil(() -> rows(main, R.id.main_xlv_fh) == 10);
		// failedLoadMoreThenAgain, a base-class helper, makes the page-2 request fail and then
		// checks that a retry of the same page reaches the given count.
		failedLoadMoreThenAgain((ListView) main.findViewById(R.id.main_xlv_fh), () -> rows(main, R.id.main_xlv_fh) == 14);

		click(main, R.id.love_rl_ml);
		waitUntil(() -> rows(main, R.id.type_xlv_fl) == 10);
		failedLoadMoreThenAgain((ListView) main.findViewById(R.id.type_xlv_fl), () -> rows(main, R.id.type_xlv_fl) == 11);
		// Cycling the lifecycle reloads favourites from page 1, so the list drops back to 10 rows.
		c.pause().stop().start().resume(); // back from a project: page 1 again
		waitUntil(() -> rows(main, R.id.type_xlv_fl) == 10);
		// Clicking the footer content triggers load-more. If the page counter had kept its value
		// from before the reload, it would ask for page 3 and the count would stay at 10.
		footer((ListView) main.findViewById(R.id.type_xlv_fl)).findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> rows(main, R.id.type_xlv_fl) == 11); // page 2, not 3
	}

	@Test
	public void configRowsOpenTheirScreensShareAndLogOut() {
		login("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Letting the home page's requests finish first keeps their callbacks from landing after
		// the fragment has been swapped out.
		drainRequests(); // the home page has loaded before the menu switches away from it
		click(main, R.id.config_rl_ml);
		assertEquals(PersonDetailActivity.class.getName(), started(main, R.id.personaldata_rl_fc));
		assertEquals(MyAccontActivity.class.getName(), started(main, R.id.myaccount_rl_fc));
		assertEquals(ModifyPswActivity.class.getName(), started(main, R.id.forgetpsw_rl_fc));
		assertEquals(IdeaActivity.class.getName(), started(main, R.id.idea_rl_fc));
		assertEquals(AboutUSActivity.class.getName(), started(main, R.id.aboutas_rl_fc));
		click(main, R.id.clearcahe_rl_fc);
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		// OnekeyShare.shown collects each share sheet shown, so comparing its size before and
		// after proves that one sheet opened.
		int shares = OnekeyShare.shown.size();
		click(main, R.id.share_rl_fc);
		assertEquals(shares + 1, OnekeyShare.shown.size());

		click(main, R.id.loginout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming dismisses the dialog, clears the stored token and restarts MainActivity,
		// which is read from the started-activity queue below.
		confirm.findViewById(R.id.tv_ok).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("", UserInfo.getIntence(RuntimeEnvironment.getApplication()).getToken());
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		settle(); // the home page's requests
	}

	@Test
	public void signedOutAvatarOpensLoginAndBackClosesMenuFirst() {
		// The activity must be built with no stored user so that it starts in the signed-out
		// layout.
		UserInfo.getIntence(RuntimeEnvironment.getApplication()).clearUserInfo();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals(View.GONE, main.findViewById(R.id.love_rl_ml).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.apply_rl_ml).getVisibility());
		// While signed out, the avatar opens LoginActivity instead of a profile screen.
		assertEquals(LoginActivity.class.getName(), started(main, R.id.icon_iv_ml));
		login("1"); // signed in there, then back on this screen
		// Pausing and resuming makes the screen re-read UserInfo, which shows the love and apply
		// rows; the menu is still out afterwards.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.love_rl_ml).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.apply_rl_ml).getVisibility());
		assertTrue(RySlideMenu.isSlideOut);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed by closing the menu. The second is consumed by the
		// exit-warning toast, and the activity keeps running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(RySlideMenu.isSlideOut);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.push_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		settle();
	}
}
