/*
 * Dialog button handler that just dismisses the dialog; the stored List_of_CardsActivity reference
 * is kept but never read here.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    final List_of_CardsActivity parent;
    DismissClickListener(List_of_CardsActivity parent)
    {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        return;

    }
}
