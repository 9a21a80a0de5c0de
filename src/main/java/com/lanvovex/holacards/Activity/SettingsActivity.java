/*
 * Builds the settings screen: a profile header filled from the cached login session and stored
 * preferences, and click handlers for logout, feedback, sharing, friend sync, the notification
 * toggle and the privacy page. A hidden server picker maps each spinner item name to a pair of
 * base URLs saved as HOLAURL and VCASURL, and both AsyncTasks read VCASURL to build their POST
 * endpoints. Two preference files are edited directly: "MyShared_Data" through shared_pref_edit
 * and "shared-pref" through shared_edit. The title tap handler and onItemSelected share tapCount
 * and restartOnSelect. Each task calls showProgress in onPreExecute and dismissProgress in
 * onPostExecute, and the two share mProgressDialog.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.bimaploader.UrlImageViewHelper;
import com.lanvovex.holacards.common.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends Activity implements OnClickListener,
		AnimationListener, OnItemSelectedListener {
	/**
	 * Holds "yes", "no" or "" (never stored). It is flipped in onClick before the request is sent,
	 * and it is written back to preferences only when the server answers "true".
	 */
	private String notification_status;
	/**
	 * Package-private so that ShareDashboardClickListener can write "Iam" through it. It is
	 * assigned in onCreate, so it is null before that.
	 */
	SharedPreferences.Editor shared_pref_edit;
	private SharedPreferences.Editor shared_edit;
	private TextView enabled;
	private ProgressDialog mProgressDialog;
	/**
	 * Nothing shown assigns this field, so it keeps its default of 0. The adapters branch on it,
	 * but every branch inflates the same layout.
	 */
	int previousSelection;
	/**
	 * Created with the activity on its constructing thread. LogoutDelayRunnable posts back through
	 * it from its worker thread.
	 */
	Handler handler = new Handler();
	private int tapCount = 0;
	/**
	 * Starts true, so any selection made before the fifth tap restarts MainActivity.
	 */
	private boolean restartOnSelect = true;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.morelayout);
		Common.getPrefrenceValue("theme", SettingsActivity.this);
		ImageView profile_image = (ImageView) findViewById(R.id.profileimg);
		enabled = (TextView) findViewById(R.id.enable);
		TextView profile_name = (TextView) findViewById(R.id.profname);
		TextView profile_mail = (TextView) findViewById(R.id.profmail);
		LinearLayout feed_layout = (LinearLayout) findViewById(R.id.feedback);
		LinearLayout logout_layout = (LinearLayout) findViewById(R.id.lgt_l);
		Session session = Session.openActiveSessionFromCache(this);

		// With no cached session, the logout row is hidden and cannot be tapped.
		if (session == null) {
			logout_layout.setVisibility(View.GONE);
		}
		final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.topbarLayout);
		final LinearLayout serverLayout = (LinearLayout) findViewById(R.id.serverLayout1);
		final Spinner serverSpinner = (Spinner) findViewById(R.id.serverSpinner);
		// Five taps on the title bar reveal the hidden server selector
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tapCount++;
				// The counter resets to 0 on the fifth tap, so taps 5, 10, 15 and so on each
				// reopen the picker and redo the selection.
				if (tapCount == 5) {
					String serverItemPosition = Common.getPrefrenceValue(
							"serverItemPosition", SettingsActivity.this);
					serverLayout.setVisibility(View.VISIBLE);
					// The flag must be cleared before the selection calls below, so that the
					// onItemSelected they trigger skips the restart. That call then sets the flag
					// back to true.
					restartOnSelect = false;
					setServerSelection(serverSpinner);
					tapCount = 0;
					// The stored position only ever comes from String.valueOf(pos) in
					// onItemSelected, so parseInt sees a decimal index. An empty value means
					// nothing was saved yet, and the selection chosen by setServerSelection stays.
					if (!serverItemPosition.equalsIgnoreCase(""))
						serverSpinner.setSelection(
								Integer.parseInt(serverItemPosition), true);
				}

			}
		});
		// The listener is attached before the adapter is set, so the spinner's first layout can
		// call onItemSelected with restartOnSelect still true and restart MainActivity.
		serverSpinner.setOnItemSelectedListener(this);
		createServerSpinner(serverSpinner);
		Log.w("Previous Selection", String.valueOf(previousSelection));
		LinearLayout recmndation_layout = (LinearLayout) findViewById(R.id.recomnd);
		SharedPreferences shared_preference = getSharedPreferences(
				"MyShared_Data", MODE_PRIVATE);
		shared_pref_edit = shared_preference.edit();
		shared_edit = getSharedPreferences("shared-pref", MODE_PRIVATE).edit();
		// The default is "" when the key was never written. onClick treats that like "yes" and
		// flips it to "no".
		notification_status = shared_preference.getString("notificationStatus",
				"");
		// Shows a non-cancelable dialog, then hands off to a background thread. After its
		// two-second wait, that thread posts the step that clears preferences, opens MainActivity
		// and closes this screen.
		logout_layout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				System.out.println("CLICKED ON LOGOUT");
				ProgressDialog progressDialog = CustomProgressDialog.getDialog(
						SettingsActivity.this, "");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("Logging out..");
				progressDialog.show();
				new Thread(new LogoutDelayRunnable(SettingsActivity.this,
						progressDialog)).start();

			}
		});

		feed_layout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
					// Feedback opens only when Common.isOnline reports a connection; otherwise
					// Common.noNetConnection is called instead.
					if (Common.isOnline(SettingsActivity.this)) {
						Intent feed = new Intent(SettingsActivity.this,
								FeedBackActivity.class);
						startActivity(feed);
					} else {
						Common.noNetConnection(SettingsActivity.this);
					}
			}
		});

		recmndation_layout.setOnClickListener(new ShareDashboardClickListener(
				SettingsActivity.this));

		// A second session lookup decides the header. With no session, only the default picture is
		// set, and name and email stay as the layout defines them.
		Session session1 = Session.openActiveSessionFromCache(this);
		if (session1 == null) {
			profile_image.setBackgroundResource(R.drawable.default_profile);
		} else {
			profile_image.setAdjustViewBounds(true);
			profile_image.setScaleType(ScaleType.CENTER_INSIDE);
			Animation animBounce = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bounce);
			// The picture URL is the graph base from ReusableMethods, then the stored my_fb_id (or
			// "" if absent), then a 150x150 size query.
			UrlImageViewHelper.setUrlDrawable(profile_image,
					ReusableMethods.getGraphUrl(SettingsActivity.this)
							+ shared_preference.getString("my_fb_id", "")
							+ "/picture?width=150&height=150");
			// Replaces the image's layout params with 200x200 pixels, ignoring any size given in
			// the layout file.
			profile_image.setLayoutParams(new RelativeLayout.LayoutParams(200,
					200));
			animBounce.setAnimationListener(this);
			profile_image.startAnimation(animBounce);
			profile_name.setText(Common.getPrefrenceValue("loginUserName", this));
			profile_mail.setText(shared_preference.getString("email", ""));
			// This second setText replaces the "email" value set on the line above, so the
			// loginUserEmail preference is what shows.
			profile_mail.setText(Common.getPrefrenceValue("loginUserEmail", this));
		}

		String sharedEmail = shared_preference.getString("email", "");

		String defaultEmail = Common.getPrefrenceValue("email", this);
		System.out.println("###EMAIL IS +=====" + sharedEmail);
		System.out.println("#####EMAIL VALUE====" + defaultEmail);
		LinearLayout hola_l = (LinearLayout) findViewById(R.id.hola_l);
		LinearLayout not_l = (LinearLayout) findViewById(R.id.not_l);

		LinearLayout share_l = (LinearLayout) findViewById(R.id.share_l);

		LinearLayout update_linear = (LinearLayout) findViewById(R.id.updatefrndlist);
		LinearLayout privacy_l = (LinearLayout) findViewById(R.id.privacy_l);
		privacy_l.setOnClickListener(this);
		// A stored "yes" shows the OFF label. Any other value, including "", shows the ON label.
		// BirthdayNotication later reads this label to decide its progress text.
		if (shared_preference.getString("notificationStatus", "")
				.equals("yes"))
			enabled.setText("Turn OFF Notifications");

		else
			enabled.setText("Turn ON Notifications");

		update_linear.setOnClickListener(this);
		hola_l.setOnClickListener(this);
		not_l.setOnClickListener(this);

		share_l.setOnClickListener(this);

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

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Handles the rows registered with this activity as listener, chosen by view id. Ids not
		// listed fall to default and do nothing.
		switch (v.getId()) {
	
		case R.id.updatefrndlist:
			// When offline, this branch shows nothing. Online, it needs a cached session before
			// starting the friend sync task.
			if (Common.isOnline(this)) {
				if (Session.openActiveSessionFromCache(this) == null) {
					Toast.makeText(this, "Login to Facebook to sync friends",
							Toast.LENGTH_SHORT).show();
				} else {
					new UpdateFriendList().execute();
				}
			}

			break;

		case R.id.hola_l:
			if (Common.isOnline(this)) {
				if(Session.openActiveSessionFromCache(this) == null){
					Toast.makeText(this, "Login to Facebook, to view Hola friends", Toast.LENGTH_SHORT).show();
				}
				else{
					Intent hola = new Intent(this, FriendsListActivity.class);
					startActivity(hola);}
			} else {
				Common.noNetConnection(this);
			}
			break;
		case R.id.not_l:
			if (Common.isOnline(this)) {
				// "no" becomes "yes", and anything else ("yes" or "") becomes "no". The field
				// changes before the request, while the label changes only after a "true" reply.
				if (notification_status.equalsIgnoreCase("no")) {
					notification_status = "yes";
				} else
					notification_status = "no";

				new BirthdayNotication().execute();
			} else {
				Common.noNetConnection(this);
			}
			break;
		case R.id.privacy_l:
			if (Common.isOnline(this)) {

				// Opens the privacy page with ACTION_VIEW, leaving it to whatever app on the
				// device handles the URI.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://main.prod-site.example/privacy.html"));
				startActivity(browserIntent);
			} else {
				Common.noNetConnection(this);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the chosen index, then matches the item text case-insensitively against six names to
	 * save a HOLAURL/VCASURL pair. A name that matches none still saves the index but leaves both
	 * URLs as they were.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		Common.saveStringPrefrence("serverItemPosition", String.valueOf(pos),
				this);
		if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-PROD")) {
			Common.saveStringPrefrence("HOLAURL",
					"https://main.prod-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
		} else if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-QA")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.10/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
		}else if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-Dev")) {
			Common.saveStringPrefrence("HOLAURL", "http://main.dev-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
		} else if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-Test")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.20:9181/testsites/web/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://203.0.113.20:8686/api/", this);
		}else if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-ELB")) {
			Common.saveStringPrefrence("HOLAURL", "http://web-lb.prod-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://api-lb.prod-site.example/api/", this);
		}
		else if (parent.getItemAtPosition(pos).toString()
				.equalsIgnoreCase("Hola-Local")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.20:8484/webnew/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://192.168.0.24:8080/api/", this);
		}
		// restartOnSelect is false only for the selection made by the five-tap handler, so that one skips the
		// restart. Every later user selection restarts MainActivity with clearCache and closes
		// this screen.
		if (restartOnSelect) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("clearCache", true);
			startActivity(intent);
			finish();
		}
		// Reset after every call, so a cleared flag suppresses exactly one restart.
		restartOnSelect = true;
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Posts the stored userId to VCASURL + "hola/updateFacebookFriends" and, on success, caches
	 * the raw reply. Results move between phases through fields, not through the AsyncTask result,
	 * which is always null.
	 */
	class UpdateFriendList extends AsyncTask<Void, Void, Void> {
		Intent intent;

		JSONObject post_json;

		JSONObject jsonResponse = null;

		String post_url = null;

		String post_responce = null;
		JSONArray jsonarray = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			showProgress("Synchronizing FriendList", "Updating Friends");

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception here, including one from the request, leaves post_responce null, and
			// onPostExecute then shows the responsenull dialog.
			try {
				JSONObject json = new JSONObject();
				post_url = Common.getPrefrenceValue("VCASURL",
						SettingsActivity.this)
						+ "hola/updateFacebookFriends";
				json.put("userId",
						Common.getPrefrenceValue("userId", SettingsActivity.this));
				post_responce = ReusableMethods.postRequest(post_url,
						json, SettingsActivity.this);

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgress();

			// statusCode "500" shows softwareupdate with the server's statusMessage. statusCode
			// "false" shows the timeout alert. Both return early. A reply that is not JSON is only
			// logged here, and the else branch below fails to parse it again, so no toast appears.
			if (post_responce != null) {
				try {
					jsonResponse = new JSONObject(post_responce);

					if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode")
									.equals("500")) {
						Common.getAlertDialog(
								getResources().getString(
										R.string.softwareupdate),
								jsonResponse.getString("statusMessage"),
								SettingsActivity.this);
						return;
					}
					if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode")
									.equals("false")) {
						Common.getAlertDialog("Time out",
								getString(R.string.Falseresponce),
								SettingsActivity.this);
						return;
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			if (post_responce == null) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						SettingsActivity.this);
				builder1.setMessage(getResources().getString(
						R.string.responsenull));
				builder1.setCancelable(true);

				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}

						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			} else {
				try {
					JSONObject jsonResponse = new JSONObject(post_responce);
					// The reply is cached as prefFbFriendsList only when statusCode is "true" and
					// friendsList is present. Any other parsed reply, for example statusCode
					// "200", still shows the "updated" toast without caching.
					if (jsonResponse.has("statusCode") && 
							jsonResponse.getString("statusCode").equalsIgnoreCase("true")) {
						if(jsonResponse.has("friendsList"))
						Common.saveStringPrefrence("prefFbFriendsList",
								post_responce, SettingsActivity.this);
					}
					Toast.makeText(SettingsActivity.this,
							"Friendlist is updated", Toast.LENGTH_LONG).show();
					;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Sends the already-flipped notification_status, with userId, ANDROID_ID and the line number,
	 * to VCASURL + "hola/changeNotificationStatus". The label and stored status are updated only
	 * after a "true" reply.
	 */
	class BirthdayNotication extends AsyncTask<Void, Void, Void> {
		private String appnotification;
		private String serverResponse;
		JSONObject jsonResponse;


		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// The OFF label means notifications are currently on, so this request turns them OFF.
			// The match trims the text and ignores case.
			if (enabled.getText().toString().trim()
					.equalsIgnoreCase("Turn OFF Notifications")) {
				appnotification = "OFF";
			} else {
				appnotification = "ON";
			}
			showProgress("App Notification", "Turning " + appnotification
					+ "...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonData = new JSONObject();

			try {
				Log.i("BirthdayNotication doInBackground ",
						"we do not have data *****");
				jsonData.put("notificationStatus", notification_status);
				jsonData.put("userId", Common.getPrefrenceValue("userId", SettingsActivity.this));
				jsonData.put(
						"deviceId",
						Secure.getString(getContentResolver(),
								Secure.ANDROID_ID));

				// getLine1Number can return null, and JSONObject.put with a null value removes the
				// key rather than storing null.
				jsonData.put(
						"phoneNo",
						((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
								.getLine1Number());
				serverResponse = ReusableMethods
						.postRequest(
								Common.getPrefrenceValue("VCASURL", SettingsActivity.this)
										+ "hola/changeNotificationStatus",
								jsonData, SettingsActivity.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgress();
			try {
				if (serverResponse != null) {
					// jsonResponse is set only inside this null check. The second block below
					// repeats the same check before reading it.
					jsonResponse = new JSONObject(serverResponse);
					if (jsonResponse.has("statusCode") && jsonResponse
							.getString("statusCode").equals("500")) {
						Common.getAlertDialog(
								getResources().getString(
										R.string.softwareupdate),
								jsonResponse.getString("statusMessage"),
								SettingsActivity.this);
						return;
					}
					if (jsonResponse.has("statusCode") && jsonResponse
							.getString("statusCode").equals("false")) {
						Common.getAlertDialog("Time out",
								getString(R.string.Falseresponce),
								SettingsActivity.this);
						return;
					}

				}

				if (serverResponse != null) {
					// getString throws JSONException when statusCode is missing, and the catch
					// below logs it, leaving label and preferences unchanged.
					String status = jsonResponse
							.getString("statusCode");
					// A "true" reply with "yes" sets the OFF label and stores "yes". A "true"
					// reply with "no" sets the ON label and stores "no". Each commit writes to
					// "MyShared_Data".
					if (status.equalsIgnoreCase("true") && notification_status.equals("yes")) {
						enabled.setText("Turn OFF Notifications");
						shared_pref_edit.putString("notificationStatus", "yes");
						shared_pref_edit.commit();
					// Only a reply that is not "true" reaches the else and writes notify=black.
					} else if (status.equalsIgnoreCase("true") && notification_status.equals("no")) {
						enabled.setText("Turn ON Notifications");
						shared_pref_edit.putString("notificationStatus", "no");
						shared_pref_edit.commit();
					} else {
						shared_edit.putString("notify", "black");
						shared_edit.commit();
					}
				}
			}
			 catch (JSONException e) {
				e.printStackTrace();


			}
		}

	}

	/**
	 * Replaces mProgressDialog with a new non-cancelable, indeterminate dialog that shows message.
	 * If a previous dialog is still showing, this field no longer holds it.
	 */
	protected void showProgress(String title, String message) {

		mProgressDialog = CustomProgressDialog.getDialog(SettingsActivity.this,
				"");
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Dismisses only a dialog that is showing and still has a window, and ignores the
	 * IllegalArgumentException dismiss can throw. The field is nulled in every case, so a second
	 * call does nothing.
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			if (mProgressDialog.getWindow() != null) {
				try {
					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {

				}
			}
		}
		mProgressDialog = null;
	}

	/**
	 * Finds which of the six known bases HOLAURL holds, rewrites the matching VCASURL, and selects
	 * index 0 to 5. Those indexes must follow the order of names in R.array.serverList that
	 * onItemSelected matches. An empty or unknown HOLAURL changes nothing.
	 */
	private void setServerSelection(Spinner serverSpinner) {
		String holaURl = Common.getPrefrenceValue("HOLAURL", this);

		if (holaURl.equalsIgnoreCase("https://main.prod-site.example/")) {
			Common.saveStringPrefrence("HOLAURL",
					"https://main.prod-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
			serverSpinner.setSelection(0);
		} else if (holaURl.equalsIgnoreCase("http://203.0.113.10/")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.10/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
			serverSpinner.setSelection(1);
		}else if (holaURl.equalsIgnoreCase("http://main.dev-site.example/")) {
			Common.saveStringPrefrence("HOLAURL", "http://main.dev-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"https://api.prod-site.example/", this);
			serverSpinner.setSelection(2);
		} else if (holaURl.equalsIgnoreCase("http://203.0.113.20:9181/testsites/web/")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.20:9181/testsites/web/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://203.0.113.20:8686/api/", this);
			serverSpinner.setSelection(3);
		}else if (holaURl.equalsIgnoreCase("http://web-lb.prod-site.example/")) {
			Common.saveStringPrefrence("HOLAURL", "http://web-lb.prod-site.example/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://api-lb.prod-site.example/api/", this);
			serverSpinner.setSelection(4);
		}else if (holaURl.equalsIgnoreCase("http://203.0.113.20:8484/webnew/")) {
			Common.saveStringPrefrence("HOLAURL", "http://203.0.113.20:8484/webnew/", this);
			Common.saveStringPrefrence("VCASURL",
					"http://192.168.0.24:8080/api/", this);
			serverSpinner.setSelection(5);
		}
	}

	/**
	 * Builds an adapter over R.array.serverList that inflates a new row on every call without
	 * reusing convertView. The closed view uses spinnerbg with rowname, and the dropdown uses
	 * dropdown_row with row.
	 */
	private void createServerSpinner(Spinner serverSpinner) {
		ArrayAdapter<String> serverSpinnerArrayAdapter = new ArrayAdapter<String>(
				this, R.layout.spinnerbg,
				getResources().getStringArray(R.array.serverList)) {

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {

				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row;
				if (previousSelection == 0) {
					row = inflater.inflate(R.layout.spinnerbg, parent, false);
				} else if (previousSelection == 1) {
					row = inflater.inflate(R.layout.spinnerbg, parent, false);
				} else {
					row = inflater.inflate(R.layout.spinnerbg, parent, false);
				}
				TextView rowName = (TextView) row.findViewById(R.id.rowname);
				rowName.setText(getItem(position));

				return row;

			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row;
				if (previousSelection == 0) {
					row = inflater.inflate(R.layout.dropdown_row, parent, false);
				} else if (previousSelection == 1) {
					row = inflater.inflate(R.layout.dropdown_row, parent, false);
				} else {
					row = inflater.inflate(R.layout.dropdown_row, parent, false);
				}
				TextView rowName = (TextView) row.findViewById(R.id.row);
				rowName.setText(getItem(position));

				return row;
			}

		};
		serverSpinner.setAdapter(serverSpinnerArrayAdapter);
	}
}
