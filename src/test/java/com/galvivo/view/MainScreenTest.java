/*
 * Checks the main screen's tab switching, its update dialog and its exit on a second back press.
 * Calls that end in System.exit are run with trapExit installed, which turns the exit into an
 * ExitCalled exception the test catches. releaseExit removes that security manager again, both in
 * a finally block and after every test. Store.setLatestApp sets what the update check finds, and
 * updateDialog waits until that dialog is the latest one showing.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.galvivo.HiveTestBase;
import com.jalrelix.hive.R;

import hive.stub.Store;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends HiveTestBase {

	/** System.exit would end the test run: it is stopped here and its call recorded. */
	static class ExitCalled extends SecurityException {
	}

	@SuppressWarnings("removal")
	private static void trapExit() {
		// checkPermission is overridden to allow everything, so this manager blocks only exit.
		// checkExit throws before the JVM stops, and the click or key call that asked for the exit
		// receives the exception.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
	}

	@After
	@SuppressWarnings("removal")
	public void releaseExit() {
		// Clearing the manager after every test keeps a trapped exit from reaching later tests,
		// including when a test fails before its own release.
		System.setSecurityManager(null);
	}

	private MainTwoActivity startMain() {
		return Robolectric.buildActivity(MainTwoActivity.class, new Intent()).setup().get();
	}

	/** The update dialog, once shown (the discover tab's loading dialog may come first). */
	private static Dialog updateDialog() {
		// Only a showing dialog that has a tv_ok view passes, so an earlier latest dialog without
		// that button is waited past.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tabsSwitchBetweenDiscoverCategoriesAndMine() {
		MainTwoActivity main = startMain();
		assertEquals(android.view.View.GONE, main.findViewById(R.id.goback_iv).getVisibility()); // nothing handles it here
		main.findViewById(R.id.rb_tab1).performClick();
		// The category grid appears once its tab is shown and its data has loaded, so the wait
		// covers both.
		waitUntil(() -> main.findViewById(R.id.gv_category) != null
				&& ((GridView) main.findViewById(R.id.gv_category)).getCount() > 0);
		assertEquals(main.getString(R.string.category), ((com.widget.TitleView) main.findViewById(R.id.title_view)).getTitleText());

		main.findViewById(R.id.rb_tab2).performClick();
		// Idling the main looper runs the work posted by the tab click before the checked state
		// and title are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_tab2)).isChecked());
		assertEquals(main.getString(R.string.mine), ((com.widget.TitleView) main.findViewById(R.id.title_view)).getTitleText());

		main.findViewById(R.id.rb_tab0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_tab0)).isChecked());
		assertFalse(((android.widget.RadioButton) main.findViewById(R.id.rb_tab1)).isChecked());
	}

	@Test
	public void optionalUpdateDialogClosesOnCancel() {
		// The false flag makes the update optional: cancel only closes the dialog and the app
		// keeps running.
		Store.setLatestApp("9.9", false);
		MainTwoActivity main = startMain();
		Dialog dialog = updateDialog();
		dialog.findViewById(R.id.tv_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void forcedUpdateExitsOnEitherButton() {
		Store.setLatestApp("9.9", true);
		// Both buttons of a forced update must end the app; each round gets a fresh main screen
		// and dialog.
		for (int button : new int[] { R.id.tv_cancle, R.id.tv_ok }) {
			MainTwoActivity main = startMain();
			Dialog dialog = updateDialog();
			// The trap is installed only after setup, so starting the screen cannot trip it.
			trapExit();
			try {
				dialog.findViewById(button).performClick();
				// Reached only if the click returned without calling System.exit.
				throw new AssertionError("the app did not exit");
			} catch (ExitCalled expected) {
				assertTrue(main.isFinishing());
			} finally {
				releaseExit();
			}
			// Resetting the dialog shadows keeps the next round's updateDialog from returning this
			// round's dialog.
			ShadowDialog.reset();
		}
	}

	@Test
	public void secondBackPressWithinASecondExits() {
		MainTwoActivity main = startMain();
		// The first back press is consumed, returning true, and only shows the push_to_exit toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.push_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		trapExit();
		try {
			// The second press follows at once, inside the one-second window, so it must exit.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			throw new AssertionError("the app did not exit");
		} catch (ExitCalled expected) {
			assertTrue(main.isFinishing());
		}
	}
}
