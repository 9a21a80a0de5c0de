package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Confirm handler for private sharing: clears the parent's share lists, then starts the share task
 * for the selected card.
 */
class PrivateShareClickListener implements DialogInterface.OnClickListener{
    final List_of_CardsActivity parent;
    PrivateShareClickListener(List_of_CardsActivity parent)
    {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // New lists are made before the task runs, so results from an earlier share are not mixed
        // in.
        parent.privateshare_folderlist = new ArrayList<String>();
        parent.privateshare_carddatelist= new ArrayList<String>();
        parent.privateshare_personlist = new ArrayList<String>();
        parent.privateshare_Folder_List = new ArrayList<String>();
        parent.privateshare_Date_List = new ArrayList<String>();
        parent.privateshare_Name_List = new ArrayList<String>();
        List_of_CardsActivity.DirectShareAsync dshare=parent.new DirectShareAsync();
        dshare.execute("private",parent.sendCardname);
        return;

    }
}
