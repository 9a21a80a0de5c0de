/*
 * Handles the result of the no-ads in-app purchase for whichever owner made the listener, either
 * the editor's purchase flow or the preview's upgrade button. Each constructor sets exactly one of
 * the two references. A success for the no-ads SKU, or a failure with response 7, marks ads as
 * removed in preferences and then continues that owner's flow. Any other failure shows a toast.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;
import com.lanvovex.holacards.utils.Purchase;

/**
 * Purchase result for the editor's Upgrade (outer: saves to drafts) or for PreviewOfCards'
 * Upgrade (upgrade: shares the card).
 */
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final PurchaseListener outer;
    final UpgradeClickListener upgrade;
    PurchaseFinishedListener(PurchaseListener o) {
        this.outer = o;
        this.upgrade = null;
    }
    PurchaseFinishedListener(UpgradeClickListener listener) {
        this.outer = null;
        this.upgrade = listener;
    }
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // Whichever of the two references is set supplies the context for toasts and preferences.
        Activity activity = outer != null ? outer.activity : upgrade.send.activity;
        if (result.isFailure()) {
            // Response 7 means the item is already owned, as the log line says, so it is treated
            // like a successful purchase.
            if (result.getResponse() == 7) {
                Toast.makeText(activity, "You already updated to no ads hola version", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "already purchased item.");
                Common.saveRemoveAdsIntPrefrence("remove_Ads", 1, activity);

                purchased();
            } else {
                Toast.makeText(activity, "Purchase failure", Toast.LENGTH_SHORT).show();
                // Only the editor flow closes its activity on failure; the upgrade flow leaves its
                // screen open.
                if (outer != null)
                    outer.activity.finish();

            }
        } else if (info.getSku().equals("managed_hola_no_ad_57")) {
            Common.saveRemoveAdsIntPrefrence("remove_Ads", 1, activity);

            purchased();

        }
    }

    /**
     * Continues the owner's flow: the editor saves the card to drafts, and the upgrade path shares
     * the card.
     */
    private void purchased() {
        if (outer != null)
            outer.activity.SaveToDrafts();
        else
            upgrade.send.activity.shareCard();
    }
}
