/*
 * Upgrade button handler that starts the in-app purchase of PreviewOfCards.ITEM_SKU through the
 * preview's IabHelper, reached through the SendClickListener it was created with. It passes a
 * purchase-finished listener built once in the constructor.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;

import com.lanvovex.holacards.utils.IabHelper;

class UpgradeClickListener implements DialogInterface.OnClickListener{

	final SendClickListener send;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	UpgradeClickListener(SendClickListener listener){
		send=listener;
		mPurchaseFinishedListener = new PurchaseFinishedListener(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

		// Purchase
		send.activity.mHelper.launchPurchaseFlow(
				send.activity, PreviewOfCards.ITEM_SKU,
				10001, mPurchaseFinishedListener,
				"mypurchasetoken");

	}

	
}
