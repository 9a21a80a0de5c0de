package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class ExitPromptCancelListener implements DialogInterface.OnClickListener {
    final ExitPromptListener outer;
    ExitPromptCancelListener(ExitPromptListener o) {
        this.outer = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
