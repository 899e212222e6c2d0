/*
 * Tests the discover tab and the categories tab of MainTwoActivity against the shop routes: blocks
 * and tiles, a project with a null city, a failing banner request and its retry, banner types, and
 * the categories grid after a network failure. Tests that replace a route through ApiServer.route
 * rely on restoreRoutes to register the shop routes again afterwards. The blocks helper waits for
 * the discover content before any test inspects it.
 */
package com.galvivo.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.galvivo.view.BannerDetailsActivity;
import com.galvivo.view.CommonProblemActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.FeatureActivity;
import com.galvivo.view.FeedBackActivity;
import com.galvivo.view.MainTwoActivity;
import com.galvivo.view.webview.MyWebView;
import com.jalrelix.hive.R;

import hive.stub.ApiServer;
import hive.stub.ShopRoutes;
import hive.stub.Store;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Discover tab (FoundFragment), its banners, and the categories tab (CategroyFragment). */
public class DiscoverJobsTest extends HiveTestBase {

	/**
	 * Runs after each test, so a route replaced in one test does not answer in the next.
	 */
	@After
	public void restoreRoutes() {
		ShopRoutes.register();
	}

	/**
	 * Builds the main screen from an empty intent; the discover content is inspected without
	 * switching tabs.
	 */
	private static MainTwoActivity main() {
		return Robolectric.buildActivity(MainTwoActivity.class, new Intent()).setup().get();
	}

	/**
	 * Waits until the scroll view is visible and at least one block exists, then settles so any
	 * remaining blocks are added before the caller counts them.
	 */
	private static LinearLayout blocks(MainTwoActivity main) {
		waitUntil(() -> main.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE
				&& ((ViewGroup) main.findViewById(R.id.list_ll_ff)).getChildCount() > 0);
		settle();
		return (LinearLayout) main.findViewById(R.id.list_ll_ff);
	}

	@Test
	public void discoverShowsBlocksAndTilesOpenDetailOrTopic() {
		MainTwoActivity main = main();
		LinearLayout list = blocks(main);
		assertEquals(2, list.getChildCount());
		ViewGroup rows = (ViewGroup) list.getChildAt(0);
		// title, gap, then a 150dp row and a gap per project (3 in the seed's first block)
		assertEquals(8, rows.getChildCount());
		((ViewGroup) rows.getChildAt(2)).getChildAt(0).performClick();
		// Child 2 of the first block is its first project row (0 is the title, 1 a gap), and the
		// row's first child is the tile that opens project 101.
		Intent detail = next(main);
		assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("infoId"));
		rows.getChildAt(0).performClick(); // title with more == "true"
		assertEquals("1", next(main).getStringExtra("featureId"));
		// The second block's title has more false, so its title starts nothing and only its tile
		// at row index 2 opens FeatureActivity, with featureId 2.
		ViewGroup grid = (ViewGroup) list.getChildAt(1);
		grid.getChildAt(0).performClick(); // its more is "false": no click
		assertNull(next(main));
		((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
		Intent topic = next(main);
		assertEquals(FeatureActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("2", topic.getStringExtra("featureId"));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount()); // carousel dots
	}

	@Test
	public void projectWithoutCityStillShowsItsBlock() {
		// Replaces the list route with one block holding a project whose cityCn is null; the block
		// must still be drawn.
		ApiServer.route("/discover/list", r -> ApiServer.ok(JSONArray.parseArray("[{\"id\":\"1\",\"title\":\"热门\",\"more\":\"false\",\"type\":\"1\","
				+ "\"sub\":[{\"infoId\":\"101\",\"title\":\"大象\",\"pic\":\"\",\"countryCn\":\"泰国\",\"cityCn\":null}]}]")));
		assertEquals(1, blocks(main()).getChildCount());
	}

	@Test
	public void failedRequestShowsRetryPageAndRetryDoesNotDoubleBlocks() {
		// The one-element array lets the route's lambda see the flag the test thread sets later;
		// both sides touch it under the Store class lock.
		boolean[] listed = { false };
		ApiServer.route("/banner/list", r -> { // fails (HTTP 500) after the list has answered
			// routes run holding the Store lock: waiting on it lets the list route answer meanwhile
			long end = System.currentTimeMillis() + 5000;
			while (!listed[0] && System.currentTimeMillis() < end) {
				// wait releases the Store lock for up to 50 ms each turn, so the loop rechecks the
				// flag about every 50 ms and gives up after 5000 ms.
				Store.class.wait(50);
			}
			throw new IllegalStateException("down");
		});
		MainTwoActivity main = main();
		// The banner route is released only once both blocks are drawn, so its failure arrives
		// after the list has answered.
		waitUntil(() -> ((ViewGroup) main.findViewById(R.id.list_ll_ff)).getChildCount() == 2);
		synchronized (Store.class) {
			listed[0] = true;
		}
		waitUntil(() -> main.findViewById(R.id.defaultpage_in_fh).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.request_failure_inter), ShadowToast.getTextOfLatestToast());
		// Registering the shop routes again restores a working banner route before the retry
		// click.
		ShopRoutes.register();
		main.findViewById(R.id.defaultpage_in_fh).performClick();
		// Three carousel dots show that the banners loaded on the retry.
		waitUntil(() -> ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount() == 3);
		assertEquals(2, blocks(main).getChildCount()); // blocks not added a second time
	}

	@Test
	public void bannerTapOpensTheScreenOfItsType() {
		// One banner per type, 1 to 7 and 9, each with its own url, share url and an spid of s
		// followed by the type.
		String[] types = { "1", "2", "3", "4", "5", "6", "7", "9" };
		for (String t : types) {
			JSONObject b = new JSONObject();
			b.put("id", "b" + t);
			b.put("type", t);
			b.put("url", "http://page/" + t);
			b.put("shareUrl", "http://share/" + t);
			b.put("spid", "s" + t);
			Store.table("banners").add(b);
		}
		MainTwoActivity main = main();
		blocks(main);
		@SuppressWarnings("unchecked")
		List<ImageView> pics = (List<ImageView>) ReflectionHelpers.getField(main.findViewById(R.id.cycleview_icv_ff), "mViews");
		// Eleven pictures: the test treats the first three as the seed banners and indexes 3
		// onward as the eight added here, in table order.
		assertEquals(11, pics.size());
		Class<?>[] opens = { MyWebView.class, DetailPageActivity.class, BannerDetailsActivity.class, FeatureActivity.class,
				CommonProblemActivity.class, FeedBackActivity.class, FeatureActivity.class };
		// Expected extra key for types 1 to 7, with null where no extra is checked; for example i
		// = 3 is type 4, which must open FeatureActivity with featureId s4.
		String[] keys = { "url", "infoId", "id", "featureId", null, null, "cateId" };
		for (int i = 0; i < opens.length; i++) {
			pics.get(3 + i).performClick();
			Intent in = next(main);
			assertEquals(opens[i].getName(), in.getComponent().getClassName());
			if (keys[i] != null) {
				// Type 1 is checked against its url; the other types carry their spid, so the
				// expected value is s followed by the type.
				assertEquals(i == 0 ? "http://page/1" : "s" + types[i], in.getStringExtra(keys[i]));
			}
		}
		Intent page = null;
		// The type 1 banner is clicked again to check that MyWebView also receives the share flag
		// and the share url.
		pics.get(3).performClick();
		page = next(main);
		assertEquals("true", page.getStringExtra("IsShowShare"));
		assertEquals("http://share/1", page.getStringExtra("shareUrl"));
		pics.get(9).performClick();
		// Index 9 is type 7, the category banner, which also sends an int type of 5.
		assertEquals(5, next(main).getIntExtra("type", 0));
		pics.get(10).performClick(); // unknown type
		assertNull(next(main));
	}

	@Test
	public void categoriesGridOpensCategoryListAndRetriesAfterFailure() {
		MainTwoActivity main = main();
		blocks(main);
		// The network is broken only after the discover tab has loaded, so only the categories
		// request fails.
		System.setProperty("hive.api", "http://127.0.0.1:9"); // nothing listens there
		main.findViewById(R.id.rb_tab1).performClick();
		waitUntil(() -> main.findViewById(R.id.defaultpage_in_fh) != null && main.findViewById(R.id.gv_category) != null
				&& main.findViewById(R.id.gv_category).getVisibility() == View.GONE);
		ApiServer.start();
		// The retry view is looked up under the grid's parent, since the discover tab uses the
		// same id defaultpage_in_fh.
		View retry = ((View) main.findViewById(R.id.gv_category).getParent()).findViewById(R.id.defaultpage_in_fh);
		retry.performClick();
		GridView grid = (GridView) main.findViewById(R.id.gv_category);
		waitUntil(() -> grid.getAdapter().getCount() == 3 && grid.getVisibility() == View.VISIBLE);
		// Position 1 of the three categories must open FeatureActivity with cateId 2 and type 5,
		// and the retry view must be gone.
		grid.performItemClick(null, 1, 0);
		Intent in = next(main);
		assertEquals(FeatureActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("2", in.getStringExtra("cateId"));
		assertEquals(5, in.getIntExtra("type", 0));
		assertTrue(retry.getVisibility() == View.GONE);
	}
}
