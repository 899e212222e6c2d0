package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galvivo.base.MyBaseRequest;
import com.galvivo.config.UserInfo;
import com.galvivo.view.LoadingActivity;
import com.jalrelix.hive.R;

import hive.stub.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the API stand-in, resets its state, and waits for loopj replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class HiveTestBase {

	@Before
	public void startServer() throws ReflectiveOperationException {
		ApiServer.start();
		ApiServer.reset();
		// UserInfo keeps the first test's preferences in a static: each test starts from its own.
		java.lang.reflect.Field userInfo = UserInfo.class.getDeclaredField("userInfo");
		userInfo.setAccessible(true);
		userInfo.set(null, null);
		// The splash's SDK handles hold the Application they were made with.
		LoadingActivity.wxApi = null;
		LoadingActivity.mTencent = null;
	}

	/** Lets the requests a test left running finish, so that none answers into the next test. */
	@After
	public void drainRequests() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) MyBaseRequest.getClient()
				.getThreadPool();
		long end = System.currentTimeMillis() + 5000;
		while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies arrive from loopj's worker threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending replies arrive and runs the main looper for a while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs a view animation to its end: Robolectric draws no frames, so the frame at the given time is
	 * stepped here as the display would.
	 */
	protected static void runAnimation(Activity activity, int viewId, long millis) {
		View view = activity.findViewById(viewId);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		view.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a view as a user can: only when it is shown on the screen. */
	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.isShown()) {
			throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is not shown");
		}
		view.performClick();
	}

	/** The next screen the activity started, taken off its list. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Sends a JPush broadcast of the given action whose extra names the push type, as the JPush SDK would. */
	protected static void push(String action, String type) {
		Intent in = new Intent(action);
		in.addCategory("com.jalrelix.hive");
		in.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's load-more footer: the last row of its adapter. */
	protected static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the footer: its progress shows, and stops once the reply or the failure has arrived. */
	protected static void loadMoreStops(View footer) {
		View progress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitUntil(() -> progress.getVisibility() == View.GONE);
	}

	/**
	 * A load-more on the list that fails on the network stops its footer; the next one, with the stand-in
	 * back, asks for the page that failed, which pageShown waits for.
	 */
	protected static void failedLoadMoreThenAgain(ListView list, BooleanSupplier pageShown) {
		View footer = footer(list);
		System.setProperty("hive.api", "http://127.0.0.1:9");
		loadMoreStops(footer);
		ApiServer.start();
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(pageShown);
	}

	/** Signs in a seed user of the stand-in (uid 1: 13800000001 / 123456). */
	protected static UserInfo login(String uid) {
		UserInfo info = UserInfo.getIntence(RuntimeEnvironment.getApplication());
		info.setUid(uid);
		info.setToken("token-" + uid);
		info.setName("user" + uid);
		return info;
	}
}
