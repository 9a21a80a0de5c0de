package com.lanvovex.holacards.ZipDownloader;

import android.content.Context;

import java.io.File;

public class ExternalStorage {

	/** The named subfolder of the app's external cache folder, created if missing. */
	public static File getSDCacheDir(Context context, String dirName) {
		File dir = new File(context.getExternalCacheDir(), dirName);
		dir.mkdirs();
		return dir;
	}
}
