/*
 * Two device helpers: one reads the platform's ANDROID_ID setting. The other tells whether the app
 * is in front by scanning the running processes for one named like the package with foreground
 * importance.
 */
package com.lanvovex.holacards.ReusableMethods;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.lanvovex.holacards.Activity.HolaApplicationActivity;

import java.util.List;

public class Utils {

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** True while the app's process is in the foreground. */
	public static boolean isApplicationRunning() {
		// With no application instance yet, the check returns false instead of failing.
		Context context = HolaApplicationActivity.getInstance();
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list also yields false.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
