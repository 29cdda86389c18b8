/*
 * Keeps a static stack of the activities callers add. finishActivity removes one activity and
 * finishes it; finishAllActivity pops and finishes each activity until the stack is empty.
 */
package com.velteza.manager.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理应用中打开的Activity
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public Activity currentActivity() {
		// Throws if the stack is empty, because Stack.lastElement has no element to return.
		return activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
