package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MessagesActivity activity;

	CancelDialogListener(MessagesActivity activity) {
		this.activity = activity;

	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
