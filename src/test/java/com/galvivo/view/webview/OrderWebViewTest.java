/*
 * Tests how PayPalWebView handles its cancel and success links, where success routes by origin,
 * and how AuthWebView handles its photo upload and back arrow. Links are passed directly to each
 * page's WebViewClient. The upload path is driven through the popup, a camera result given by the
 * test and the page's next loaded url.
 */
package com.galvivo.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galvivo.view.ApplyActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.MyPayActivity;
import com.galvivo.view.OrderTestBase;
import com.jalrelix.hive.R;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The PayPal page's links (J3) and the ID-card upload page (J12). */
public class OrderWebViewTest extends OrderTestBase {

	/**
	 * Opens the payment page on a fixed url for order 9001 with the given origin and project id,
	 * either of which may be null.
	 */
	static PayPalWebView payPal(String from, String infoId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayPalWebView.class).putExtra("url", "http://pay.example/x")
				.putExtra("from", from).putExtra("orderId", "9001").putExtra("infoId", infoId);
		return Robolectric.buildActivity(PayPalWebView.class, i).setup().get();
	}

	/** Returns true when the page's client handles the link itself instead of loading it. */
	static boolean follow(Activity a, int webId, String url) {
		// Same call as in DiscoverWebJobsTest: the page's own client decides whether it handles
		// the link.
		WebView web = (WebView) a.findViewById(webId);
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void payPalLinksRouteByOrigin() {
		PayPalWebView cancel = payPal("ApplyList", null);
		assertEquals("http://pay.example/x", shadowOf((WebView) cancel.findViewById(R.id.webpage_wv_wp)).getLastLoadedUrl());
		// Cancel only closes the page; no other screen starts.
		follow(cancel, R.id.webpage_wv_wp, "hive://PayPalCancel");
		assertTrue(cancel.isFinishing());
		assertNull(next(cancel));

		// A payment screen is opened first so the success link can be seen closing it as well.
		MyPayActivity pay = payScreen(null, "3610.0", null);
		PayPalWebView done = payPal("ApplyList", null);
		follow(done, R.id.webpage_wv_wp, "hive://PayPalSuccess");
		Intent list = next(done);
		assertOpens(ApplyActivity.class, list);
		// From ApplyList, success reopens the order list with NeedRefush true.
		assertEquals("true", list.getStringExtra("NeedRefush"));
		assertTrue(done.isFinishing() && pay.isFinishing());

		PayPalWebView notice = payPal("notic", null);
		follow(notice, R.id.webpage_wv_wp, "hive://PayPalSuccess");
		assertOpens(MessageCenterActivity.class, next(notice));
		// With no origin but an infoId, success opens the project's detail page.
		PayPalWebView detail = payPal(null, "101");
		follow(detail, R.id.webpage_wv_wp, "hive://PayPalSuccess");
		Intent page = next(detail);
		assertOpens(DetailPageActivity.class, page);
		assertEquals("101", page.getStringExtra("infoId"));

		PayPalWebView back = payPal("ApplyList", null);
		back.findViewById(R.id.goback_iv_wp).performClick();
		assertTrue(back.isFinishing());
	}

	/** J12: the page's upload link picks a photo, the stand-in stores it, the page gets its address. */
	@Test
	public void uploadIdCardForInstalmentCredit() {
		AuthWebView auth = Robolectric.buildActivity(AuthWebView.class).setup().get();
		WebView web = (WebView) auth.findViewById(R.id.webpage_wv_wa);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/instalment/uploadCard"));
		// The upload link is handled by the page and shows a PopupWindow whose camera button
		// starts an activity for a result.
		assertTrue(follow(auth, R.id.webpage_wv_wa, "hive://uploadCard"));
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.camera_btn_ps).performClick();
		Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
		// Answers with an 8 by 8 bitmap in the data extra and RESULT_OK, the shape of a camera
		// thumbnail result.
		shadowOf(auth).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The upload runs in the background; the page gets the stored file's address through a
		// javascript:setUrl( call, and the same name card-1 must appear among the keys of
		// Store.files.
		waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:setUrl("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("card-1"));
		assertTrue(Store.files.keySet().stream().anyMatch(k -> k.contains("card-1")));
	}

	/** The back arrow leaves the page (it did nothing before). */
	@Test
	public void authBackArrowLeaves() {
		AuthWebView auth = Robolectric.buildActivity(AuthWebView.class).setup().get();
		// The back arrow alone must finish the page.
		auth.findViewById(R.id.goback_iv_wa).performClick();
		assertTrue(auth.isFinishing());
	}
}
