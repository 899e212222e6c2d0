package com.galvivo.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.galvivo.view.ApplyActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.ShareActivity;
import com.jalrelix.hive.R;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web pages of the discover area: MyWebView, OnlyShowWebView, TripInfoWebView. */
public class DiscoverWebJobsTest extends HiveTestBase {

	/**
	 * Extras come as key, value pairs; an odd count makes extras[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static <T extends Activity> T open(Class<T> c, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** Returns true when the page's client handles the link itself instead of loading it. */
	private static boolean link(Activity a, int webId, String url) throws Exception {
		// Calls shouldOverrideUrlLoading on the client the page installed, so the test sees what
		// the page does with a link without any real load.
		WebView web = (WebView) a.findViewById(webId);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void myWebViewLoadsPageAndSharesIt() {
		MyWebView page = open(MyWebView.class, "url", "http://page/1", "shareUrl", "http://share/1", "pic", "http://pic/1",
				"title", "介绍", "IsShowShare", "true");
		// The page loads the url extra exactly as given.
		assertEquals("http://page/1", shadowOf((WebView) page.findViewById(R.id.webpage_wv_wm)).getLastLoadedUrl());
		page.findViewById(R.id.myshare_iv_wm).performClick();
		// The share screen gets the extras under new names: pic becomes sharePicUrl and title
		// becomes shareTitle.
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://share/1", share.getStringExtra("shareUrl"));
		assertEquals("http://pic/1", share.getStringExtra("sharePicUrl"));
		assertEquals("介绍", share.getStringExtra("shareTitle"));
		// Without IsShowShare the share icon is GONE.
		MyWebView plain = open(MyWebView.class, "url", "http://page/2");
		assertEquals(View.GONE, plain.findViewById(R.id.myshare_iv_wm).getVisibility());
	}

	@Test
	public void onlyShowWebViewLoadsGuideAndBackFinishes() {
		OnlyShowWebView page = open(OnlyShowWebView.class, "TripGuideUrl", "http://guide/1");
		assertEquals("http://guide/1", shadowOf((WebView) page.findViewById(R.id.webpage_wv_wo)).getLastLoadedUrl());
		page.findViewById(R.id.goback_iv_wo).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void tripInfoLinksGuideSaveAndSubmit() throws Exception {
		login("1");
		TripInfoWebView page = open(TripInfoWebView.class, "tripInfoUrl", "http://trip/1");
		assertEquals("http://trip/1", shadowOf((WebView) page.findViewById(R.id.webpage_wv_wt)).getLastLoadedUrl());
		page.findViewById(R.id.help_iv_wt).performClick(); // no guide yet
		assertNull(shadowOf(page).getNextStartedActivity());
		// The guide address is URL-encoded once into data; the page handles the link, and only
		// after it does the help icon open the guide.
		assertTrue(link(page, R.id.webpage_wv_wt, "hive://travelGuide?data=" + URLEncoder.encode("http://guide/9", "UTF-8")));
		page.findViewById(R.id.help_iv_wt).performClick();
		Intent guide = shadowOf(page).getNextStartedActivity();
		assertEquals(OnlyShowWebView.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://guide/9", guide.getStringExtra("TripGuideUrl"));
		// Opening the guide records in UserInfo, as the string true, that it was read.
		assertEquals("true", UserInfo.getIntence(page).getIsReadGuid());

		assertTrue(link(page, R.id.webpage_wv_wt, "hive://travelAlert"));
		assertEquals(page.getString(R.string.savesuccess), ShadowToast.getTextOfLatestToast());
		// The reply JSON is URL-encoded twice: the brace { becomes %7B and then %257B, so the page
		// must decode twice before it reads result and msg.
		link(page, R.id.webpage_wv_wt, "hive://travelInfo?data="
				+ URLEncoder.encode(URLEncoder.encode("{\"result\":\"false\",\"msg\":\"护照号有误\"}", "UTF-8"), "UTF-8"));
		// A result of false shows msg as the toast and starts no screen.
		assertEquals("护照号有误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		link(page, R.id.webpage_wv_wt, "hive://travelInfo?data="
				+ URLEncoder.encode(URLEncoder.encode("{\"result\":\"true\"}", "UTF-8"), "UTF-8"));
		// A result of true toasts submitsuccess and opens ApplyActivity, asking it to refresh
		// through NeedRefush.
		assertEquals(page.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
		Intent apply = shadowOf(page).getNextStartedActivity();
		assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("true", apply.getStringExtra("NeedRefush"));
		assertTrue(link(page, R.id.webpage_wv_wt, "hive://travelInfo")); // no data, or data that is no reply: nothing happens
		assertTrue(link(page, R.id.webpage_wv_wt, "hive://travelInfo?data="));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void tripInfoReturnsToTheScreenItCameFrom() {
		// With from notic, back leads to the message center; with infoId alone, finish itself
		// starts a screen carrying that infoId while the page still finishes.
		TripInfoWebView fromNotice = open(TripInfoWebView.class, "tripInfoUrl", "http://trip/1", "from", "notic");
		fromNotice.findViewById(R.id.goback_iv_wt).performClick();
		assertEquals(MessageCenterActivity.class.getName(),
				shadowOf(fromNotice).getNextStartedActivity().getComponent().getClassName());
		TripInfoWebView fromDetail = open(TripInfoWebView.class, "tripInfoUrl", "http://trip/1", "infoId", "101");
		fromDetail.finish();
		assertEquals("101", shadowOf(fromDetail).getNextStartedActivity().getStringExtra("infoId"));
		assertTrue(fromDetail.isFinishing());
	}
}
