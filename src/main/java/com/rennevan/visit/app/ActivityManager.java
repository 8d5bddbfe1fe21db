/*
 * Keeps a process-wide list of activities so that all of them can be finished at once. The list
 * lives in one eagerly created instance.
 */
package com.rennevan.visit.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开的界面, 以便一次全部关闭
 */
public class ActivityManager {
	private static ActivityManager instance = new ActivityManager();
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void clearAllActivities() {
		// Loops over a copy, so removals made while activities finish cannot break the iteration.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		mActivities.clear();
	}
}
