package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvovex.holacards.common.Common;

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
			UpdateCommentTask.setWhere(cards.getJSONArray("savedCards"), "cardId", params[1], "cardViewedStatus", "yes");
			UpdateCommentTask.setWhere(cards.getJSONArray("receivedCards"), "cardId", params[1], "cardViewedStatus", "yes");
			Common.saveStringPrefrence("prefMyCards", cache.toString(), context);
		} catch (Exception e) {
			// An empty or unexpected cache is left as it is.
			e.printStackTrace();
		}
		return null;
	}
}
