/*
 * Stand-in for the AdMob (Google Mobile Ads) AdListener; the stand-in AdView loads no ad and
 * calls none of its callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}
}
