/*
 * Screen that previews a card in a WebView and lets the user share it behind an in-app purchase.
 * onCreate parses the "jsonobject" extra for the card URL and first template, starts IabHelper
 * setup and loads the card page. myWebClient keeps navigation inside the view and shows a loading
 * dialog until each page finishes. The send listener checks the remove_Ads preference: when it is
 * not 1, an upgrade dialog starts the purchase flow, and an already-owned or successful purchase
 * saves the flag and calls shareCard. shareCard copies card fields into preferences and opens
 * SharePageActivity, while onActivityResult forwards results to the helper and onDestroy disposes
 * it.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;
import com.lanvovex.holacards.utils.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PreviewOfCards extends Activity implements View.OnClickListener {

	WebView webpreview;
	ImageView next, back, send;
	/**
	 * json holds the parsed intent extra and template the first entry of its templateURL array;
	 * shareCard reads keys from both.
	 */
	JSONObject json, template;
	String overlayurl;
	String postResponse = null;
	private String cardUrl;
	JSONObject pjson = null;

	IabHelper mHelper;
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	private static final String TAG = "com.lanvovex.holaPhoto.inappbilling";
	/**
	 * Product id passed to launchPurchaseFlow and compared with the returned purchase's SKU;
	 * UpgradeClickListener uses it too.
	 */
	static final String ITEM_SKU = "managed_hola_no_ad_57";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewofcards);
		next = (ImageView) findViewById(R.id.next);
		send = (ImageView) findViewById(R.id.send);
		next.setVisibility(View.GONE);
		send.setVisibility(View.GONE);

		back = (ImageView) findViewById(R.id.back);
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// Only logs the outcome; nothing here stops the send listener from starting a purchase
			// when setup failed.
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "In-app Billing setup failed: " + result);
				} else {
					Log.d(TAG, "In-app Billing is set up OK");
				}
			}
		});
		// Getting the CardURL
		String jsonstring = getIntent().getExtras().getString("jsonobject");

		JSONArray templates = null;
		try {

			json = new JSONObject(jsonstring);
			// Missing keys give null rather than throwing: no cardURL leaves cardUrl null, and no
			// templateURL leaves template null.
			cardUrl = (json.has("cardURL")) ? json.getString("cardURL") : null;
			templates = (json.has("templateURL")) ? json.getJSONArray("templateURL")
					: null;
			// Only index 0 is used, so a two-template array yields just the first; an empty array
			// makes getJSONObject(0) throw, which the catch below prints, leaving template null.
			template = (templates != null) ? templates.getJSONObject(0) : null;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		webpreview = (WebView) findViewById(R.id.webpreview);
		webpreview.getSettings().setJavaScriptEnabled(true);
		webpreview.setWebViewClient(new myWebClient());

		// Both settings exist from API 16, so older devices skip them; they stop pages loaded from
		// file URLs from reading other files or origins.
		if (Build.VERSION.SDK_INT >= 16)
			try {
				webpreview.getSettings().setAllowUniversalAccessFromFileURLs(
						false);
				webpreview.getSettings().setAllowFileAccessFromFileURLs(false);
			} catch (Exception e) {

				e.printStackTrace();
			}

		webpreview.loadUrl(cardUrl);

		webpreview.clearCache(true);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Swaps the card page for a blank one before the activity closes, so the page
				// stops running; onBackPressed does the same.
				webpreview.loadUrl("about:blank");
				finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A stored value of 1 means the upgrade is owned and sharing goes straight ahead;
				// any other value shows the upgrade prompt first.
				if (Common.getRemoveAdsPrefrenceIntValue("remove_Ads",
						PreviewOfCards.this) != 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PreviewOfCards.this);
					builder.setMessage(getResources().getString(
							R.string.upgrade_to_premium));
					builder.setCancelable(false);
					builder.setPositiveButton("Upgrade",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Purchase
									mHelper.launchPurchaseFlow(
											PreviewOfCards.this, ITEM_SKU,
											10001, mPurchaseFinishedListener,
											"mypurchasetoken");

								}

								// Declared as a field of the anonymous button listener so its
								// onClick can pass it to launchPurchaseFlow.
								IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
									public void onIabPurchaseFinished(
											IabResult result, Purchase purchase) {
										// On failure, response 7 follows the success path (toast,
										// log, save the flag, share) and any other code only shows
										// a toast; the return skips the SKU check below.
										if (result.isFailure()) {
											if (result.getResponse() == 7) {
												Toast.makeText(
														PreviewOfCards.this,
														"You already updated to no ads hola version",
														Toast.LENGTH_SHORT)
														.show();
												Log.d(TAG,
														"already purchased item.");

												Common.saveRemoveAdsIntPrefrence(
														"remove_Ads", 1,
														PreviewOfCards.this);
												shareCard();

											} else {
												Toast.makeText(
														PreviewOfCards.this,
														"Purchase failure",
														Toast.LENGTH_SHORT)
														.show();
											}

											return;
										}

										else if (purchase.getSku().equals(
												ITEM_SKU)) {

											// A purchase of ITEM_SKU stores remove_Ads as 1, so
											// later sends skip the prompt, and then shares at
											// once.
											Common.saveRemoveAdsIntPrefrence(
													"remove_Ads", 1,
													PreviewOfCards.this);

											shareCard();

										}
									}
								};
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

					AlertDialog alert = builder.create();

					alert.show();
				} else {
					shareCard();
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// dispose releases the helper's billing connection; clearing the field afterwards leaves
		// no reference to the disposed helper.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	// ****************InAppPurchases****************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper, so pass it on
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Saves json's cardURL, cardId and screenshotURL, template's templateId and categoryId, then
	 * json's mailSubject, into preferences; note json's cardId goes under CollectionID and
	 * templateId under cardId. The first missing key throws and skips the later saves, but
	 * isDirectShare, the TempData values and the navigation still run.
	 */
	protected void shareCard() {
		try {
			Common.saveStringPrefrence("2nd_cardurl",
					json.getString("cardURL"), PreviewOfCards.this);
			Common.saveStringPrefrence("CollectionID",
					json.getString("cardId"), PreviewOfCards.this);
			Common.saveStringPrefrence("2nd_screenShotUrl",
					json.getString("screenshotURL"), PreviewOfCards.this);
			Common.saveStringPrefrence("cardId", template.getString("templateId"),
					PreviewOfCards.this);
			Common.saveStringPrefrence("selectedCategoryId",
					template.getString("categoryId"), PreviewOfCards.this);
			Common.saveStringPrefrence("mailSubject", json.getString("mailSubject"), 
					PreviewOfCards.this);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Common.saveStringPrefrence("isDirectShare", "yes", PreviewOfCards.this);
		// The share source and drafts option go on the shared TempData singleton before
		// SharePageActivity starts, along with the classFrom extra "direct".
		TempData.getInstance().setSharefrom("directfrombox");
		TempData.getInstance().setDraftsOption("hide");
		Intent i = new Intent(PreviewOfCards.this, SharePageActivity.class);
		i.putExtra("classFrom", "direct");
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
	}

	public void onBackPressed() {
		webpreview.loadUrl("about:blank");
		finish();
		super.onBackPressed();

	}

	/**
	 * Web client whose pd dialog is created and shown by ProgressDialog.show as soon as the client
	 * is constructed in onCreate; it is shown again on each page start and dismissed on each page
	 * finish. getProgressDialog returns the separate dialog field, which DismissRunnable reads.
	 */
	public class myWebClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("TAG", "server URL" + url);
			super.onPageStarted(view, url, favicon);

			pd.show();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loading the URL in the same view and returning true keeps every link inside
			// webpreview; the cache is cleared on each such navigation.
			webpreview.loadUrl(url);
			webpreview.clearCache(true);
			return true;

		}

		private ProgressDialog dialog = null;

		/**
		 * This field initializer runs while the client is constructed, so the dialog appears
		 * before the first page starts loading.
		 */
		final ProgressDialog pd = ProgressDialog.show(PreviewOfCards.this, "",
				"Loading...", true);

		ProgressDialog getProgressDialog() {
			return dialog;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pd.dismiss();

		}
	}

}
