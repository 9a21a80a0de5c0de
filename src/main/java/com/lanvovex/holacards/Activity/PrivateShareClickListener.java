package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

/**
 * Confirm handler for private sharing: starts the parent's share task for the selected card.
 */
class PrivateShareClickListener implements DialogInterface.OnClickListener{
    final List_of_CardsActivity parent;
    PrivateShareClickListener(List_of_CardsActivity parent)
    {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        List_of_CardsActivity.DirectShareAsync dshare=parent.new DirectShareAsync();
        dshare.execute("private");
        return;

    }
}
