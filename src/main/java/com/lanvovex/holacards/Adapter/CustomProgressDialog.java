/*
 * Builds a spinner ProgressDialog with the given message, using the Holo light theme from
 * Honeycomb on and the default theme before that; the caller shows and dismisses it.
 */
package com.lanvovex.holacards.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

public class CustomProgressDialog {
	public static ProgressDialog getDialog(Context context, String Message) {
		ProgressDialog dialog = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		else
			dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(Message);
		return dialog;
	}
}
