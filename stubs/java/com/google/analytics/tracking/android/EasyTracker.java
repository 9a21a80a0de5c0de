/*
 * Stand-in for Google Analytics v3 EasyTracker: records nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context ctx) {
		return INSTANCE;
	}

	/**
	 * Records no screen view, unlike EasyTracker, which starts tracking here.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
