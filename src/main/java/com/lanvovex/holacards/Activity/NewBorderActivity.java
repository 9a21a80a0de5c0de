/*
 * Screen that fetches the list of card borders (panels) from the server and shows them in a
 * gallery. onCreate sets up the header, then either runs GetPanelsTask or, with no network, calls
 * Common.noNetConnection and finishes. The task shows a non-cancelable progress dialog and posts a
 * getPanels request off the main thread. Its onPostExecute dismisses the dialog, then shows an
 * alert for a null response, a status code of "500" or "false", or bad JSON; otherwise it fills
 * border_cards and binds them to the gallery through BorderAdapter. onStart and onStop bracket
 * analytics tracking.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.BorderAdapter;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBorderActivity extends Activity {
	/**
	 * Entries parsed from the panels response; it starts empty on each create and is filled only
	 * in onPostExecute before being handed to BorderAdapter.
	 */
	private ArrayList<TempData> border_cards;

	private Gallery gallery;
	private GridView gridView;
	/**
	 * Shared by the task's onPreExecute, which creates and shows it, and onPostExecute, which
	 * closes it; it lives on the activity, not the task.
	 */
	public ProgressDialog dialog;
	LinearLayout border;
	ViewFlipper bttmflipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_cards);

		bttmflipper = (ViewFlipper) findViewById(R.id.bottom_flipper);
		gallery = (Gallery) findViewById(R.id.gallery1);

		Common.applyTheme(NewBorderActivity.this, findViewById(R.id.top));
		// This screen has no next step, so the next button is hidden; INVISIBLE keeps its space in
		// the header layout.
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title)).setText("Select Border");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		border_cards = new ArrayList<TempData>();

		// The task is never started offline; finishing right after the notice closes the screen at
		// once.
		if (Common.isOnline(this)) {
			new GetPanelsTask().execute();

		} else {
			Common.noNetConnection(NewBorderActivity.this);

			finish();
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	class GetPanelsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread and read in onPostExecute; it stays null when the request
		 * throws.
		 */
		String serverResponse = null;
		JSONObject post_json = null;
		String post_url = null;
		JSONArray jsonarray = null;
		JSONObject jsonResponse = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog = CustomProgressDialog.getDialog(
					NewBorderActivity.this, "Preparing Borders");
			dialog.setIndeterminate(true);
			// Not cancelable, so Back cannot close it while the request runs; only onPostExecute
			// dismisses it.
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing())
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		@SuppressLint("ShowToast")
		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The body is {"action":"getPanels"}, posted to the scripts path appended to the
				// base URL stored under the HOLAURL preference.
				JSONObject json = new JSONObject();
				json.put("action", "getPanels");
				serverResponse = ReusableMethods.postRequest(
						Common.getPrefrenceValue("HOLAURL",
								NewBorderActivity.this)
								+ "scripts/mobile_card_master_service.php",
						json, NewBorderActivity.this);

			} catch (NullPointerException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The result travels through serverResponse rather than the task's return value, so
			// this is always null.
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			{
				System.out.println("BdResponce---->>>" + serverResponse);
				// The dialog is closed before any branch, so no alert appears over the spinner.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Any failure in doInBackground leaves the response null and lands here, with
				// "Timed Out" as the message.
				if (serverResponse == null) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							NewBorderActivity.this);
					builder1.setMessage("Timed Out");
					builder1.setCancelable(true);
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();

								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {
					try {

						jsonResponse = new JSONObject(serverResponse);
						// statusCode is compared as a string: "500" shows the software-update
						// title with the server's statusMessage, "false" shows a server time-out
						// alert, and any other or missing code counts as success.
						if (jsonResponse.has("statusCode")
								&& jsonResponse.getString("statusCode").equals(
										"500")) {
							Common.getAlertDialog(
									getResources().getString(R.string.softwareupdate),
									jsonResponse.getString("statusMessage"),
									NewBorderActivity.this);
						} else {
							if (jsonResponse.has("statusCode")
									&& jsonResponse.getString("statusCode")
											.equals("false")) {
								Common.getAlertDialog(
										"Server Timed out",
										getString(R.string.Falseresponce),
										NewBorderActivity.this);
							} else {
								// Expects
								// {"panels":{"panel":[{"panelUrl":...,"panelName":...},...]}}, so
								// two panel objects give two TempData entries in server order. A
								// missing key throws JSONException; entries added before it stay
								// in border_cards, but the adapter is never set.
								JSONArray panelsJsonArray = jsonResponse
										.getJSONObject("panels").getJSONArray(
												"panel");
								for (int i = 0; i <= panelsJsonArray.length() - 1; i++) {
									TempData temp = new TempData();
									temp.setBorder_uri(panelsJsonArray
											.getJSONObject(i).getString(
													"panelUrl"));
									temp.setPanel_name(panelsJsonArray
											.getJSONObject(i).getString(
													"panelName"));
									border_cards.add(temp);
								}
								// The adapter is built after the loop, so the gallery is set once
								// with the full list.
								BorderAdapter adapter = new BorderAdapter(
										NewBorderActivity.this, border_cards);
								gallery.setAdapter(adapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Common.getAlertDialog("", getString(R.string.responsenull), NewBorderActivity.this);
					}

				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Start the analytics tracking for this activity
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		// activityStart here pairs with activityStop in onStop, so the tracker records the span
		// when this screen is visible.
		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

}
