/*
 * Checks that the session id the splash obtains is sent with later page-view, event and page
 * reports, read back from the statistics requests ApiServer records.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.jalrelix.hive.R;

import hive.stub.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Page and event reports reach the statistics stand-in with the session the splash obtains. */
public class StatsJobsTest extends HiveTestBase {

	/**
	 * Returns the first recorded statistics request with exactly this path, or null; waitUntil
	 * calls it repeatedly until the request has arrived.
	 */
	static ApiServer.Req stat(String path) {
		for (ApiServer.Req r : ApiServer.stats()) {
			if (r.path.equals(path)) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void splashSessionIsSentWithPageAndEventReports() {
		UserInfo info = login("1");
		// Blanking the session id makes the splash create a new one; the wait ends once the id
		// starts with the prefix the session route hands out.
		info.setSessionID("");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitUntil(() -> info.getSessionID() != null && info.getSessionID().startsWith("stub-session-"));
		ApiServer.Req session = stat("session/create");
		assertEquals(info.getResolution(), session.p("resolution"));
		assertEquals(info.getAppVersion(), session.p("appVersion"));
		assertNotNull(session.p("osVersion"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> stat("pageview/homepageopen") != null);
		// The home page-view report carries device as the string 2.
		assertEquals("2", stat("pageview/homepageopen").p("device"));
		// Clicking config_rl_ml must send both an event and a page report, each tagged with uid 1
		// and the session id the splash obtained.
		main.findViewById(R.id.config_rl_ml).performClick();
		waitUntil(() -> stat("event/leftMyClick") != null && stat("page/report") != null);
		ApiServer.Req event = stat("event/leftMyClick");
		assertEquals("1", event.p("userId"));
		assertEquals(info.getSessionID(), event.p("sessionId"));
		ApiServer.Req page = stat("page/report");
		assertEquals("我的界面", page.p("next"));
		assertEquals(info.getSessionID(), page.p("sessionId"));

		Robolectric.buildActivity(INeedApplyActivity.class, new Intent().putExtra("infoId", "101")).setup();
		waitUntil(() -> stat("pageview/applypageopen") != null);
		// visitTime must parse as a long greater than zero.
		assertTrue(Long.parseLong(stat("pageview/applypageopen").p("visitTime")) > 0);
		settle(); // the home page's requests
	}
}
