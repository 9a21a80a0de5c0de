/*
 * Handles taps on the mailbox grid and opens InboxActivity, passing the tapped entry of
 * MessagesActivity.dataObjects under "Selected_type". The "Recieved" and "Sent" entries first need
 * a non-empty stored "loginUserEmail" and otherwise show a login toast, while every other entry
 * opens straight away.
 */
package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvovex.holacards.common.Common;

class InboxItemClickListener implements AdapterView.OnItemClickListener {
	final MessagesActivity activity;

	InboxItemClickListener(MessagesActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long itemId) {

		// The tap position indexes the shared static label array directly, and the labels are
		// compared ignoring case, so a change to a label changes which path a tile takes.
		if (MessagesActivity.dataObjects[itemPosition].equalsIgnoreCase("Recieved") || MessagesActivity.dataObjects[itemPosition].equalsIgnoreCase("Sent")) {

			String username = Common.getPrefrenceValue("loginUserEmail", activity);
			
			// A missing login shows only a toast and starts no activity.
			if(username.equalsIgnoreCase("")) {
		        
				Toast.makeText(activity,"Please Login to Facebook...", Toast.LENGTH_SHORT).show();

			} else {
				Intent i = new Intent(activity, InboxActivity.class);
				i.putExtra("Selected_type", MessagesActivity.dataObjects[itemPosition]);
				activity.startActivity(i);
			}
		} else {

			Intent i = new Intent(activity, InboxActivity.class);
			i.putExtra("Selected_type", MessagesActivity.dataObjects[itemPosition]);
			activity.startActivity(i);
		}

	}
}
