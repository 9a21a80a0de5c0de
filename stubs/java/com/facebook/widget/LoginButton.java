/*
 * Stand-in for the Facebook SDK 3.x LoginButton: a click opens the active session (the stand-in
 * user's, see Session); once it is open, the user's Graph "me" is handed to the
 * UserInfoChangedCallback.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private List<String> permissions = Collections.emptyList();
	private UserInfoChangedCallback userInfoChangedCallback;
	private Session userInfoSession;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Log in with Facebook");
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logIn();
			}
		});
	}

	/**
	 * Ignored here; the SDK's button applies the behaviour to its open request.
	 */
	public void setLoginBehavior(SessionLoginBehavior loginBehavior) {
	}

	public void setPublishPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback userInfoChangedCallback) {
		this.userInfoChangedCallback = userInfoChangedCallback;
	}

	private void logIn() {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(getContext());
			Session.setActiveSession(session);
		}
		// Clicking an open session does nothing here; the SDK's button offers logout.
		if (!session.isOpened()) {
			// Publish permissions open for read here, unlike the SDK, which opens for publish.
			session.openForRead(new Session.OpenRequest(null).setPermissions(permissions)
					.setCallback(new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state, Exception exception) {
							fetchUserInfo(session);
						}
					}));
		}
	}

	/** Fetches "me" once for each session that opens. */
	private void fetchUserInfo(Session session) {
		if (session.isOpened() && session != userInfoSession) {
			userInfoSession = session;
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (userInfoChangedCallback != null) {
						userInfoChangedCallback.onUserInfoFetched(user);
					}
				}
			});
		}
	}
}
