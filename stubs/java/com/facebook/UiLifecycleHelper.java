/*
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper: keeps an active session and, while the
 * activity is resumed, hands the active session's state changes to the activity's callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(callback);
			if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
				session.openForRead(null);
			}
		}
		Session.trackers.add(callback);
	}

	public void onPause() {
		Session.trackers.remove(callback);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	/** The stand-in sign-in and dialogs start no activity, so there is no result to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
	}

	/** The active session outlives the activity and its token is cached, so nothing is saved. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
