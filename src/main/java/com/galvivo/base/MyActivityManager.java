/*
 * Process-wide singleton list of live activities, which the base classes fill on create and empty
 * on destroy. The finish methods close all of them, all but some classes, or one class. The lazy
 * getter and the list use no locking, so all calls belong on one thread.
 */
package com.galvivo.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：基类在onCreate时加入，onDestroy时移除
 */
public class MyActivityManager {

	private static MyActivityManager myActivityManager;
	private List<Activity> activityList = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public static MyActivityManager getMyActivityManager() {
		if (myActivityManager == null) {
			myActivityManager = new MyActivityManager();
		}
		return myActivityManager;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有Activity */
	public void finishAllActivity() {
		// Loops over a copy so the list can change while activities are finishing.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}

	/** 关闭除keep以外的所有Activity */
	public void finishActivityOutSide(List<Class<?>> keep) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			// Matches on the exact runtime class, so a subclass of a kept class is still finished.
			if (!keep.contains(activity.getClass())) {
				activity.finish();
				// Also removed later by onDestroy; removing an item that is already gone just
				// returns false.
				activityList.remove(activity);
			}
		}
	}

	/** 关闭指定类的Activity */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activityList.remove(activity);
			}
		}
	}
}
