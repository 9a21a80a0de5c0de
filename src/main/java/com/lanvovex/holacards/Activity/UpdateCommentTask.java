package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvovex.holacards.common.Common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes a card's new comment count into the cached list it came from. params: context, the cached
 * JSON, the kind ("gallery" for "prefGallery", "cards" for "prefMyCards"), the card id and the count.
 * Every other field of the cache is kept as it was.
 */
public class UpdateCommentTask extends AsyncTask<Object, Void, Void> {
	private Context context;

	public UpdateCommentTask(Context ctx) {
		context = ctx;
	}

	@Override
	protected Void doInBackground(Object... params) {
		String kind = params[2].toString();
		String id = params[3].toString();
		String count = params[4].toString();
		try {
			JSONObject cache = new JSONObject(params[1].toString());
			if (kind.equals("gallery")) {
				setCommentCount(cache.getJSONObject("galleries").getJSONArray("gallery"), "galleryId", id, count);
				Common.saveStringPrefrence("prefGallery", cache.toString(), context);
			} else {
				JSONObject cards = cache.getJSONObject("cards");
				setCommentCount(cards.getJSONArray("savedCards"), "cardId", id, count);
				setCommentCount(cards.getJSONArray("receivedCards"), "cardId", id, count);
				Common.saveStringPrefrence("prefMyCards", cache.toString(), context);
			}
		} catch (Exception e) {
			// An empty or unexpected cache is left as it is.
			e.printStackTrace();
		}
		return null;
	}

	private void setCommentCount(JSONArray list, String idKey, String id, String count) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(idKey).equals(id)) {
				list.getJSONObject(i).put("commentCount", count);
			}
		}
	}
}
