package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog; the activity reference is not used.
 */
class CancelDialogListener implements DialogInterface.OnClickListener{
    final InboxActivity activity;
    CancelDialogListener(final InboxActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
