/*
 * Drives push handling without the system running any services. Each service intent the app
 * started is popped in start order and handled at once on the test thread. Registration is checked
 * against the server's own key map, which is read by reflection. Incoming messages are built as
 * receive intents for the push service, and the notifications they post are looked up by id.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvovex.holacards.Activity.GCMIntentService;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.gcm.GCMResultService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Map;

/** Push registration and each message type's notification. */
public class PushJobsTest extends HolaTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs a service intent the app started, as the system would. */
	private void run(Intent started, Class<? extends android.app.IntentService> expected) throws Exception {
		assertEquals(expected.getName(), started.getComponent().getClassName());
		android.app.IntentService service = Robolectric.buildService(expected, started).create().get();
		java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, started);
	}

	@Test
	public void launcherRegistersAndTheRegistrationIdReachesTheServer() throws Exception {
		startLauncher();
		// getNextStartedService pops in start order: launching starts the push service first, and
		// handling it starts the result service.
		run(shadowOf(app).getNextStartedService(), GCMIntentService.class);
		run(shadowOf(app).getNextStartedService(), GCMResultService.class);
		// This reads the server's private field back and its gcmKeys map by name, so renaming
		// either breaks this test.
		Field back = server.getClass().getDeclaredField("back");
		back.setAccessible(true);
		Object backend = back.get(server);
		Field keys = backend.getClass().getDeclaredField("gcmKeys");
		keys.setAccessible(true);
		Map<?, ?> gcmKeys = (Map<?, ?>) keys.get(backend);
		String registrationId = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
				.getString("GCMRegisterID", "");
		// The empty default means the registration id was never stored.
		assertTrue(registrationId.length() > 0);
		assertTrue(gcmKeys.containsValue(registrationId));
	}

	private void receive(String type, String message) throws Exception {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
				.setClassName(app, GCMIntentService.class.getName());
		// A null type leaves the extra out, which exercises the message path that has no type.
		if (type != null) {
			intent.putExtra("notificationType", type);
		}
		run(intent, GCMIntentService.class);
	}

	@Test
	public void eachMessageTypePostsItsNotificationOpeningTheLauncher() throws Exception {
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		receive("birthDayNotification", "It is Sam's birthday today");
		// Each type posts under its own id; the checks expect 1 for birthdays, 2 for received
		// cards, 3 for likes and 5 for untyped messages.
		assertTrue(notifications.getNotification(1) != null);
		receive("receivedCardNotification", "New card from Sam");
		Notification received = notifications.getNotification(2);
		Intent opens = shadowOf(received.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.getBooleanExtra("newCardNotification", false));
		// A received-card message also stores "Cardbox" under the key Cardbox, and a like message
		// overwrites it with "likes".
		assertEquals("Cardbox", app.getSharedPreferences("shared-pref", Context.MODE_PRIVATE).getString("Cardbox", ""));

		receive("likeNotification", "Sam likes your card");
		assertEquals(MainActivity.class.getName(),
				shadowOf(notifications.getNotification(3).contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("likes", app.getSharedPreferences("shared-pref", Context.MODE_PRIVATE).getString("Cardbox", ""));

		receive(null, "Happy holidays");
		assertTrue(notifications.getNotification(5) != null);
		// An empty received-card message posts nothing.
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// cancelAll clears the id-2 notification posted earlier, so a null here means the empty
		// message posted nothing.
		receive("receivedCardNotification", "");
		assertNull(notifications.getNotification(2));
	}
}
