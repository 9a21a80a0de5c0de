/*
 * Closes the settings screen when the view it is attached to is clicked, by calling finish on the
 * held activity.
 */
package com.lanvovex.holacards.Activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	FinishClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
