/*
 * Opens each listed screen and checks that its title bar, the parent of tv_center, shows the
 * screen's title string on the colour 0xFF2E9E5B with the back arrow visible.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.galvivo.HiveTestBase;
import com.jalrelix.hive.R;
import com.widget.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TitleBarTest extends HiveTestBase {

	/** Screens whose title comes from their layout alone: named, on the green bar, with a back button. */
	@Test
	public void screensShowTheirNameOnTheColouredBar() {
		// Signs in as uid 1 before any screen in the table is built.
		login("1");
		// Each row is the activity class, its title string id, and its start intent or null; the
		// order and bill screens get order 9001 or trade log 1, the rest start from an empty
		// intent.
		Object[][] screens = { { ApplyActivity.class, R.string.my_order, null },
				{ CommonProblemActivity.class, R.string.common_problem, null },
				{ LoveActivity.class, R.string.wish_list, null },
				{ MessageCenterActivity.class, R.string.message_center, null },
				{ MyPayActivity.class, R.string.pay, new Intent().putExtra("orderId", "9001").putExtra("havePayPal", "false") },
				{ MyPointsActivity.class, R.string.mypoints, null },
				{ RefundApplicationActivity.class, R.string.refund_application, new Intent().putExtra("orderId", "9001") },
				{ ShareCouponActivity.class, R.string.mypreferential, null },
				{ SpreadAccountActivity.class, R.string.my_spreadaccount, new Intent().putExtra("tradeLogId", "1") },
				{ SpreadProjectActivity.class, R.string.my_spreadpayments, null } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
			// setClass fills in the component on the row's own intent, so each row's intent serves
			// one build.
			Intent intent = screen[2] == null ? new Intent() : (Intent) screen[2];
			Activity a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
			View bar = (View) a.findViewById(R.id.tv_center).getParent();
			// The screen's simple name is the assertion message, so a failure names the screen;
			// the bar's background must be a ColorDrawable or the cast throws.
			assertEquals(type.getSimpleName(), a.getString((Integer) screen[1]), ((TitleView) bar).getTitleText());
			assertEquals(type.getSimpleName(), 0xFF2E9E5B, ((ColorDrawable) bar.getBackground()).getColor());
			assertEquals(View.VISIBLE, a.findViewById(R.id.goback_iv).getVisibility());
		}
	}
}
