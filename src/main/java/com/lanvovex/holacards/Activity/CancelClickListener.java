/*
 * Dialog button handler that dismisses the dialog it is attached to; SendClickListener creates one
 * for its Cancel button.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class CancelClickListener implements
		DialogInterface.OnClickListener {
final SendClickListener send;
CancelClickListener(SendClickListener listener){
	send=listener;
}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
