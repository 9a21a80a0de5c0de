package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvovex.holacards.common.Common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Despite its name, a task: after the server's updateStatus it marks one card as viewed in the
 * cached "prefMyCards" list. params: the cached JSON and the card id. Every other field of the cache
 * is kept as it was.
 */
public class ViewdStatusActivity extends AsyncTask<String, Void, Void> {
	private Context context;

	public ViewdStatusActivity(Context ctx) {
		context = ctx;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			JSONObject cache = new JSONObject(params[0]);
			JSONObject cards = cache.getJSONObject("cards");
			setViewed(cards.getJSONArray("savedCards"), params[1]);
			setViewed(cards.getJSONArray("receivedCards"), params[1]);
			Common.saveStringPrefrence("prefMyCards", cache.toString(), context);
		} catch (Exception e) {
			// An empty or unexpected cache is left as it is.
			e.printStackTrace();
		}
		return null;
	}

	private void setViewed(JSONArray list, String cardId) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString("cardId").equals(cardId)) {
				list.getJSONObject(i).put("cardViewedStatus", "yes");
			}
		}
	}
}
