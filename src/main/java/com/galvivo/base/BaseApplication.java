/*
 * Sets up process-wide services when the app starts and keeps shared app state reachable through
 * the static getApplication(). onCreate stores the instance first, then configures the image
 * cache, reads the device ID, loads the shared typeface and starts the JPush and Umeng feedback
 * push services. A custom Umeng message handler turns each accepted feedback reply into a saved
 * unread count, a status-bar notification and a local broadcast. Which notification is posted
 * depends on whether the app's own package owns a running task's top and base activities.
 */
package com.galvivo.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.jalrelix.hive.R;
import com.galvivo.config.UserInfo;
import com.galvivo.view.LoadingActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FBMessage;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;

public class BaseApplication extends Application {
	private String type;
	/**
	 * Set as the first step of onCreate, so it stays null until then; configImageLoader and
	 * MyBaseRequest's static fields read it through getApplication().
	 */
	private static BaseApplication application;
	public static String DEVICE_ID;
	/** 客户端 */
	public static String USERAGENT;
	private boolean redM = false;
    /** 反馈信息广播接收action */ 
    private String ACTION_NAME ="feedbackReceiver";
    /** 反馈信息数目 */
    private int feedBackCount;
    /**
     * Opens feedback push in onCreate; mMessageHandler then routes custom push messages back to
     * the feedback flow.
     */
    FeedbackAgent fb;
    UmengMessageHandler mMessageHandler;
    
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRedM() {
		return redM;
	}

	public void setRedM(boolean redM) {
		this.redM = redM;
	}

	private MyActivityManager myActivityManager;
	private Typeface typeface;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before configImageLoader, which builds its configuration from
		// getApplication(); called any earlier, it would receive null.
		application = this;
		// 初始化 异步请求图片
		configImageLoader();
		getApplication();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		DEVICE_ID = telephonyManager.getDeviceId();
	
		typeface = Typeface.createFromAsset(application.getAssets(),
				"font/FZLT_Light.TTF");
		
		/** 极光推送 */
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        
        /** 反馈推送 */
        FeedbackPush.getInstance(this).init(false);
        
        fb = new FeedbackAgent(this);
        fb.openFeedbackPush();
        
        /* 自定义反馈推送处理逻辑 */
		mMessageHandler = new UmengMessageHandler() {
			
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Runs only when FeedbackPush accepts the payload; other custom messages are
				// ignored. The count is reloaded from storage on each reply, so a stored 2 becomes
				// 3 before it is saved back and the broadcast goes out.
				if (FeedbackPush.getInstance(context).dealFBMessage(new FBMessage(msg.custom))) {
					//保存到本地                
					feedBackCount = UserInfo.getIntence(context).getSharefeedback();
					feedBackCount++;
					Intent mIntent = new Intent(ACTION_NAME);
					notifyFeedbackReply();
					saveSP();
					sendBroadcast(mIntent);
				}
			}
		};
        // Registers the handler once, after it is built, so every custom push is routed through
        // the feedback check above.
        PushAgent.getInstance(getApplicationContext()).setMessageHandler(mMessageHandler);
	
	}
	
	/**
	 * Persists feedBackCount so the next reply can continue counting from the stored value.
	 */
	private void saveSP() {
		UserInfo.getIntence(this).setSharefeedback(feedBackCount);
	}
	
	private void notifyFeedbackReply(){
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
		// Inspects up to 100 running tasks. Each task checked before a match posts the
		// notification that opens LoadingActivity; a task whose top and base activities both
		// belong to the app's own package posts the in-front version instead and stops the loop.
		// Both versions use notification id 0, so each one replaces the one before.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list)
		{
			if ((info.topActivity.getPackageName().equals("com.jalrelix.hive"))&&(info.baseActivity.getPackageName().equals("com.jalrelix.hive")))
			{
				notifyFeedbackReplyInFront();
				break;
			}else {
				//直接发送本地通知
				try {
					NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			        String appName = "Hive";
			        Intent intent2 = new Intent(this , LoadingActivity.class);
			        // Uptime as the request code gives every call its own PendingIntent identity,
			        // and FLAG_UPDATE_CURRENT refreshes the extras if the identity matches.
			        int requestCode = (int) SystemClock.uptimeMillis();
			    	//准备intent
			    	intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			        int icon = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
					mManager.notify(0,new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(appName).setTicker(appName)
							.setContentText(getResources().getString(R.string.feedback_new_reply)).setAutoCancel(true).setContentIntent(contentIntent).getNotification());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Posts the same title and text as the background case, but its tap target is the empty intent
	 * from getDefalutIntent rather than LoadingActivity.
	 */
	private void notifyFeedbackReplyInFront() {
		//直接发送本地通知
		try {
			NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        String appName = "Hive";
	        int icon = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
	        mManager.notify(0,new NotificationCompat.Builder(this).setSmallIcon(icon).setContentTitle(appName).setTicker(appName)
					.setContentText(getResources().getString(R.string.feedback_new_reply)).setAutoCancel(true).setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL)).getNotification());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//当前默认的Intent为空的Intent 
	public PendingIntent getDefalutIntent(int flags){
		// Request code 1 and an empty Intent; the flags argument goes straight to
		// PendingIntent.getActivity.
		PendingIntent pendingIntent= PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent; 
	}

	public MyActivityManager getMyActivityManager() {
		// Created lazily on first call and reused after that.
		if (myActivityManager == null) {
			myActivityManager = MyActivityManager.getMyActivityManager();
		}

		return myActivityManager;
	}

	private void configImageLoader() {
		// Images are kept in memory with a 2 MB cap and on disk under the external storage
		// directory; BaseImageLoader's display calls rely on this configuration.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplication()).memoryCacheSize(2 * 1024 * 1024) // 2 Mb内存缓存大小
				.discCacheSize(50 * 1024 * 1024) // 50 Mb 存储卡缓存大小
				.discCache(
						new UnlimitedDiskCache(new File(Environment
								.getExternalStorageDirectory()
								+ "/Hive/pic/imgecache")))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public static BaseApplication getApplication() {
		return application;
	}
}
