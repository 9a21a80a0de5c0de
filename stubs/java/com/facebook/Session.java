/*
 * Stand-in for the Facebook SDK 3.x Session. Signing in opens the session for a stand-in user:
 * GET {GRAPHURL}standin/people (off the main thread), the person at index default
 * SharedPreferences int "FB_STANDIN_USER" (default 0), access token "standin-" + id. The open
 * session is cached in this stand-in's preferences until closeAndClearTokenInformation. State
 * changes reach the callbacks on the main thread, as in the real SDK.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static final class OpenRequest {
		List<String> permissions = Collections.emptyList();
		StatusCallback callback;

		/** The stand-in signs in without an activity. */
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * The login behavior is ignored, whereas the SDK uses it to choose between the Facebook
		 * app and a web dialog.
		 */
		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static final String CACHE = "com.facebook.standin.Session";
	private static Session activeSession;
	/** Callbacks of resumed UiLifecycleHelpers; they follow the active session. */
	static final List<StatusCallback> trackers = new ArrayList<StatusCallback>();

	final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;
	private String accessToken;
	private List<String> permissions;

	public Session(Context currentContext) {
		context = currentContext.getApplicationContext();
		SharedPreferences cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
		accessToken = cache.getString("token", null);
		permissions = new ArrayList<String>(cache.getStringSet("permissions", new HashSet<String>()));
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		// Tracker callbacks move straight from the old session to the new one, whereas the SDK
		// sends local broadcasts when the active session changes.
		for (StatusCallback callback : trackers) {
			if (activeSession != null) {
				activeSession.removeCallback(callback);
			}
			if (session != null) {
				session.addCallback(callback);
			}
		}
		activeSession = session;
	}

	/** Opens and makes active the cached session; null when none is cached. */
	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		if (session.state != SessionState.CREATED_TOKEN_LOADED) {
			return null;
		}
		setActiveSession(session);
		session.openForRead(null);
		return session;
	}

	public final void openForRead(OpenRequest openRequest) {
		if (openRequest != null && openRequest.callback != null) {
			addCallback(openRequest.callback);
		}
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			changeState(SessionState.OPENED, null);
		} else if (state == SessionState.CREATED && openRequest != null) {
			permissions = new ArrayList<String>(openRequest.permissions);
			changeState(SessionState.OPENING, null);
			signIn();
		}
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		// Each requested permission is granted at once and saved, with no dialog for the user as
		// the SDK would show.
		for (String permission : newPermissionsRequest.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		save();
		changeState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final SessionState getState() {
		return state;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final List<String> getPermissions() {
		return permissions;
	}

	public final void closeAndClearTokenInformation() {
		context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().commit();
		accessToken = null;
		changeState(SessionState.CLOSED, null);
	}

	/** The stand-in signs in without another activity, so no result is ever its own. */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void changeState(final SessionState newState, final Exception exception) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	private void save() {
		context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putString("token", accessToken)
				.putStringSet("permissions", new HashSet<String>(permissions)).commit();
	}

	private void signIn() {
		new Thread() {
			@Override
			public void run() {
				String token = null;
				Exception error = null;
				try {
					int index = PreferenceManager.getDefaultSharedPreferences(context).getInt("FB_STANDIN_USER", 0);
					token = "standin-" + Request.get(context, "standin/people").getJSONArray("data")
							.getJSONObject(index).getString("id");
				} catch (Exception e) {
					error = e;
				}
				final String newToken = token;
				final Exception failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (newToken == null) {
							changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookAuthorizationException(failure.toString()));
						} else {
							accessToken = newToken;
							save();
							changeState(SessionState.OPENED, null);
						}
					}
				});
			}
		}.start();
	}
}
