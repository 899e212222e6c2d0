/*
 * Checks two widgets with Robolectric: a SwitchButton must flip on and then off and report each
 * change to its listener exactly once, and MyTimeText must show text that is not a number as zero
 * days, hours, minutes and seconds.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.HiveTestBase;
import com.widget.mytextfount.MyTimeText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The on/off switch and the countdown text. */
public class WidgetRulesTest extends HiveTestBase {

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		// Idles the main looper so that work the view posted while it handled the touch, such as a
		// click, runs before the next tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchTapsTurnItOnThenOffTellingOncePerTap() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchButton button = new SwitchButton(host);
		List<Boolean> told = new ArrayList<Boolean>();
		button.setOnChangedListener((b, on) -> told.add(on));
		host.setContentView(button);
		// Idles so that layout runs before the taps at (5, 5).
		shadowOf(Looper.getMainLooper()).idle();
		tap(button);
		tap(button);
		assertEquals(Arrays.asList(true, false), told);
	}

	@Test
	public void countdownTakesTextThatIsNoNumberAsZero() {
		MyTimeText countdown = new MyTimeText(RuntimeEnvironment.getApplication());
		countdown.setTime("abc");
		countdown.run();
		// One run() formats the text; "abc" must count as zero instead of throwing.
		assertEquals("0天0时0分0秒", countdown.getText().toString());
	}
}
