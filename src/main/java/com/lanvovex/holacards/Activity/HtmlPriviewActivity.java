/*
 * Carries out the editor's direct send. clearingSharedPreference blanks the preferences a previous
 * send left for the share page. GetRandomNumForZipUpload gathers sender, receiver and template
 * details from preferences, then posts one overlay image per page plus the screenshot through
 * Common.directSend on a background thread. On a successful reply it stores the new card's id,
 * urls and mail subject, then opens SharePageActivity.
 */
package com.lanvovex.holacards.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import org.json.JSONObject;

/**
 * Sends the card from the editor: posts it (explicitPostCard, through Common.directSend) as the
 * card list's direct send does, keeps the sent card's id and urls and opens SharePageActivity.
 */
public class HtmlPriviewActivity {

	/**
	 * Clears what an earlier send left for the share page.
	 */
	public void clearingSharedPreference(Context context) {
		// Run before a new send so the share page does not show the previous card's id, urls,
		// subject or chosen friends.
		Common.saveStringPrefrence("cardId", "", context);
		Common.saveStringPrefrence("2nd_cardurl", "", context);
		Common.saveStringPrefrence("2nd_screenShotUrl", "", context);
		Common.saveStringPrefrence("mailSubject", "", context);
		Common.saveStringPrefrence("selectedHolaFriends", "", context);
	}

	/**
	 * Uploads the edited pages (custom/overlayN.png) and the editor's screenshot.
	 */
	public class GetRandomNumForZipUpload extends AsyncTask<Void, Void, String> {
		private final CardEditActivity activity;
		private final JSONObject templates;
		private final SharedPreferences shared_preference;
		private ProgressDialog dialog;

		public GetRandomNumForZipUpload(CardEditActivity activity, JSONObject templates,
				SharedPreferences shared_preference, int saveAsSameCard, String draftName,
				int modified_flag) {
			this.activity = activity;
			this.templates = templates;
			this.shared_preference = shared_preference;
		}

		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.getDialog(activity, "");
			dialog.setMessage("Loading...");
			// Not cancellable, so the editor stays blocked until the upload returns.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String senderName = shared_preference.getString("loginUserName", "");
			String receiverName = Common.getPrefrenceValue("friendFbName", activity);
			// One overlay per pageDetails entry, named overlay1.png to overlayN.png; these are the
			// names MaskCropActivity stores pages under.
			int pageCount = templates.optJSONArray("pageDetails").length();
			String[] overlays = new String[pageCount];
			for (int i = 0; i < pageCount; i++)
				overlays[i] = Common.getImagePath("overlay" + (i + 1) + ".png", activity);
			// The title sent is the trimmed sender and receiver names joined by " To ", e.g. "A To
			// B".
			return Common.directSend(activity, pageCount, overlays,
					Common.getImagePath("screenshot.png", activity),
					Common.getPrefrenceValue("userId", activity),
					Common.getPrefrenceValue("fbId", activity),
					TempData.getInstance().getRadio_data(),
					senderName.trim() + " To " + receiverName.trim(), senderName,
					Common.getPrefrenceValue("loginUserEmail", activity), receiverName,
					shared_preference.getString("picture", ""),
					Common.getPrefrenceValue("templateId", activity),
					Common.getPrefrenceValue("selectedCategoryId", activity));
		}

		@Override
		protected void onPostExecute(String response) {
			if (dialog.isShowing())
				dialog.dismiss();
			// A null reply is reported as the server being unreachable.
			if (response == null) {
				Common.getAlertDialog("Failure", "Unable To Reach Server", activity);
				return;
			}
			try {
				JSONObject json = new JSONObject(response);
				// Any statusCode other than "200", a missing result, or a result status other than
				// yes (case-insensitive) ends silently, with no message and no navigation.
				if (!json.optString("statusCode").equals("200") || !json.has("result"))
					return;
				JSONObject result = json.getJSONObject("result");
				if (!result.optString("status").equalsIgnoreCase("yes"))
					return;
				// The two urls and the id are stored only when both urls are present; getInt
				// throws if id is absent or not a number, and the catch then skips opening the
				// share page.
				if (result.has("url") && result.has("screenShotUrl")) {
					Common.saveStringPrefrence("2nd_cardurl", result.getString("url"), activity);
					Common.saveStringPrefrence("2nd_screenShotUrl", result.getString("screenShotUrl"), activity);
					Common.saveStringPrefrence("cardId", String.valueOf(result.getInt("id")), activity);
				}
				// The share is marked as direct in three places: this preference, TempData's
				// sharefrom and the classFrom extra.
				Common.saveStringPrefrence("isDirectShare", "yes", activity);
				if (result.has("mailSubject"))
					Common.saveStringPrefrence("mailSubject", result.getString("mailSubject"), activity);
				TempData.getInstance().setSharefrom("direct");
				Intent i = new Intent(activity, SharePageActivity.class);
				i.putExtra("classFrom", "direct");
				activity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
