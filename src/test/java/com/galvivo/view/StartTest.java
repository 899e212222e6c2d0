/*
 * Checks the start-up path: the splash animation hands over to the main screen with discover
 * blocks, and without an active network the splash toasts no_inter.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galvivo.HiveTestBase;
import com.galvivo.base.BaseApplication;
import com.jalrelix.hive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends HiveTestBase {

	@Test
	public void splashOpensMainScreenWithDiscoverBlocks() {
		// runAnimation plays the iv_loading animation for 2600 ms; when it ends the splash must
		// start MainTwoActivity and finish itself.
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		runAnimation(splash.get(), R.id.iv_loading, 2600);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainTwoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		// The application's user agent must be set during start-up, with the Hive/ prefix.
		assertTrue(BaseApplication.USERAGENT.startsWith("Hive/"));

		// The main screen is built from the very intent the splash started, then waits for its
		// scroll view and settles pending requests before the discover blocks are counted.
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class, next).setup().get();
		waitUntil(() -> main.findViewById(R.id.scrollview) != null
				&& main.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		settle();
		LinearLayout blocks = (LinearLayout) main.findViewById(R.id.list_ll_ff);
		assertTrue(blocks.getChildCount() > 0);
	}

	@Test
	public void splashWarnsWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the splash see no connection; the toast is checked
		// right after setup, without waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(splash.getString(R.string.no_inter), ShadowToast.getTextOfLatestToast());
	}
}
