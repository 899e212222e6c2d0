// Stand-in for the Umeng feedback SDK's com.umeng.fb.push.FeedbackPush.
// A push whose custom text is JSON {"feedback":"<developer reply>"} is a feedback reply: it is added
// to the default conversation and dealFBMessage answers true; any other text answers false.
package com.umeng.fb.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.umeng.fb.FeedbackAgent;

public class FeedbackPush {

	private static FeedbackPush instance;
	private Context context;

	private FeedbackPush(Context context) {
		this.context = context;
	}

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush(context);
		}
		return instance;
	}

	public void init(boolean debug) {
	}

	public boolean dealFBMessage(FBMessage message) {
		String reply = null;
		try {
			JSONObject json = JSONObject.parseObject(message.custom);
			reply = json == null ? null : json.getString("feedback");
		} catch (Exception e) {
			return false;
		}
		if (reply == null) {
			return false;
		}
		new FeedbackAgent(context).getDefaultConversation().addDevReply(reply);
		return true;
	}
}
