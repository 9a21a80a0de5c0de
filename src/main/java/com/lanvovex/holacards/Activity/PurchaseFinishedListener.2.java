package com.lanvovex.holacards.Activity;

import android.util.Log;
import android.widget.Toast;

import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;
import com.lanvovex.holacards.utils.Purchase;

class PurchaseFinishedListener implements
		IabHelper.OnIabPurchaseFinishedListener {

	final UpgradeClickListener upgrade;

	PurchaseFinishedListener(UpgradeClickListener listener) {
		upgrade = listener;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			if (result.getResponse() == 7) {
				Toast.makeText(upgrade.send.activity,
						"You already updated to no ads hola version",
						Toast.LENGTH_SHORT).show();
				Log.d("com.lanvovex.holacards.inappbilling",
						"already purchased item.");

				Common.saveIntPrefrence("remove_Ads",
						1, upgrade.send.activity);
				upgrade.send.activity.shareCard();

			} else {
				Toast.makeText(upgrade.send.activity,
						"Purchase failure",
						Toast.LENGTH_SHORT).show();
			}

			return;
		}

		else if (purchase.getSku().equals(
				PreviewOfCards.ITEM_SKU)) {

			Common.saveIntPrefrence("remove_Ads", 1,
					upgrade.send.activity);

			upgrade.send.activity.shareCard();

		}
	}
}
