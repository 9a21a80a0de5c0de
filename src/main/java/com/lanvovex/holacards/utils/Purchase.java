package com.lanvovex.holacards.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, from the INAPP_PURCHASE_DATA JSON the billing service returns.
 */
public class Purchase {

	private final String sku;

	public Purchase(String purchaseData) throws JSONException {
		sku = new JSONObject(purchaseData).getString("productId");
	}

	public String getSku() {
		return sku;
	}
}
