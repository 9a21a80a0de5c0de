/*
 * Stand-in for the GCM client library's GCMRegistrar: registering makes a registration id here
 * (no GCM server) and hands it, as the REGISTRATION intent GCM would send, to the app's
 * <package>.GCMIntentService; the id and the on-server flag are kept in this stand-in's
 * preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		startIntentService(context, new Intent(REGISTRATION)
				.putExtra("registration_id", UUID.randomUUID().toString()));
	}

	public static void unregister(Context context) {
		startIntentService(context, new Intent(REGISTRATION).putExtra("unregistered", context.getPackageName()));
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	/** Hands intent to the app's GCMIntentService, as the GCM receiver does. */
	static void startIntentService(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
