package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

/**
 * The editor's Upgrade button: starts the remove-ads purchase; PurchaseFinishedListener takes the
 * result.
 */
class PurchaseListener implements DialogInterface.OnClickListener {
	final CardEditActivity activity;

	PurchaseListener(CardEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id) {
		if (activity.mHelper != null)
			activity.mHelper.flagEndAsync();

		activity.mHelper.launchPurchaseFlow(activity,
				CardEditActivity.ITEM_SKU, 10001, new PurchaseFinishedListener(this),
				"mypurchasetoken");
	}
}
