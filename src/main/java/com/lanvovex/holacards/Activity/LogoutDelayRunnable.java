/*
 * Waits two seconds on the worker thread that runs it, then posts LogoutFinishRunnable to the
 * activity's handler so that the dialog and navigation work happens on the handler's thread. An
 * interrupt ends the wait early, and the finish step is still posted.
 */
package com.lanvovex.holacards.Activity;

import android.app.ProgressDialog;

class LogoutDelayRunnable implements Runnable {
	final SettingsActivity activity;
	final ProgressDialog progressDialog;

	LogoutDelayRunnable(SettingsActivity activity,
			ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler
				.post(new LogoutFinishRunnable(activity, progressDialog));
	}
}
