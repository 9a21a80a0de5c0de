/*
 * Screen that checks an entered promo code on the device. An empty entry, or any code other than
 * one fixed value compared case-insensitively after trimming, shows an alert. A matching code
 * shows a non-cancelable progress dialog and waits two seconds on a worker thread. Then, on the
 * main thread through handler, it deletes the app folder under the SD card path if it exists,
 * opens Login and finishes. onStart and onStop bracket analytics tracking.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.common.Common;

import java.io.File;

public class PromoCodeActivity extends Activity {

	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread, where dialogs and activities may be touched.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.promocode);
		final EditText promoCodeText = (EditText) findViewById(R.id.promocode);
		Button button = (Button) findViewById(R.id.submitButton);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String promoCode = promoCodeText.getText().toString().trim();
				// The text is trimmed first, so an entry of only spaces counts as empty.
				if (!promoCode.equalsIgnoreCase("")) {
					if (promoCode.equalsIgnoreCase("aynran")) {
						final ProgressDialog progressDialog = CustomProgressDialog
								.getDialog(PromoCodeActivity.this, "");
						progressDialog.setCancelable(false);
						progressDialog.setIndeterminate(true);
						progressDialog
								.setMessage("Authenticating Access Code...");
						progressDialog.show();

						new Thread() {

							@Override
							public void run() {
								try {
									// A fixed 2000 ms pause keeps the dialog visible; this thread
									// does no other work.
									sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.post(new Runnable() {

									@Override
									public void run() {
										progressDialog.dismiss();
										// Removes the whole folder at SDCARD_PATH plus
										// SDCARD_HOLA_PATH through Common.deleteRecursive before
										// Login opens; a folder that does not exist is skipped.
										File holaFiles = new File(
												Common.SDCARD_PATH
														+ Common.SDCARD_HOLA_PATH);
										if (holaFiles.exists()) {
											Common.deleteRecursive(holaFiles);
										}
										Intent intent = new Intent(
												PromoCodeActivity.this,
												Login.class);
										startActivity(intent);
										// Finishing removes this screen, so Back from Login does
										// not return to it.
										finish();
									}
								});
							}
						}.start();
					} else {
						Common.alertBox("Note",
								"Please Enter Correct Promo Code",
								PromoCodeActivity.this);
					}
				} else {
					Common.alertBox("Note", "Please Enter Promo Code",
							PromoCodeActivity.this);
				}
			}
		});
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Start the analytics tracking for this activity
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

}
