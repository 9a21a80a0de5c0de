/*
 * Receives Google Cloud Messaging callbacks and turns them into app state and status-bar
 * notifications. Registration saves the id to preferences and passes it to `GCMResultService` with
 * action "2"; unregistration, when the device was registered on the server, sends action "3" if
 * the app is running and clears the Facebook session's token data. Each incoming message raises
 * the shared `count`, may record a "Cardbox" marker in the "shared-pref" preferences, and goes to
 * `createNotification`. That method builds a custom-layout notification whose id is the message
 * type, so a newer message of the same type replaces the older one.
 */
package com.lanvovex.holacards.Activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.Session;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.lanvovex.holacards.ReusableMethods.Utils;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.gcm.GCMResultService;

public class GCMIntentService extends GCMBaseIntentService 
{

	/**
	 * Static, so it is shared by every instance and lasts until the process ends; no shown code
	 * resets it, and it becomes the number badge on each notification.
	 */
	public static int count = 0;

	private static final String TAG = "GCMIntentService";

	private String projectId = "YOUR_GCM_SENDER_ID";

	@Override
	protected String[] getSenderIds(Context context) {
		return new String[] { projectId };
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		
		Common.saveStringPrefrence("GCMRegisterID", registrationId, context);
		Intent iReg = new Intent(context, GCMResultService.class);
	    // The action is the string "2", and the registration id travels in the "register" extra.
	    iReg.setAction(Integer.toString(2));
	    iReg.putExtra("register", registrationId);
	    context.startService(iReg);
	}

	@Override
	protected void onUnregistered(final Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			final Context appContext = HolaApplicationActivity.getInstance();
			boolean isApplicationRunning = Utils.isApplicationRunning();
			if(isApplicationRunning){
				Intent iReg = new Intent(appContext, GCMResultService.class);
			    iReg.setAction(Integer.toString(3));
			    context.startService(iReg);
			}
			// If there is no open session, a new one is made active and then closed, so stored
			// token information is cleared either way.
			Session session = Session.getActiveSession();
			if (session != null && !session.isClosed()) {
				session.closeAndClearTokenInformation();
			} else {
				session = new Session(context);
				Session.setActiveSession(session);
				session.closeAndClearTokenInformation();

			}
		}
		else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		Log.i(TAG, "message came ");
		String message = intent.getStringExtra("message");
		SharedPreferences shared_pref = getSharedPreferences("shared-pref",
				MODE_PRIVATE);
		SharedPreferences.Editor share_edit = shared_pref.edit();

		// Incremented before the type checks, so messages that show no notification still raise
		// the count; after three messages the next notification shows 3.
		count++;
		if (intent.hasExtra("notificationType")) {
			if (intent.getExtras().get("notificationType").toString()
					.equals("receivedCardNotification")) {
				// Type to notification id: received card 2, birthday 1, like 3, comment 4, no type
				// 5; an unknown notificationType shows nothing.
				if (message != null && message.length() > 0) {
					share_edit.putString("Cardbox", "Cardbox");
					share_edit.commit();
					createNotification(message, 2);
				}
			} else if (intent.getExtras().get("notificationType").toString()
					.equals("birthDayNotification")) {

				// Unlike the other types, a birthday message only has to be non-null, so an empty
				// string still produces a notification.
				if (message != null) {
					createNotification(message, 1);
				}
			} else if (intent.getExtras().get("notificationType").toString()
					.equals("likeNotification")) {
				if (message != null && message.length() > 0) {
					share_edit.putString("Cardbox", "likes");
					share_edit.commit();
					createNotification(message, 3);
				}
			} else if (intent.getExtras().get("notificationType").toString()
					.equals("commentNotification")) {
				if (message != null && message.length() > 0) {
					share_edit.putString("Cardbox", "comment");
					share_edit.commit();
					createNotification(message, 4);
				}
			}
		} else {
			if (message != null && message.length() > 0) {
				createNotification(message, 5);
			}
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
		
	}

	private void createNotification(String notificationMsg, int notiFictionType){

		// A when value of 0 sets the notification's time to the epoch rather than to now.
		Notification notification = new Notification(R.drawable.ic_launcher, "Hola Cards", 0);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Add the custom_pushnotification layout
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_pushnotification);
		// set the icon to the layout
		contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.title, getResources().getString(R.string.app_name));
		contentView.setTextViewText(R.id.text, notificationMsg);
		notification.contentView = contentView;

		Intent notificationIntent = new Intent(this, MainActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Case-sensitive substring test, so "new" in lowercase does not add the extra.
		if (notificationMsg.contains("New"))
			notificationIntent.putExtra("newCardNotification", true);

		// Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they share one
		// PendingIntent whose extras are rewritten by the latest call; tapping an older
		// notification opens with the newest extras.
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Set the number of notifications in notification menu
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.number = count;

		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notification.defaults |= Notification.DEFAULT_SOUND;

		System.out.println("count *******" + count);

		// Using the type as the id is what makes a second like notification replace the first
		// while a comment notification stays beside it.
		mNotificationManager.notify(notiFictionType, notification);
	}

}
