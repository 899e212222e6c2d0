// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent (one per process).
// No push service: it keeps the handler, so a test can hand it a UMessage.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;
	private UmengMessageHandler messageHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}
}
