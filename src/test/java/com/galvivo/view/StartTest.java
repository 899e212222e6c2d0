package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.HiveTestBase;
import com.jalrelix.hive.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends HiveTestBase {

	@Test
	public void splashOpensMainScreenWithDiscoverBlocks() {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		runAnimation(splash.get(), R.id.iv_loading, 2600);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainTwoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class, next).setup().get();
		waitUntil(() -> main.findViewById(R.id.scrollview) != null
				&& main.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		settle();
		LinearLayout blocks = (LinearLayout) main.findViewById(R.id.list_ll_ff);
		assertTrue(blocks.getChildCount() > 0);
	}
}
