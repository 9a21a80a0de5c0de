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
				setWhere(cache.getJSONObject("galleries").getJSONArray("gallery"), "galleryId", id, "commentCount", count);
				Common.saveStringPrefrence("prefGallery", cache.toString(), context);
			} else {
				JSONObject cards = cache.getJSONObject("cards");
				setWhere(cards.getJSONArray("savedCards"), "cardId", id, "commentCount", count);
				setWhere(cards.getJSONArray("receivedCards"), "cardId", id, "commentCount", count);
				Common.saveStringPrefrence("prefMyCards", cache.toString(), context);
			}
		} catch (Exception e) {
			// An empty or unexpected cache is left as it is.
			e.printStackTrace();
		}
		return null;
	}

	/** Sets field to value on each entry of a cached list whose idKey is id. */
	static void setWhere(JSONArray list, String idKey, String id, String field, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(idKey).equals(id)) {
				list.getJSONObject(i).put(field, value);
			}
		}
	}
}
