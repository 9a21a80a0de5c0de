/*
 * Negative button of the editor's exit prompt. It only closes the dialog, and the card editor
 * stays open as it was.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class ExitPromptCancelListener implements DialogInterface.OnClickListener {
    final CardEditActivity outer;
    ExitPromptCancelListener(CardEditActivity o) {
        this.outer = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
