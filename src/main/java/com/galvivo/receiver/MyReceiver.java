/*
 * Receives push broadcasts from the JPush library and branches on the intent action. A received
 * notification has its extras parsed with fastjson and its type saved on BaseApplication; for the
 * comment or apply types, the matching UserInfo counter is incremented and the matching Contants
 * action is broadcast. An opened notification starts MessageCenterActivity with the type saved on
 * BaseApplication, so that type comes from an earlier received notification. Other actions are
 * only logged or ignored.
 */
package com.galvivo.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseApplication;
import com.galvivo.common.Contants;
import com.galvivo.config.UserInfo;
import com.galvivo.view.MessageCenterActivity;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Written from the notification extras in the received branch; if parsing throws, the type
     * checks below see whatever value it held before.
     */
    private String type;
    private int comment = 0;
    private int notic;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Registration and custom-message actions match here only to do nothing, which keeps them
        // out of the unhandled-action log at the end.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsNot = JSONObject.parseObject(extra);
                // A notification without extras parses to null and has no type.
                type = jsNot != null ? jsNot.getString("type") : null;
                // Stored on the application so the opened branch, which runs on a later broadcast,
                // can pass this type on.
                BaseApplication.getApplication().setType(type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reads, adds one and writes back, so a stored 4 becomes 5, then broadcasts so
            // listeners can reread it; any other type, including null, changes nothing.
            if ("comment".equals(type)) {
                comment = UserInfo.getIntence(context).getSharecomment();
                comment++;
                UserInfo.getIntence(context).setSharecomment(comment);
                Intent in = new Intent(Contants.COMMENT_RECEIVER);
                context.sendBroadcast(in);
            } else if ("apply".equals(type)) {
                notic = UserInfo.getIntence(context).getSharenotic();
                notic++;
                UserInfo.getIntence(context).setSharenotic(notic);
                Intent in = new Intent(Contants.APPLY_RECEIVER);
                context.sendBroadcast(in);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // get the info from the currently running task
            List<ActivityManager.RunningTaskInfo> inf = activityManager.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo i : inf) {

                // Sets redM if any listed task has its top or base activity outside
                // "com.jalrelix.hive"; nothing here ever resets it to false.
                if (!i.topActivity.getPackageName().equals("com.jalrelix.hive")
                        ||
                        !i.baseActivity.getPackageName().equals("com.jalrelix.hive")) {
                    BaseApplication.getApplication().setRedM(true);
                }
            }

            Intent i = new Intent(context, MessageCenterActivity.class);
            i.putExtra("type", BaseApplication.getApplication().getType());
            // Copies every push extra into the intent alongside the stored type, so the activity
            // also receives the raw payload.
            i.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses an
            // existing MessageCenterActivity by clearing the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
