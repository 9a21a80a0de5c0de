/*
 * Dialog button handler that sends the user from the inbox screen to the Login activity; the
 * dialog and button id are not used.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvovex.holacards.Email.Login;

class LoginRedirectListener implements DialogInterface.OnClickListener{

	final InboxActivity activity;
    LoginRedirectListener(final InboxActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent =new Intent(this.activity,Login.class);
		activity.startActivity(intent);


	}

}
