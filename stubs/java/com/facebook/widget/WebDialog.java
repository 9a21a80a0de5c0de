/*
 * Stand-in for the Facebook SDK 3.x WebDialog (feed and requests dialogs): show() posts nothing
 * to any server and completes at once, on the main thread, with a generated "post_id" (feed) or
 * "request" (requests).
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String resultKey;
	private final OnCompleteListener listener;

	WebDialog(String resultKey, OnCompleteListener listener) {
		this.resultKey = resultKey;
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString(resultKey, UUID.randomUUID().toString());
				if (listener != null) {
					listener.onComplete(values, null);
				}
			}
		});
	}

	public static class BuilderBase {
		private final String resultKey;
		private OnCompleteListener listener;

		BuilderBase(String resultKey) {
			this.resultKey = resultKey;
		}

		public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(resultKey, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super("post_id");
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super("request");
		}
	}
}
