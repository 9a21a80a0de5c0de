package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class ExitPromptOkListener implements DialogInterface.OnClickListener {
    final ExitPromptListener outer;
    ExitPromptOkListener(ExitPromptListener o) {
        this.outer = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.outer.activity.finish();
    }
}
