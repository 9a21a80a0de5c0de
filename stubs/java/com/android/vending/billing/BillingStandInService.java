/*
 * Stand-in for the Play Store's in-app billing service (bound with action
 * "com.android.vending.billing.InAppBillingService.BIND"). It answers unpaid: billing is
 * supported, nothing is owned, no item is offered, and a buy intent request answers
 * BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE with no intent.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class BillingStandInService extends Service {
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				// Any API version, package and type is answered as supported, whereas the real
				// service rejects API versions it does not serve.
				return BILLING_RESPONSE_RESULT_OK;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				Bundle reply = response(BILLING_RESPONSE_RESULT_OK);
				reply.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
				return reply;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) {
				return response(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle reply = response(BILLING_RESPONSE_RESULT_OK);
				reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
				reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
				reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
				return reply;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				// Every token is answered as not owned, which matches getPurchases never listing a
				// purchase.
				return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
			}
		};
	}

	private static Bundle response(int code) {
		Bundle reply = new Bundle();
		reply.putInt("RESPONSE_CODE", code);
		return reply;
	}
}
