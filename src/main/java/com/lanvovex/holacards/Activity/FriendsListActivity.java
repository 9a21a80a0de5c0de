/*
 * Shows the signed-in user's friends list after a background task gets the server reply, either
 * fresh or from the day's cached copy in preferences. `onCreate` records today's date and the date
 * the cache was saved, then starts `GetHolaFriendsAsync` only when online. The task shows a
 * progress dialog, decides between network and cache in `doInBackground`, then in `onPostExecute`
 * handles a missing reply or an error status, or fills the ListView through `HolaFriendsAdapter`.
 * The back key is handled in two steps: key-down starts tracking and key-up finishes the activity.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.HolaFriendsAdapter;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.HolaFriend;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's friends, served from a cached server reply stored on the same day.
 */
public class FriendsListActivity extends Activity {
	private ListView list;
	private TextView textView1;
	/**
	 * Held on the activity so the task's onPreExecute can show it and onPostExecute can dismiss
	 * it.
	 */
	private ProgressDialog dialog = null;
	private String deviceDate;
	/**
	 * Date the cached reply was saved, read once here; the task compares it with deviceDate as
	 * plain strings, so any other day, or no saved date, forces a network fetch.
	 */
	private String prefdeviceDateCardBox;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist);
		View send=findViewById(R.id.send);
		send.setVisibility(View.INVISIBLE);
		View next=findViewById(R.id.next);
		next.setVisibility(View.INVISIBLE);
		View back=findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = (ListView) findViewById(R.id.listView1);

		// Imageloader to load images
		ImageLoader imageloaader = new ImageLoader(this);
		imageloaader.clearCache();
		textView1=(TextView)findViewById(R.id.textView1);
		// Today's date, e.g. "2026-12-17".
		deviceDate = String.format("%tF", Calendar.getInstance());
		prefdeviceDateCardBox = Common
				.getPrefrenceValue("holafriendsdevicedate", this);
		if(Common.isOnline(this))
		{
			new GetHolaFriendsAsync().execute();
		}
		else
		{
			textView1.setVisibility(View.VISIBLE);
			textView1.setText("No network is available");
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean result = true;
		// Only the first, non-repeated back press is tracked, and returning true consumes it so
		// the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			if (TempData.getInstance().getValue_is() == 1) {
				TempData.getInstance().setText_check(0);
			}
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			finish();
		} else
			result = super.onKeyUp(keyCode, event);
		return result;
	}

	class GetHolaFriendsAsync extends AsyncTask<Void, Void, Void> {

		JSONObject getting_json = null;
		String post_url = null, post_responce = null;
		JSONArray jsonarray = null;
		JSONObject holaFriendsList = null;
		Intent intent;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog = CustomProgressDialog.getDialog(FriendsListActivity.this, "");
			dialog.setMessage("!Hola Friends");	
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			// show() can throw BadTokenException once the activity's window is gone, so it is
			// guarded and the task continues without the dialog.
			if (null != dialog && !dialog.isShowing()) {
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@SuppressLint("ShowToast")
		@Override
		protected Void doInBackground(Void... params) {

			try {

				if (Common.getPrefrenceValue("userId", FriendsListActivity.this) == "") {

					// Must come before the userId preference is read into the request a few lines
					// below.
					Common.getUserID(FriendsListActivity.this);
				}

				JSONObject json = new JSONObject();
				post_url = Common.getPrefrenceValue("VCASURL",
						FriendsListActivity.this)
						+ "hola/getHolaFriendsList";
				json.put("userId",
						Common.getPrefrenceValue("userId", FriendsListActivity.this));

				// With nothing cached, or a cache stored on another day, the list is fetched and the
				// raw reply stored; onPostExecute drops an error reply, so the next visit refetches.
				if (Common.getPrefrenceValue("holafriends", FriendsListActivity.this) == ""
						|| !deviceDate.equals(prefdeviceDateCardBox)) {
					// The reply and today's date are stored whatever the reply contains; only
					// onPostExecute looks at its status.
					post_responce = ReusableMethods.postRequest(post_url, json,FriendsListActivity.this);

					// set the reponse to prefreneces
					Common.saveStringPrefrence("holafriends", post_responce,
							FriendsListActivity.this);
					// clear the previous updated date and set the current date.
					Common.saveStringPrefrence("holafriendsdevicedate",deviceDate, FriendsListActivity.this);
				} 
				else {
					post_responce = Common.getPrefrenceValue("holafriends", FriendsListActivity.this);
				}

			}
			catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (null != dialog && dialog.isShowing()) {
				try {
					dialog.dismiss();

				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A null reply means the request or the cache lookup failed or threw, and it gets a
			// plain alert instead of the list.
			if (post_responce == null) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						FriendsListActivity.this);
				builder1.setMessage(getResources().getString(R.string.responsenull));

				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();

			} else {
				try {

					getting_json = new JSONObject(post_responce);
					// Both error statuses alert, remove the "holafriends" entry from the default
					// preferences and return before any list is built.
					if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals("500")) {
						Common.getAlertDialog("Update!",
								getting_json.getString("statusMessage"),
								FriendsListActivity.this);
						PreferenceManager.getDefaultSharedPreferences(FriendsListActivity.this).edit().remove("holafriends").commit();
						return;
					} 
					else if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode")
							.equals("false")) {
						Common.getAlertDialog("Time Out",
								getting_json.getString("statusMessage"),
								FriendsListActivity.this);
						PreferenceManager.getDefaultSharedPreferences(FriendsListActivity.this).edit().remove("holafriends").commit();
						return;
					}

				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
				ArrayList<HolaFriend> friendsList = new Common().getHolaFriends(post_responce);
				// A null or empty list makes textView1 visible; its text is set only in the
				// offline branch of onCreate, so here it shows the layout's own text.
				if (friendsList != null && friendsList.size() > 0) {
					HolaFriendsAdapter adpter = new HolaFriendsAdapter(FriendsListActivity.this, friendsList);
					list.setAdapter(adpter);
				} 
				else 
				{
					textView1.setVisibility(View.VISIBLE);
				}

			}

		}
	}
}
