// Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent.
// No server: one process-wide conversation kept in memory (see model.Conversation).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private static final Conversation defaultConversation = new Conversation();
	/** True once openFeedbackPush was called. */
	public static boolean pushOpened;

	public FeedbackAgent(Context context) {
	}

	public void openFeedbackPush() {
		pushOpened = true;
	}

	public Conversation getDefaultConversation() {
		return defaultConversation;
	}
}
