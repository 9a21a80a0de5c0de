/*
 * Dialog button handler that opens the Login screen, using the PreviewOfCards activity given at
 * construction both as the intent's context and to start it.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvovex.holacards.Email.Login;

class LoginClickListener implements DialogInterface.OnClickListener {

	final PreviewOfCards activity;

	LoginClickListener(PreviewOfCards preview) {
		activity = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(activity, Login.class);
		activity.startActivity(intent);
	}
}
