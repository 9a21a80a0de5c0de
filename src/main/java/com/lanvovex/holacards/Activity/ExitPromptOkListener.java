/*
 * Positive button of the editor's exit prompt. It finishes the card editor activity without
 * dismissing the dialog itself first.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class ExitPromptOkListener implements DialogInterface.OnClickListener {
    final CardEditActivity outer;
    ExitPromptOkListener(CardEditActivity o) {
        this.outer = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.outer.finish();
    }
}
