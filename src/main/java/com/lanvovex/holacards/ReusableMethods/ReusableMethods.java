package com.lanvovex.holacards.ReusableMethods;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server and Graph calls shared by the screens. Each returns the reply body, or null on any
 * failure or time-out.
 */
public class ReusableMethods {

	private static final int TIMEOUT = 30000;

	/** The Graph base, from the default preference GRAPHURL. */
	public static String getGraphUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("GRAPHURL", "https://graph.facebook.com/");
	}

	/** POSTs the JSON as the request body. */
	public static String postRequest(String url, JSONObject json, Context context) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The user's albums with their photos' sources, in one Graph reply. */
	public static String getFacebookAlbums(String accessToken, Context context, String fbId) {
		return getRequest(getGraphUrl(context) + fbId + "/albums?fields=id,name,photos%7Bsource%7D&access_token=" + accessToken);
	}

	/** The ids of one album's photos. */
	public static String getPhotoIdsByAlbums(String accessToken, String albumId, Context context) {
		return getRequest(getGraphUrl(context) + albumId + "/photos?fields=id&access_token=" + accessToken);
	}

	private static String getRequest(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
