package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog, for InboxActivity or MessagesActivity;
 * neither activity reference is used.
 */
class CancelDialogListener implements DialogInterface.OnClickListener{
    final InboxActivity activity;
    final MessagesActivity messagesActivity;
    CancelDialogListener(final InboxActivity activity)
    {
        this.activity=activity;
        this.messagesActivity=null;
    }
    CancelDialogListener(final MessagesActivity activity)
    {
        this.activity=null;
        this.messagesActivity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
