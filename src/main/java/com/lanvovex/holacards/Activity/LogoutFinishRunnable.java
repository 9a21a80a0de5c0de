/*
 * Final logout step, posted through SettingsActivity.handler. It dismisses the progress dialog and
 * calls Common.clearingSharedPreference on the activity. Only then does it start MainActivity and
 * finish the settings screen, so the preference call has already run when the next screen is
 * requested.
 */
package com.lanvovex.holacards.Activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.lanvovex.holacards.common.Common;

class LogoutFinishRunnable implements Runnable {
	final SettingsActivity activity;
	final ProgressDialog progressDialog;

	LogoutFinishRunnable(SettingsActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		progressDialog = dialog;
	}

	public void run() {
		progressDialog.dismiss();
		Common.clearingSharedPreference(activity);
		Intent getStartedIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(getStartedIntent);
		activity.finish();
	}
}
