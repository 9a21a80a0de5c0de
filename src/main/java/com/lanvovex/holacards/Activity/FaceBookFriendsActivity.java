/*
 * Shows the user's Facebook friends in a grid with a search box, and a button to type in a
 * friend's name by hand. The friend list JSON is cached in the "prefFbFriendsList" preference:
 * when it is present the grid is built from it at once; otherwise PostingJsonData posts the userId
 * to the stored base URL plus "hola/getFacebookFriends" and, on statusCode "true", stores the
 * response and builds the grid. updateFriendListUI parses "friendsList" into TempData objects,
 * chooses the adapter mode from the intent and attaches the search watcher. Entering a name by
 * hand saves it with related preferences and opens List_of_CardsActivity.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.FaceBookFriendsListAdapter;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookFriendsActivity extends Activity implements
		View.OnClickListener {
	GridView grid_view;
	SharedPreferences.Editor shared_edit;
	TextView clear, design;
	CustomEditText edit;
	String searchName;
	ImageLoader imageloaader;
	/**
	 * Parsed "friendsList" array, kept so the search watcher can scan it after the UI is built.
	 */
	JSONArray fb_friends_jsonarray;
	/**
	 * Backing list given to the adapter; updateFriendListUI fills it and the search watcher clears
	 * it on every text change.
	 */
	ArrayList<TempData> friends_array;
	AlertDialog.Builder builder1;
	AlertDialog alert11;
	FaceBookFriendsListAdapter adapter;
	Button button1;
	SharedPreferences shared_preference;
	SharedPreferences.Editor editor;
	/**
	 * Defaults to "" so the adapter gets an empty mode when the extra is absent.
	 */
	private String navigationFrom = "";
	/**
	 * Stays null when the intent has no "categoryId"; it is then saved and passed on as null.
	 */
	private String categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fb_friendslist);
		edit = (CustomEditText) findViewById(R.id.search);
		edit.setMaxLines(1);
		friends_array = new ArrayList<TempData>();
		// Tapping the right drawable empties the box, which fires the search watcher with an empty
		// query.
		edit.setDrawableClickListener(new DrawableClickListener() {
			public void onClick(DrawablePosition target) {
				switch (target) {

				case RIGHT:
					if (edit.getText().length() > 0) {
						edit.setText("");
					}
					break;
				default:
					break;
				
				}
			}
		});
		button1 = (Button) findViewById(R.id.button2);
		shared_preference = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		shared_edit = shared_preference.edit();
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setShadowLayer(0.01f, -2, 2, getResources().getColor(
				R.color.transparent_black_percent_75));

		if (getIntent().hasExtra("navigationFrom")) {
			navigationFrom = getIntent().getExtras().getString("navigationFrom");
			System.out.println(" navigationFrom" + navigationFrom);
			// Opened from these two screens, the manual-add button is hidden.
			if (navigationFrom.equalsIgnoreCase("ShareSocialNetworkFragment")||navigationFrom.equalsIgnoreCase("dashbord")) {

				button1.setVisibility(View.GONE);
			}
		}
		
		if (getIntent().hasExtra("categoryId")) {
			categoryId = getIntent().getExtras().getString("categoryId");
		}

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						FaceBookFriendsActivity.this);
				dialog.setMessage("Enter Friend name");

				final EditText input = new EditText(
						FaceBookFriendsActivity.this);
				// Set the Maximim Input Length to 18

				InputFilter[] FilterArray = new InputFilter[1];
				// Caps the typed name at 18 characters.
				FilterArray[0] = new InputFilter.LengthFilter(18);

				input.setFilters(FilterArray);
				input.setMaxLines(1);
				dialog.setView(input);

				dialog.setCancelable(false);
				dialog.setPositiveButton("Submit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								String new_name = input.getText().toString()
										.trim();
								// The name is trimmed first, so input of only spaces is rejected
								// with the toast.
								if (new_name.length() > 0) {
									TempData.getInstance().setNewfriend_count(1);

									Common.saveStringPrefrence("friendFbName", input.getText().toString().trim(), FaceBookFriendsActivity.this);
									// An empty friendFbId goes with the typed name, since a
									// manually entered friend has no Facebook id.
									Common.saveStringPrefrence("friendFbId", "", FaceBookFriendsActivity.this);
									Common.saveStringPrefrence("plusclick","plus",FaceBookFriendsActivity.this);
									Common.saveStringPrefrence("selectedCategoryId", categoryId,FaceBookFriendsActivity.this);
									Intent intent = new Intent(FaceBookFriendsActivity.this,List_of_CardsActivity.class);
									intent.putExtra("fbRelation", "others");
									startActivity(intent);
								} else {
									Toast toast = Toast.makeText(
											FaceBookFriendsActivity.this,
											"Please Enter Proper Text", 2000);
									toast.show();
								}

							}
						});

				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = dialog.create();
				alert.show();
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		// Clears the "today", "week" and "month" keys in MyShared_Data each time this screen is
		// created.
		editor = shared_preference.edit();
		editor.remove("today");
		editor.remove("week");
		editor.remove("month");
		editor.commit();
		FaceBookFriendsActivity.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		grid_view = (GridView) findViewById(R.id.fb_grid);
		imageloaader = new ImageLoader(FaceBookFriendsActivity.this);
		imageloaader.clearCache();

		// A cached response always wins, so the server is queried only while "prefFbFriendsList"
		// is empty.
		if (!Common.getPrefrenceValue("prefFbFriendsList", FaceBookFriendsActivity.this).equalsIgnoreCase("")) {

			updateFriendListUI();

		} else {

			if (Common.isOnline(FaceBookFriendsActivity.this)) {
				friends_array.clear();
				PostingJsonData json_posting = new PostingJsonData();
				json_posting.execute();
			} else {
				Common.noNetConnection(FaceBookFriendsActivity.this);
			}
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
	public void onClick(View v) {

	}

	/**
	 * Slides the view in from one parent width to the right over 240 ms, speeding up as it goes.
	 */
	public Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(240);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	class PostingJsonData extends AsyncTask<Void, Void, Void> {
		JSONObject post_json = null;
		String post_url = null;
		String post_responce = null;
		Intent intent;
		private ProgressDialog dialog;
		JSONArray jsonarray = null;
		JSONObject getting_json = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			dialog = CustomProgressDialog.getDialog(FaceBookFriendsActivity.this, "");
			dialog.setMessage("Getting friends list...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			// The show is guarded, and a BadTokenException, thrown when the window is already
			// gone, is caught.
			if (dialog != null && (!dialog.isShowing())) {
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException be) {
					be.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				JSONObject json = new JSONObject();

				post_url = Common.getPrefrenceValue("VCASURL",FaceBookFriendsActivity.this)
						+ "hola/getFacebookFriends";

				System.out.println("Facebbok ID "
						+ Common.getPrefrenceValue("userId",
								FaceBookFriendsActivity.this));

				json.put("userId", Common.getPrefrenceValue("userId",
						FaceBookFriendsActivity.this));
				// Any exception leaves post_responce null, which onPostExecute reports with the
				// responsenull dialog.
				post_responce = ReusableMethods.postRequest(post_url, json,
						FaceBookFriendsActivity.this);
			} catch (NullPointerException npe) {
				npe.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog != null && (dialog.isShowing())) {
				try {
					dialog.dismiss();
				} catch (WindowManager.BadTokenException be) {
					be.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			if (post_responce == null) {
				builder1 = new AlertDialog.Builder(
						FaceBookFriendsActivity.this);
				builder1.setMessage(getResources()
						.getString(R.string.responsenull));
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alert11 = builder1.create();
				alert11.show();

			} else {
				try {
					getting_json = new JSONObject(post_responce);

					// A statusCode of "500" shows the software update alert, "false" shows a
					// time-out alert and "true" caches and renders; a missing or other value does
					// nothing.
					if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals(
									"500")) {
						Common.getAlertDialog(getResources().getString(
								R.string.softwareupdate), getting_json
								.getString("statusMessage"),
								FaceBookFriendsActivity.this);

					} else if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals(
									"false")) {
						Common.getAlertDialog("Server Timed Out",
								getting_json.getString("statusMessage"),
								FaceBookFriendsActivity.this);

					} else if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals(
									"true")) {
						
						
						
						// Saved before rendering because updateFriendListUI reads the list from
						// this preference, not from the response.
						Common.saveStringPrefrence("prefFbFriendsList", post_responce, FaceBookFriendsActivity.this);
						
						updateFriendListUI();
					}
				} catch (JSONException je) {
					je.printStackTrace();

				}
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private void updateFriendListUI() {
		String fb_responce=Common.getPrefrenceValue("prefFbFriendsList", FaceBookFriendsActivity.this);
		try {
			// Each friend must have all eight keys; a missing key throws, ending the loop, and the
			// friends parsed before it stay in the list.
			fb_friends_jsonarray = new JSONObject(fb_responce)
			.getJSONArray("friendsList");
			
			for (int i = 0; i <= fb_friends_jsonarray.length() - 1; i++) {

				TempData temp = new TempData();
				temp.setFacebook_name(fb_friends_jsonarray.getJSONObject(i)
						.getString("name"));
				temp.setFb_fullname(fb_friends_jsonarray.getJSONObject(i)
						.getString("fullName"));
				temp.setFacebook_bdate(fb_friends_jsonarray.getJSONObject(i)
						.getString("birthDate"));
				temp.setFacebook_id(fb_friends_jsonarray.getJSONObject(i)
						.getString("facebookId"));
				temp.setFacebook_picture(fb_friends_jsonarray.getJSONObject(i)
						.getString("picture"));
				temp.setFacebook_relation(fb_friends_jsonarray.getJSONObject(i)
						.getString("relation"));
				temp.setFacebook_age(fb_friends_jsonarray.getJSONObject(i)
						.getString("age"));
				temp.setFacebook_gender(fb_friends_jsonarray.getJSONObject(i)
						.getString("gender"));
				friends_array.add(temp);
			}
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		// The "selectImage" extra overrides navigationFrom as the adapter's mode string.
		if(getIntent().getBooleanExtra("selectImage", false))
		{
			adapter = new FaceBookFriendsListAdapter(
					FaceBookFriendsActivity.this, friends_array,categoryId,"selectImage");
		}
		else
		{
			adapter = new FaceBookFriendsListAdapter(
					FaceBookFriendsActivity.this, friends_array,categoryId,navigationFrom);
		}
		grid_view.setAnimation(inFromRightAnimation());
		grid_view.setAdapter(adapter);
		

		// The watcher empties friends_array and then calls adapter.filter once for each friend
		// whose fullName contains the query, ignoring case. Example: the query "an" with friends
		// "Ana" and "Bob" gives one call. An empty query matches every name, so it gives one call
		// per friend. With no match, filter is never called.
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchName = edit.getText().toString().trim();
				friends_array.clear();

				// searching over jsonarray
				for (int i = 0; i <= fb_friends_jsonarray.length() - 1; i++)
				{

					try {
						if (fb_friends_jsonarray.getJSONObject(i)
								.getString("fullName").toLowerCase()
								.contains(searchName.toLowerCase())
								|| fb_friends_jsonarray.getJSONObject(i)
										.getString("fullName").toLowerCase()
										.contains(searchName.toLowerCase()))
						{
							adapter.filter(searchName);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
