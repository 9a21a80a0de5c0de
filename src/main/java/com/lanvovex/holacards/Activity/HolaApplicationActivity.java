package com.lanvovex.holacards.Activity;

import android.app.Application;

import com.lanvovex.holacards.common.Common;

import java.io.File;

/**
 * The app's Application: keeps its instance for code that has no context at hand, and wipes the
 * app's cache and data folders on logout.
 */
public class HolaApplicationActivity extends Application {

	private static HolaApplicationActivity instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static HolaApplicationActivity getInstance() {
		return instance;
	}

	public void clearApplicationData() {
		File appDir = getCacheDir().getParentFile();
		String[] children = appDir.list();
		if (children != null) {
			for (String child : children) {
				if (!child.equals("lib")) {
					Common.deleteRecursive(new File(appDir, child));
				}
			}
		}
	}
}
