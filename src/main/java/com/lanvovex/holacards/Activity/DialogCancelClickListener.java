/*
 * Dialog button handler that cancels its dialog, which, unlike dismiss, also runs any cancel
 * listener set on that dialog.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

	final PreviewOfCards activity;

	DialogCancelClickListener(PreviewOfCards preview) {
		activity = preview;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
