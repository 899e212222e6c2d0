// Stand-in for the Sobot customer-chat SDK's com.sobot.chat.SobotApi.
// No chat service: startSobotChat keeps the Information it is given (started).
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.model.Information;

import java.util.ArrayList;
import java.util.List;

public class SobotApi {

	/** Every Information given to startSobotChat, in order. */
	public static final List<Information> started = new ArrayList<Information>();

	public static void startSobotChat(Context context, Information info) {
		started.add(info);
	}
}
