/*
 * Drives the discover list screens under Robolectric against the local API and its Store tables.
 * Each test seeds rows with addProjects or direct table adds, opens an activity with open, then
 * waits on rows, which counts data rows without list headers. Paging is driven by calling the
 * activity's load-more and refresh callbacks directly. Failures come from pointing the hive.api
 * property elsewhere so requests fail, or from routes replaced through ApiServer.route.
 * restoreRoutes puts the shop routes back after each test.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.jalrelix.hive.R;
import com.widget.mylistview.XListView;

import hive.stub.ApiServer;
import hive.stub.ShopRoutes;
import hive.stub.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Topic/category lists, projects of one kind, search, instalment projects and my favourites. */
public class DiscoverListJobsTest extends HiveTestBase {

	/**
	 * Runs after every test, a failing one included, so a handler installed with ApiServer.route,
	 * such as the throwing /feature/info route, cannot answer requests in a later test.
	 */
	@After
	public void restoreRoutes() {
		ShopRoutes.register();
	}

	/** Adds n copies of project 101 with key = value; returns their infoIds' first number. */
	private static int addProjects(int n, String key, String value) {
		// Ids start at 500 plus the table size. With 4 rows and n = 10 they are 504 to 513, and
		// the table then has 14 rows, so the next call starts at 514, past this call's last id, as
		// long as no row is removed in between.
		int first = 500 + Store.table("projects").size();
		for (int i = 0; i < n; i++) {
			// Every copy is based on project 101, so that row must be in the table; if Store.find
			// returns null, the clone call fails.
			JSONObject p = (JSONObject) Store.find("projects", "infoId", "101").clone();
			p.put("infoId", String.valueOf(first + i));
			p.put("title", "项目" + (first + i));
			// The caller's field is written last, so it overrides the value copied from 101, for
			// example featureId 2 or the tag being searched.
			p.put(key, value);
			Store.table("projects").add(p);
		}
		return first;
	}

	/**
	 * setClass rewrites the caller's intent in place to target c, so extras put on it beforehand
	 * are kept. setup takes the activity through its start-up lifecycle before get() hands it
	 * back.
	 */
	private static <T extends Activity> ActivityController<T> open(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in.setClass(RuntimeEnvironment.getApplication(), c)).setup();
	}

	/**
	 * With list headers or a footer the adapter is a HeaderViewListAdapter, and the wrapped
	 * adapter is counted to leave them out. A missing adapter gives -1, so a wait for 0 rows
	 * cannot pass before the list has been bound.
	 */
	private static int rows(ListView l) {
		return l.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount()
				: l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/**
	 * Calls the activity's load-more callback directly, as reaching the footer would. It throws
	 * ClassCastException for an activity that is not an XListView listener.
	 */
	private static void loadMore(Activity a) {
		((XListView.IXListViewListener) a).onLoadMore();
	}

	@Test
	public void featureListPagesRefreshesStopsAtLastPageAndShares() {
		addProjects(10, "featureId", "2"); // 103, 104 + 10: two pages
		// Blanking 104's picture sets up the recycled-row check further down, where the row made
		// for 103 is rebound to 104.
		Store.find("projects", "infoId", "104").put("pic", "");
		FeatureActivity a = open(FeatureActivity.class, new Intent().putExtra("featureId", "2")).get();
		ListView list = (ListView) a.findViewById(R.id.xlv_feature_af);
		// With 12 matching projects and pages of 10, the first load shows 10 rows and the next
		// load-more adds the other 2.
		waitUntil(() -> rows(list) == 10);
		assertEquals("亚洲文化", ((TextView) a.findViewById(R.id.tv_center)).getText().toString());
		assertEquals("走近亚洲文化", ((TextView) a.findViewById(R.id.tv_headview)).getText().toString());
		loadMore(a);
		waitUntil(() -> rows(list) == 12);
		// Any request to the feature route now throws. The next load-more passes only if nothing
		// is sent once page 2 has come back with 2 rows, fewer than a full page.
		ApiServer.route("/feature/info", r -> {
			throw new IllegalStateException("a request past the last page");
		});
		loadMore(a); // past the last page: nothing sent, so no failure page
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.defaultpage_in_fh).getVisibility());
		assertEquals(12, rows(list));
		// With the routes restored the refresh can be answered; it starts again from page 1, so
		// the list shrinks from 12 rows to 10.
		ShopRoutes.register();
		((XListView.IXListViewListener) a).onRefresh();
		waitUntil(() -> rows(list) == 10);
		list.performItemClick(null, 2, 0); // first row under the two headers
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailPageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("infoId"));
		// a recycled row bound to 104, which has no picture, no longer shows 103's picture
		ListAdapter rowsAdapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// getView with a null convertView inflates a fresh row for position 0. Passing that view
		// back in for position 1 is what a ListView does when it recycles a row.
		View row = rowsAdapter.getView(0, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.image_iv_il);
		picture.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Drawable previous = picture.getDrawable();
		rowsAdapter.getView(1, row, list);
		assertNotSame(previous, picture.getDrawable());
		// Sharing takes the feature's title and the shareUrl of feature 2 in the features table.
		tap(a, R.id.tv_right);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("亚洲文化", share.getStringExtra("shareTitle"));
		assertEquals(Store.find("features", "id", "2").getString("shareUrl"), share.getStringExtra("shareUrl"));

		// With type 5 and a cateId instead of a featureId, the same activity lists one category
		// and takes its title from that category.
		FeatureActivity cate = open(FeatureActivity.class, new Intent().putExtra("type", 5).putExtra("cateId", "2")).get();
		waitUntil(() -> rows((ListView) cate.findViewById(R.id.xlv_feature_af)) == 1);
		assertEquals("实习", ((TextView) cate.findViewById(R.id.tv_center)).getText().toString());

		// From here on requests fail, so this third activity loads nothing and shows its failure
		// page.
		System.setProperty("hive.api", "http://127.0.0.1:9");
		FeatureActivity off = open(FeatureActivity.class, new Intent().putExtra("featureId", "2")).get();
		waitUntil(() -> off.findViewById(R.id.defaultpage_in_fh).getVisibility() == View.VISIBLE);
		tap(off, R.id.tv_right); // nothing loaded to share: nothing opens
		assertNull(shadowOf(off).getNextStartedActivity());
	}

	@Test
	public void projectsOfOneKindPageRetryAndOpenDetail() {
		addProjects(10, "type", "3"); // 103 + 10
		ListForTypeActivity a = open(ListForTypeActivity.class, new Intent().putExtra("type", "3")).get();
		ListView list = (ListView) a.findViewById(R.id.type_xlv_al);
		waitUntil(() -> rows(list) == 10);
		loadMore(a);
		waitUntil(() -> rows(list) == 11);
		System.setProperty("hive.api", "http://127.0.0.1:9");
		loadMore(a); // page 3 fails: the retry page reloads from page 1
		waitUntil(() -> a.findViewById(R.id.defaultpage_in_al).getVisibility() == View.VISIBLE);
		// The server is started before the retry page is tapped. The list then starts over at 10
		// rows, which shows the failed load-more did not leave the page counter at 3.
		ApiServer.start();
		a.findViewById(R.id.defaultpage_in_al).performClick();
		waitUntil(() -> rows(list) == 10);
		loadMore(a);
		waitUntil(() -> rows(list) == 11);
		// With all 11 rows shown, the next page has nothing, which the activity reports with the
		// nodata toast rather than a new row.
		loadMore(a);
		waitUntil(() -> a.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
		// Position 1 is the first row under the list's one header, project 103, and the kind that
		// was asked for is passed on as from.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("103", detail.getStringExtra("infoId"));
		assertEquals("3", detail.getStringExtra("from"));

		System.setProperty("hive.api", "http://127.0.0.1:9");
		// Type 1 starts with requests failing, so the failure page retries the first load rather
		// than a load-more.
		ListForTypeActivity b = open(ListForTypeActivity.class, new Intent().putExtra("type", "1")).get();
		waitUntil(() -> b.findViewById(R.id.defaultpage_in_al).getVisibility() == View.VISIBLE);
		ApiServer.start();
		b.findViewById(R.id.defaultpage_in_al).performClick();
		waitUntil(() -> rows((ListView) b.findViewById(R.id.type_xlv_al)) == 1);

		// ApiServer.fail makes the list route answer with a false reply carrying the given message
		// instead of rows.
		ApiServer.route("/info/list", r -> ApiServer.fail("服务器忙"));
		ListForTypeActivity c = open(ListForTypeActivity.class, new Intent().putExtra("type", "2")).get();
		android.app.Dialog wait = ShadowDialog.getLatestDialog();
		waitUntil(() -> !wait.isShowing()); // a false reply closes the progress dialog
		loadMoreStops(footer((ListView) b.findViewById(R.id.type_xlv_al))); // a false reply stops the footer too
	}

	@Test
	public void searchByTagTypedKeywordPagesAndEmptyResult() {
		// Eleven projects share the typed tag, so that search fills a page of 10 and a second page
		// of 1.
		addProjects(11, "tags", "潜水");
		SearchActivity a = open(SearchActivity.class, new Intent().putExtra("SearchForm", "发现")).get();
		ViewGroup tags = (ViewGroup) a.findViewById(R.id.mark_fl_as);
		// The tag cloud is filled from the server; four tags appear, and the last one is tapped
		// below.
		waitUntil(() -> tags.getChildCount() == 4);
		assertEquals("泰国", ((TextView) tags.getChildAt(0)).getText().toString());
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.search_btn_as).performClick(); // empty keyword: nothing sent
		// Comparing the latest dialog object shows that no progress dialog was opened by the empty
		// search.
		assertEquals(before, ShadowDialog.getLatestDialog());

		ListView list = (ListView) a.findViewById(R.id.list_lv_as);
		tags.getChildAt(3).performClick(); // 日本
		waitUntil(() -> rows(list) == 1 && list.getVisibility() == View.VISIBLE);
		// Position 1 is the first result under the list's header.
		list.performItemClick(null, 1, 0);
		assertEquals("103", shadowOf(a).getNextStartedActivity().getStringExtra("infoId"));

		EditText text = (EditText) a.findViewById(R.id.text_et_as);
		text.setText("潜水");
		// The keyboard's search action starts a typed search without the search button.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(list) == 10);
		// The header's progress bar is looked up before the pull so its visibility can be watched
		// while the failed refresh runs.
		View headerProgress = a.findViewById(R.id.xlistview_header_progressbar);
		System.setProperty("hive.api", "http://127.0.0.1:9");
		MessageJobsTest.pull((XListView) list); // a failed refresh stops its header
		assertEquals(View.VISIBLE, headerProgress.getVisibility());
		waitUntil(() -> headerProgress.getVisibility() == View.GONE);
		ApiServer.start();
		ApiServer.route("/search/list", r -> ApiServer.fail("服务器忙"));
		loadMoreStops(footer(list)); // page 2 gets a false reply
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
		ShopRoutes.register(); // the next load-more asks for page 2 again
		loadMore(a);
		waitUntil(() -> rows(list) == 11);
		// Page 3 has nothing: the nodata toast appears and the count stays at 11.
		loadMore(a);
		waitUntil(() -> a.getString(R.string.nodata).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows(list));

		// A keyword that matches no project shows the empty-result layout in place of the list.
		text.setText("没有这种项目");
		a.findViewById(R.id.search_btn_as).performClick();
		waitUntil(() -> a.findViewById(R.id.def_rl_as).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.clear_iv_as).performClick(); // back to the tags
		assertEquals(View.VISIBLE, a.findViewById(R.id.mark_ll_as).getVisibility());
	}

	@Test
	public void instalmentProjectsOpenBillOrGoSeeSearch() {
		// User 1 has no instalments yet, so the screen shows the go-see block instead of a list.
		login("1");
		SpreadProjectActivity empty = open(SpreadProjectActivity.class, new Intent()).get();
		waitUntil(() -> empty.findViewById(R.id.ll_go_see).getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.bt_goseesee).performClick();
		Intent go = shadowOf(empty).getNextStartedActivity();
		assertEquals("spread", go.getStringExtra("SearchForm"));
		// The intent from go-see is opened as it is, so the search runs in spread mode and
		// prefills its field with the search_spread text.
		SearchActivity search = open(SearchActivity.class, go).get();
		ListView found = (ListView) search.findViewById(R.id.list_lv_as);
		waitUntil(() -> rows(found) == 2); // the projects with allowInstal "1"
		assertEquals(search.getString(R.string.search_spread), ((EditText) search.findViewById(R.id.text_et_as)).getText().toString());

		// The plan row ties user 1 to project 101, whose title the bill intent carries on as
		// projectName.
		JSONObject plan = new JSONObject();
		plan.put("tradeLogId", "T1");
		plan.put("uid", "1");
		plan.put("orderId", "9001");
		plan.put("infoId", "101");
		plan.put("term", 3);
		plan.put("total", 3686);
		Store.table("instalments").add(plan);
		SpreadProjectActivity a = open(SpreadProjectActivity.class, new Intent()).get();
		ListView list = (ListView) a.findViewById(R.id.lv_spreadproject);
		waitUntil(() -> rows(list) == 1 && list.getVisibility() == View.VISIBLE);
		// Position 0 opens the row, so no header row stands in front of it in this list.
		list.performItemClick(null, 0, 0);
		Intent bill = shadowOf(a).getNextStartedActivity();
		assertEquals(SpreadAccountActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals("T1", bill.getStringExtra("tradeLogId"));
		assertEquals("泰国清迈大象保护志愿者", bill.getStringExtra("projectName"));

		// With requests failing, the only check is that the progress dialog opened at start-up
		// goes away.
		System.setProperty("hive.api", "http://127.0.0.1:9");
		open(SpreadProjectActivity.class, new Intent());
		android.app.Dialog wait = ShadowDialog.getLatestDialog();
		waitUntil(() -> !wait.isShowing()); // a failed request closes the progress dialog
	}

	@Test
	public void favouritesPageReloadOnResumeEmptyViewAndRetry() {
		// Each of the 11 new projects becomes a favourite of user 1. The later count of 12 means
		// user 1 already has one more favourite in the store, so page 1 holds 10 and page 2 holds
		// 2.
		int first = addProjects(11, "type", "1");
		for (int i = 0; i < 11; i++) {
			JSONObject f = new JSONObject();
			f.put("uid", "1");
			f.put("infoId", String.valueOf(first + i));
			Store.table("favors").add(f);
		}
		login("1");
		ActivityController<LoveActivity> c = open(LoveActivity.class, new Intent());
		LoveActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.type_xlv_fl);
		waitUntil(() -> rows(list) == 10);
		loadMore(a);
		waitUntil(() -> rows(list) == 12);
		c.pause().resume(); // back from a detail page: page 1 again
		waitUntil(() -> rows(list) == 10);
		loadMore(a);
		waitUntil(() -> rows(list) == 12); // page 2, not 3
		// The first row under the header is first + 10, the last favourite added, so the newest
		// favourite is listed first.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(String.valueOf(first + 10), detail.getStringExtra("infoId"));
		assertEquals("like", detail.getStringExtra("eventpage"));

		// User 2 has no favourites, so the empty view appears; its button opens the discover page
		// and closes this screen.
		login("2");
		LoveActivity none = open(LoveActivity.class, new Intent()).get();
		waitUntil(() -> none.findViewById(R.id.defaultpage_nomessage_al).getVisibility() == View.VISIBLE);
		none.findViewById(R.id.button_btn_dpage).performClick();
		Intent found = shadowOf(none).getNextStartedActivity();
		assertEquals(MainTwoActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("FoundFragment", found.getStringExtra("turnToPage"));
		assertTrue(none.isFinishing());

		// With requests failing, the screen shows its failure page and the request_failure_inter
		// toast.
		System.setProperty("hive.api", "http://127.0.0.1:9");
		LoveActivity off = open(LoveActivity.class, new Intent()).get();
		waitUntil(() -> off.findViewById(R.id.defaultpage_in_fl).getVisibility() == View.VISIBLE);
		assertEquals(off.getString(R.string.request_failure_inter), ShadowToast.getTextOfLatestToast());
		ApiServer.start();
		// User 1 is logged in again before the retry, whose reload then shows the 10 rows of user
		// 1's first page.
		login("1");
		off.findViewById(R.id.defaultpage_in_fl).performClick();
		waitUntil(() -> rows((ListView) off.findViewById(R.id.type_xlv_fl)) == 10);
	}
}
