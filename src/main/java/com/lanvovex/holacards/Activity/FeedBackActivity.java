/*
 * Lets the user type feedback and send it to the app's server. Submit trims the text, rejects
 * empty input with a toast, and checks that the device is online. It then runs FeedBackstatus,
 * which builds an "addFeedback" JSON request on a worker thread. The request uses the stored login
 * name and email and is posted to the HOLAURL base address. The reply is shown as an alert or a
 * toast, and the screen closes only when the server reports success.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import org.json.JSONObject;

public class FeedBackActivity extends Activity {

	private EditText feedback;
	/**
	 * Set on the UI thread before the task starts and read afterwards in doInBackground.
	 */
	private String feed_coment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		findViewById(R.id.send).setVisibility(View.INVISIBLE);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		feedback = (EditText) findViewById(R.id.editText3);

		Button feed_submit = (Button) findViewById(R.id.button1);

		Button feed_clear = (Button) findViewById(R.id.button2);

		feed_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feedback.setText("");
			}
		});

		feed_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feed_coment = feedback.getText().toString().trim();
				// Input made only of spaces trims to length 0 and gets the "proper details" toast.
				if (feed_coment.length() > 0) {
					if (Common.isOnline(FeedBackActivity.this)) {
						FeedBackstatus reg = new FeedBackstatus();
						reg.execute();
					} else {
						Common.noNetConnection(FeedBackActivity.this);
					}
				} else {
					Toast.makeText(FeedBackActivity.this,
							"Please enter proper details", 3000).show();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}

	/**
	 * serverResponse stays null unless postRequest returns a value; onPostExecute relies on that
	 * to tell a failed request.
	 */
	class FeedBackstatus extends AsyncTask<Void, Void, Void> {
		String serverResponse;
		JSONObject inner_json_obj, responce_json;
		ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = CustomProgressDialog.getDialog(FeedBackActivity.this, "");
			dialog.setMessage("Sending feedback...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SharedPreferences shared_preference = getSharedPreferences(
						"MyShared_Data", MODE_PRIVATE);
				JSONObject json = new JSONObject();
				json.put("action", "addFeedback");
				String loginUserName = shared_preference.getString("loginUserName", "");

				json.put("name", loginUserName);
				json.put("email", shared_preference.getString("loginUserEmail",""));
				// The contact number is a fixed string, not user input.
				json.put("contactNumber", "0123456789");
				json.put("feedback", feed_coment);

				// The service path is appended directly to the HOLAURL preference, so the stored
				// base must end with a slash.
				serverResponse = ReusableMethods.postRequest(
						Common.getPrefrenceValue("HOLAURL",FeedBackActivity.this)+ "scripts/mobile_card_master_service.php", json, FeedBackActivity.this);

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			try {
				if (serverResponse == null) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							FeedBackActivity.this);
					builder1.setMessage("Timed Out");
					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();

					alert11.show();
				} else {
					responce_json = new JSONObject(serverResponse);
 					// The checks run in order: statusCode "500" shows the server's statusMessage,
 					// statusCode "false" shows the Falseresponce string, and only then is "result"
 					// looked at.
 					if (responce_json.has("statusCode")	&& responce_json.getString("statusCode").equals("500")) {
						Common.getAlertDialog("Update!", responce_json.getString("statusMessage"),FeedBackActivity.this);

					} else if (responce_json.has("statusCode")&& responce_json.getString("statusCode").equals("false")) {
						Common.getAlertDialog("Server Timed out",FeedBackActivity.this.getString(R.string.Falseresponce), FeedBackActivity.this);
					} else if (responce_json.has("result")) {
						inner_json_obj = responce_json.getJSONObject("result");
						// Only a status of "true" closes the screen; any other status shows the
						// server message and keeps the typed text for a retry.
						if (inner_json_obj.getString("status").equals("true")) {
							Toast.makeText(FeedBackActivity.this,inner_json_obj.getString("message"), 2000).show();
							finish();
						} else {
							Toast.makeText(FeedBackActivity.this,inner_json_obj.getString("message"), 2000).show();
 						}
					} else {
						Toast.makeText(FeedBackActivity.this, "Unable to retrive Info From server", 2000).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
 			}

		}

	}

}
