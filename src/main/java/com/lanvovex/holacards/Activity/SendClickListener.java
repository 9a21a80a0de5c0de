/*
 * Click handler for a preview's send action. When the remove_Ads preference is not 1, it shows a
 * non-cancelable upgrade dialog whose Upgrade button starts the purchase through
 * UpgradeClickListener and whose Cancel button closes it; otherwise it calls shareCard directly.
 */
package com.lanvovex.holacards.Activity;

import android.app.AlertDialog;
import android.view.View;

import com.lanvovex.holacards.common.Common;

class SendClickListener implements View.OnClickListener{

	final PreviewOfCards activity;
	SendClickListener(PreviewOfCards preview){
		activity=preview;
	}
	@Override
	public void onClick(View arg0) {
		if (Common.getRemoveAdsPrefrenceIntValue(
				"remove_Ads", activity) != 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setMessage(activity.getResources().getString(
					R.string.upgrade_to_premium));
			builder.setCancelable(false);
			builder.setPositiveButton("Upgrade",new UpgradeClickListener(this));
			builder.setNegativeButton("Cancel",new CancelClickListener(this));

			AlertDialog alert = builder.create();

			alert.show();
		} else {
			activity.shareCard();
		}
	}
}
