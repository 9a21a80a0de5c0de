/*
 * Dashboard share action. It empties the selectedHolaFriends preference, marks the dashboard as
 * the share origin in TempData and in the "Iam" preference, then opens SharingActivity. It writes
 * through the activity's shared_pref_edit, which is assigned in onCreate.
 */
package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

class ShareDashboardClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	ShareDashboardClickListener(SettingsActivity activitty) {
		this.activity = activitty;
	}

	public void onClick(View v) {
		Common.saveStringPrefrence("selectedHolaFriends", "", activity);
		TempData.getInstance().setSharefrom("dashbord");
		TempData.getInstance().setCard_status("dash");
		activity.shared_pref_edit.putString("Iam", "dashbord");
		activity.shared_pref_edit.commit();
		Intent share_intent = new Intent(activity, SharingActivity.class);
		activity.startActivity(share_intent);

	}
}
