package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.Session;
import com.lanvovex.holacards.common.Common;

/**
 * Recommends the app itself (from the dashboard's refer button and Settings' recommend row, with
 * "Iam" set to "dashbord"): hosts ShareSocialNetworkFragment's choices of my wall, a friend's wall
 * and SMS.
 */
public class SharingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_app);
	}

	/**
	 * Opens the feed dialog for the wall of fbId; Common calls it after the "my_wall" sign-in.
	 */
	public void publishFeedDialog(String fbId) {
		Common.publishFeedDialog(this, fbId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook sign-in result goes to the session; a cancelled sign-in unticks my wall.
		if (resultCode != RESULT_CANCELED) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		} else {
			((ShareSocialNetworkFragment) getSupportFragmentManager()
					.findFragmentById(R.id.shareSocialFragment)).cb.setChecked(false);
		}
	}
}
