/*
 * Tests the help screens reached from the mine tab: common problems, feedback, ideas and about us.
 * Each test starts MainTwoActivity, taps an entry and builds the next activity from the intent
 * that tap started, so the intents passed between screens are checked along the way. UserInfo
 * counters set before a screen opens check that opening it clears the matching badge. Store tables
 * show what the idea screen saved.
 */
package com.galvivo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivo.HiveTestBase;
import com.galvivo.config.UserInfo;
import com.galvivo.view.webview.MyWebView;
import com.jalrelix.hive.R;

import hive.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Common problems, feedback, your idea and about us. */
public class HelpJobsTest extends HiveTestBase {

	/**
	 * Builds the main screen, switches to the mine tab and settles before returning, so its
	 * entries can be clicked at once.
	 */
	static MainTwoActivity mineTab() {
		MainTwoActivity main = Robolectric.buildActivity(MainTwoActivity.class).setup().get();
		main.findViewById(R.id.rb_tab2).performClick();
		settle();
		return main;
	}

	/**
	 * getNextStartedActivity returns the queued intent and removes it, or returns null when
	 * nothing was started.
	 */
	static Intent click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void commonProblemsOpenQuestionsWithAPage() {
		MainTwoActivity main = mineTab();
		Intent next = click(main, R.id.my_problem_fm);
		CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class, next).setup().get();
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.comproblem_list);
		// The adapter is filled once the questions arrive, hence the wait for two groups.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		// flat positions: 0 group, 1 question with a page, 2 question without, 3 group, 4 question
		list.performItemClick(new View(faq), 1, 0);
		Intent page = shadowOf(faq).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/h5/faq/1"));
		// A question without a page starts nothing.
		list.performItemClick(new View(faq), 2, 0);
		assertNull(shadowOf(faq).getNextStartedActivity());
		// Clicking group 1's header leaves it expanded instead of collapsing it.
		list.performItemClick(new View(faq), 3, 0);
		assertTrue(list.isGroupExpanded(1));
	}

	@Test
	public void feedbackClearsItsCountAndSendsThroughTheConversation() {
		// A feedback count of 2 makes the mine tab show its feed badge. Opening the feedback
		// screen sets the count back to 0 and hides the badge on the main screen, which is still
		// open.
		UserInfo info = login("1");
		info.setSharefeedback(2);
		MainTwoActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.feed_iv_ml).getVisibility());
		Intent next = click(main, R.id.my_feedback_fm);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
		settle();
		assertEquals(0, info.getSharefeedback());
		assertEquals(View.GONE, main.findViewById(R.id.feed_iv_ml).getVisibility());

		ListView list = (ListView) feedback.findViewById(R.id.fb_reply_list);
		int before = list.getAdapter().getCount();
		// Sending with an empty box adds nothing to the conversation.
		feedback.findViewById(R.id.fb_send_btn).performClick();
		assertEquals(before, list.getAdapter().getCount());
		((EditText) feedback.findViewById(R.id.fb_send_content)).setText("希望增加更多项目");
		feedback.findViewById(R.id.fb_send_btn).performClick();
		assertEquals(before + 1, list.getAdapter().getCount());
		// The new row sits at index before, the end of the list, and shows the text that was sent;
		// the input box is emptied after sending.
		View row = list.getAdapter().getView(before, null, list);
		assertEquals("希望增加更多项目", ((TextView) row.findViewById(R.id.fb_reply_content)).getText().toString());
		assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
	}

	@Test
	public void ideaIsStoredAndEmptyTextRefused() {
		login("1");
		IdeaActivity idea = Robolectric.buildActivity(IdeaActivity.class).setup().get();
		// Submitting with no text is refused with the inputtext_isnull toast.
		idea.findViewById(R.id.submit_btn_ai).performClick();
		assertEquals(idea.getString(R.string.inputtext_isnull), ShadowToast.getTextOfLatestToast());
		((EditText) idea.findViewById(R.id.idea_et_ai)).setText("分类页希望能筛选国家");
		idea.findViewById(R.id.submit_btn_ai).performClick();
		waitUntil(idea::isFinishing);
		assertEquals(idea.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
		// The saved row is found by its text and belongs to the signed-in user 1.
		assertEquals("1", Store.find("feedback", "content", "分类页希望能筛选国家").getString("uid"));
	}

	@Test
	public void ideaWhenSignedOutOpensLogin() {
		// Clearing the user info signs out before the screen is built.
		UserInfo.getIntence(org.robolectric.RuntimeEnvironment.getApplication()).clearUserInfo();
		IdeaActivity idea = Robolectric.buildActivity(IdeaActivity.class).setup().get();
		((EditText) idea.findViewById(R.id.idea_et_ai)).setText("想法");
		idea.findViewById(R.id.submit_btn_ai).performClick();
		// peekNextStartedActivity leaves the intent queued, so the assertion below can still take
		// it.
		waitUntil(() -> shadowOf(idea).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(idea).getNextStartedActivity().getComponent().getClassName());
		// Nothing reaches the feedback table while signed out.
		assertTrue(Store.table("feedback").isEmpty());
	}

	@Test
	public void aboutUsFromSettingsShowsVersion() {
		MainTwoActivity main = mineTab();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, click(main, R.id.my_setting_fm)).setup().get();
		Intent next = click(setting, R.id.aboutas_rl_fc);
		AboutUSActivity about = Robolectric.buildActivity(AboutUSActivity.class, next).setup().get();
		String version = ((TextView) about.findViewById(R.id.version_tv_aa)).getText().toString();
		// The version line must be the version_now text followed by at least one more character.
		// The text is passed as the assertion message so a failure shows it.
		assertTrue(version, version.startsWith(about.getString(R.string.version_now)) && version.length() > about.getString(R.string.version_now).length());
	}
}
