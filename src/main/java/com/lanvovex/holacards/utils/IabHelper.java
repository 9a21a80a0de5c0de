/*
 * Drives the billing service in three steps that must come in order. startSetup binds it and
 * reports through a listener whether inapp items are supported. launchPurchaseFlow then gets a buy
 * intent and starts it from the caller's activity. That activity must pass its onActivityResult to
 * handleActivityResult, which parses the result into a Purchase and calls the purchase listener.
 * One flow at a time is allowed, tracked by asyncInProgress, and dispose unbinds and drops the
 * service.
 */
package com.lanvovex.holacards.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * In-app billing (API 3) over IInAppBillingService: binds the service, checks that it supports
 * in-app items, and runs the buy flow of one item.
 */
public class IabHelper {

	/**
	 * Codes 0 and 3 are the service's own responses; the negative codes are made here for local
	 * failures and cannot clash with them.
	 */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	private static final int IABHELPER_BAD_RESPONSE = -1002;
	private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	private static final int IABHELPER_USER_CANCELLED = -1005;
	private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * The application context, so the binding is not tied to the activity passed in.
	 */
	private final Context context;
	/**
	 * Null until connected, and again after a disconnect or dispose; launchPurchaseFlow checks it
	 * before any call.
	 */
	private IInAppBillingService service;
	private ServiceConnection serviceConnection;
	/**
	 * Set when a buy intent is requested and cleared through flagEndAsync, so a second launch in
	 * between throws.
	 */
	private boolean asyncInProgress;
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	/** base64PublicKey goes unused: a purchase is taken as the billing service reports it, with no signature check. */
	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				int response;
				try {
					// Any exception from this remote call ends setup with code -1001; a response
					// other than 0 is passed on as the result code.
					response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
				} catch (Exception e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception during setup"));
					return;
				}
				if (response != BILLING_RESPONSE_RESULT_OK) {
					listener.onIabSetupFinished(new IabResult(response, "In-app billing not supported"));
					return;
				}
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService returns false the listener hears code 3 at once; otherwise it hears
		// later, from onServiceConnected.
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			serviceConnection = connection;
		} else {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device"));
		}
	}

	/**
	 * Asks the service for the item's buy intent and starts it; the outcome comes back through
	 * handleActivityResult. A refusal is reported to the listener at once.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (asyncInProgress) {
			throw new IllegalStateException("A purchase flow is already in progress");
		}
		if (service == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service not connected"), null);
			return;
		}
		// Set before the remote call, so each failure path below clears it again before telling
		// the listener.
		asyncInProgress = true;
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			// The service answers with a Bundle holding RESPONSE_CODE and, on success, the
			// BUY_INTENT to launch.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			// Stored only once a buy intent exists, so handleActivityResult can match the coming
			// result to this flow.
			this.requestCode = requestCode;
			purchaseListener = listener;
			// An empty fill-in Intent and zero flags, so the pending intent is launched as the
			// service built it.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
					"Failed to send the purchase intent"), null);
		}
	}

	/** Handles the buy flow's result; false when the request code is not the flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with a different code, or any result while no flow is waiting, is left to the
		// caller's other handlers.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// The listener is cleared before it is called, so a result delivered twice reaches it only
		// once.
		purchaseListener = null;
		flagEndAsync();
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled"), null);
			return true;
		}
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as OK, so success then rests on resultCode alone.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			// Example: RESULT_OK with response 7 reports 7; any other resultCode apart from cancel
			// reports -1006, whatever the response.
			listener.onIabPurchaseFinished(new IabResult(resultCode != Activity.RESULT_OK
					? IABHELPER_UNKNOWN_PURCHASE_RESPONSE : response, "Purchase failed"), null);
			return true;
		}
		Purchase purchase;
		try {
			// Any exception while parsing the purchase data reports -1002 with no purchase.
			purchase = new Purchase(purchaseData);
		} catch (Exception e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
			return true;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
		return true;
	}

	/** Ends the purchase flow in progress, so another can start. */
	public void flagEndAsync() {
		asyncInProgress = false;
	}

	public void dispose() {
		// Unbinds only if setup bound the service, then drops the service and any waiting purchase
		// listener.
		if (serviceConnection != null) {
			context.unbindService(serviceConnection);
			serviceConnection = null;
		}
		service = null;
		purchaseListener = null;
	}
}
