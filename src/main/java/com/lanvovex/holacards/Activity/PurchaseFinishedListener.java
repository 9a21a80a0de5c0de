package com.lanvovex.holacards.Activity;

import android.util.Log;
import android.widget.Toast;

import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;
import com.lanvovex.holacards.utils.Purchase;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final PurchaseListener outer;
    PurchaseFinishedListener(PurchaseListener o) {
        this.outer = o;
    }
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isFailure()) {
            if (result.getResponse() == 7) {
                Toast.makeText(outer.activity, "You already updated to no ads hola version", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "already purchased item.");
                Common.saveIntPrefrence("remove_Ads", 1, outer.activity);

                outer.activity.SaveToDrafts();
            } else {
                Toast.makeText(outer.activity, "Purchase failure", Toast.LENGTH_SHORT).show();
                outer.activity.finish();

            }
        } else if (info.getSku().equals("managed_hola_no_ad_57")) {
            Common.saveIntPrefrence("remove_Ads", 1, outer.activity);

            outer.activity.SaveToDrafts();

        }
    }
}
