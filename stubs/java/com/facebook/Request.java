/*
 * Stand-in for the Facebook SDK 3.x Request: the "me" request, sent to the Graph base that
 * default SharedPreferences "GRAPHURL" names (default https://graph.facebook.com/), off the main
 * thread, with its answer handed to the callback on the main thread.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.model.GraphUser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Thread() {
			@Override
			public void run() {
				GraphUser user = null;
				try {
					user = new StandInUser(get(session.context,
							"me?access_token=" + URLEncoder.encode(session.getAccessToken(), "UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final GraphUser me = user;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(me, new Response());
					}
				});
			}
		}.start();
	}

	/** GETs path under the Graph base and reads the reply as a JSON object. */
	static JSONObject get(Context context, String path) throws IOException, JSONException {
		String base = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("GRAPHURL", "https://graph.facebook.com/");
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}

	private static class StandInUser implements GraphUser {
		private final JSONObject json;

		StandInUser(JSONObject json) {
			this.json = json;
		}

		@Override
		public String getFirstName() {
			return (String) getProperty("first_name");
		}

		@Override
		public Object getProperty(String propertyName) {
			return json.opt(propertyName);
		}
	}
}
