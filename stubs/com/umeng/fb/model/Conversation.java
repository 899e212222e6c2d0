// Stand-in for the Umeng feedback SDK's com.umeng.fb.model.Conversation.
// In memory: user replies wait until sync(); developer replies arrive through FeedbackPush.dealFBMessage.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<Reply> replyList);

		void onSendUserReply(List<Reply> replyList);
	}

	private final List<Reply> replyList = new ArrayList<Reply>();
	private final List<Reply> unsent = new ArrayList<Reply>();
	private final List<Reply> unread = new ArrayList<Reply>();

	/** All replies, oldest first (the live list). */
	public List<Reply> getReplyList() {
		return replyList;
	}

	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_USER_REPLY);
		replyList.add(reply);
		unsent.add(reply);
	}

	/** Adds a developer reply, delivered to the next sync(). */
	public synchronized void addDevReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_DEV_REPLY);
		replyList.add(reply);
		unread.add(reply);
	}

	/** Reports, at once, the developer replies received and the user replies sent since the last sync. */
	public void sync(SyncListener listener) {
		List<Reply> received, sent;
		synchronized (this) {
			received = new ArrayList<Reply>(unread);
			sent = new ArrayList<Reply>(unsent);
			unread.clear();
			unsent.clear();
		}
		if (listener != null) {
			listener.onReceiveDevReply(received);
			listener.onSendUserReply(sent);
		}
	}
}
