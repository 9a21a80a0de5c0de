/*
 * Shows the card templates of one category and relation, or one favorite template, and renders the
 * chosen template as swipeable pages built from images that are cached in the database or
 * downloaded. onCreate picks the source: a JSON list cached in preferences on the same day, or the
 * local database followed by a server sync in GetTemplatesFromServer, or, for a favorite, the
 * template JSON stored in the database. updateUI fills the gallery and starts DisplayTemplateTask.
 * That task fills the shared overLayBitmap, photooverlayBitmap, transParent, bmpPanel and
 * bmpPattern fields, which the pager, moveZip, saveForDirectSend and DirectShareAsync later read.
 * Preview and edit download the template zip, unpack it, write the rendered images beside it, then
 * either load its index.html in the WebView or open the editor.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.ListofCardsAdapter;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.ZipDownloader.DecompressZip;
import com.lanvovex.holacards.ZipDownloader.DownloadFile;
import com.lanvovex.holacards.ZipDownloader.ExternalStorage;
import com.lanvovex.holacards.animation.AnimationFactory;
import com.lanvovex.holacards.animation.AnimationFactory.FlipDirection;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ListOfCardsHandler;
import com.lanvovex.holacards.database.TempImageBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppressions cover enabling JavaScript in the preview WebView and calls made only on
 * newer API levels.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class List_of_CardsActivity extends FragmentActivity implements
		OnClickListener, OnTouchListener {

	// Gallery adapter, rebuilt by every updateUI call from the template ids of the list being
	// shown.
	private ListofCardsAdapter adapter;
	// Raw image bytes per page, in page order, filled by DisplayTemplateTask from the database or
	// from downloads. transparents hold the top layer, overlays the page art, and photooverlays
	// the same art, which is decoded separately into photooverlayBitmap.
	private ArrayList<byte[]> transparents;
	private ArrayList<byte[]> overlays;
	private ArrayList<byte[]> photooverlays;
	// Editor on the MyShared_Data preferences. onCreate clears per-card keys with it, and the age
	// buttons of the relations dialog write fb_relation through it.
	private Editor edit;
	private ViewFlipper bottom_flipper;
	private Gallery gallery;
	/* Favorites Bean */
	private ArrayList<TempData> tempdata = null;
	ArrayList<TempData> listofcards;
	private ImageView prevSelectedTemp = null;
	// Zip URL of the template on screen, set by DisplayTemplateTask.doInBackground. When it is
	// empty, the play and edit buttons skip downloading.
	private String cardZipUrl = "";
	// One entry per page of the displayed template, all allocated together from the length of its
	// pageDetails array, so moveZip can index them by the same page number. overLayBitmap holds
	// the composed page, photooverlayBitmap the plain page art, and transParent the optional top
	// layer or null.
	private Bitmap[] overLayBitmap = null, photooverlayBitmap = null,
			transParent = null;
	private DisplayMetrics metrics;
	// bmpPanel is the pager background and bmpPattern the tiled page-layout background. Both are
	// decoded from the template's panel and pattern bytes and may be null; playbutton is the icon
	// of the preview button.
	private Bitmap bmpPanel = null, bmpPattern, playbutton;
	// Page-sized copy of the pagehw drawable, which moveZip writes once per page as pageNhw.png.
	private Bitmap transparentImage;
	// Most recent page composed by performTemplateDesign; each composed page is also kept in
	// overLayBitmap.
	private Bitmap overlaynoText;
	ImageView cancel;

	// Layer above the pager that holds the page's text views and, as its background, the page's
	// transparent overlay.
	private RelativeLayout viewPagerRelative = null;

	private SharedPreferences shared_preference;
	// Friend name used in the progress message. It stays empty for the one account type that skips
	// it, or when no account type is stored.
	private String friendFbName = "";
	// Relations dialog built by RelationshipBirthdayHandler; choosing one of its buttons dismisses
	// it.
	private AlertDialog dashBoardDialog;

	private ImageView navigationIcon1, fav_slctd_btn, next;
	ImageView fav_btn;
	private RelativeLayout rellayout;
	// webview, border and transparentbg together form the preview overlay: showPreview makes them
	// visible and clearWebview hides them.
	WebView webview;
	LinearLayout transparentbg, border;
	// Template id taken from the intent in the favorite flow.
	String id;
	JSONArray jo;

	// Template JSON loaded from the database for a favorite; it is used only when flag is 1.
	JSONObject jobject;
	// 0 for the category flow and 1 when opened from favorites. onCreate branches on it to choose
	// where the templates come from.
	int flag = 0;
	/* Categories Configuration */
	private String fbId, fbRelation, accountType, selectedCategoryId,
			categoryDatePrefKey, categoryPrefData, deviceDate,
			selectedCategoryName, categoryPrefKey;

	/* Relation buttons of the relations dialog */
	private Button belated, advanced, others, boyFriend, girlFriend, brother,
			sister, chid, father, mother, funny, grandpa, grandma, grandSon,
			grandDaughter, him, her, husband, wife, nephew, niece, pets, son,
			daughter, uncle, aunt, sixteen, eighteen, twentyone, thirty,
			fourty, fifty, sixty, seventy, eighty;

	// Wires the views and buttons, stores the Facebook id and relation passed in the intent, and
	// clears per-card preference keys. It then loads templates: a favorite goes straight to
	// DisplayTemplateTask; other categories use the cached JSON if it was saved the same day, and
	// otherwise show what the database holds and refresh from the server in the background.
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_cards);
		
		gallery = (Gallery) findViewById(R.id.gallery1);
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

		// A favorite launch hides the bottom bar, since only one template is shown, and records
		// its id as the current templateId before any task reads it.
		if (getIntent().hasExtra("From")) {

			if (getIntent().getStringExtra("From").equalsIgnoreCase("Favorite")) {
				bottomBar.setVisibility(View.GONE);
				id = getIntent().getStringExtra("Template_ID");

				ListOfCardsHandler handler = new ListOfCardsHandler(this);
				handler.open();
				jobject = handler.getTemplateJson(id);
				handler.close();
				// The favorite buttons, moveZip and downloadAllAssets read the current template
				// from this preference rather than from a field.
				Common.saveStringPrefrence("templateId", id, this);
				flag = 1;
			}

		}
		next = (ImageView) findViewById(R.id.next);
		metrics = new DisplayMetrics();
		tempdata = new ArrayList<TempData>();
		rellayout = (RelativeLayout) findViewById(R.id.rellayout);

		playbutton = BitmapFactory.decodeResource(getResources(),
				R.drawable.playbutton);
		fav_btn = (ImageView) findViewById(R.id.fav_btn);
		fav_slctd_btn = (ImageView) findViewById(R.id.fav_slctd_btn);

		transparentbg = (LinearLayout) findViewById(R.id.trasnsperentbg);
		border = (LinearLayout) findViewById(R.id.border);
		webview = (WebView) findViewById(R.id.preview_webb);
		cancel = (ImageView) findViewById(R.id.cancel);

		// The play icon is added in code and centred over the card layout; tapping it opens the
		// HTML preview.
		ImageView PlayImage = new ImageView(this);
		PlayImage.setImageBitmap(playbutton);
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		playParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		PlayImage.setLayoutParams(playParams);
		rellayout.addView(PlayImage);

		Log.d("TAG", "zip file name" + zipFileName);

		// Marking a favorite stores the current time as the favorite status, formatted as a
		// three-letter month, a two-digit day and a 24-hour time.
		// DisplayTemplateTask.onPostExecute treats any non-empty status as a favorite.
		fav_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);

				fav_slctd_btn.setVisibility(View.VISIBLE);
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("MMM dd HH:mm");
				String formattedDate = df.format(c.getTime());

				String id = Common.getPrefrenceValue("templateId",
						List_of_CardsActivity.this);
				ListOfCardsHandler handler = new ListOfCardsHandler(
						List_of_CardsActivity.this);
				handler.open();
				handler.updateFavoriteStatus(id, formattedDate);
				handler.close();
			}
		});
		// Unmarking writes an empty status, which is the value DisplayTemplateTask.onPostExecute
		// reads as not a favorite.
		fav_slctd_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				fav_btn.setVisibility(View.VISIBLE);
				String id = Common.getPrefrenceValue("templateId",
						List_of_CardsActivity.this);
				ListOfCardsHandler handler = new ListOfCardsHandler(
						List_of_CardsActivity.this);
				handler.open();
				handler.updateFavoriteStatus(id, "");
				handler.close();
			}
		});

		// Preview button: opens the template's HTML page from the unpacked zip in the WebView
		// overlay.
		PlayImage.setOnClickListener(new OnClickListener() {

			String web_path;

			@Override
			public void onClick(View v) {

				// Any previously unpacked template is removed first, so the preview does not load
				// files left by another card.
				File oldZips = new File(Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH);

				Common.deleteRecursive(oldZips);

				// With no zip URL, the preview opens straight away on whatever is on disk. When
				// offline, a message is shown and the preview still opens.
				if (cardZipUrl != null && !cardZipUrl.equalsIgnoreCase("")) {
					if (Common.isOnline(List_of_CardsActivity.this)) {

						// The download runs in the background; the preview shows when it ends.
						new AsyncTask<String, Void, Void>() {
							@Override
							protected Void doInBackground(String... params) {
								downloadAllAssets(params[0]);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								showPreview();
							}
						}.execute(cardZipUrl);
						// Returning here keeps the preview from opening before the download
						// finishes; onPostExecute opens it instead.
						return;
					} else
						Common.noNetConnection(List_of_CardsActivity.this);

				}
				showPreview();
			}

			// moveZip runs first, so the renamed folder and the custom images exist before
			// index.html loads. The edit button is hidden while the preview covers the card.
			private void showPreview() {
				moveZip();
				transparentbg.setVisibility(View.VISIBLE);
				border.setVisibility(View.VISIBLE);
				webview.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				next.setVisibility(View.INVISIBLE);

				webview.getSettings().setJavaScriptEnabled(true);
				// The file-URL access setters exist only from API 16, so older devices skip them.
				// Both turn off cross-file access for scripts loaded from file URLs.
				if (Build.VERSION.SDK_INT >= 16) {
					try {
						webview.getSettings()
						.setAllowUniversalAccessFromFileURLs(false);
						webview.getSettings().setAllowFileAccessFromFileURLs(false);
					} catch (Exception e) {
					e.printStackTrace();
				}
				}
				// zipFileName was just reloaded by moveZip from the zipName preference. For
				// example, category 5 and template 123 give the folder 5.123, and index.html is
				// loaded from inside that folder under the unzipped path.
				web_path = "file:///" + Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH + zipFileName
						+ "/index.html";

				webview.loadUrl(web_path);
				webview.clearCache(true);

				// The cancel button is rebound on each preview and closes it through clearWebview.
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						clearWebview();

					}
				});

			}

		});

		bottom_flipper = (ViewFlipper) findViewById(R.id.bottom_flipper);
		bottomBar.setBackgroundResource(R.drawable.bg);

		// bottomBar and moredata are routed to onClick, which acts only on navigationIcon1.
		bottomBar.setOnClickListener(this);

		navigationIcon1 = (ImageView) findViewById(R.id.navigationIcon1);

		RelativeLayout moredata = (RelativeLayout) findViewById(R.id.moredata);
		// metrics must be filled before any task scales by metrics.density; DisplayTemplateTask is
		// started only further down in this method.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		ImageView back = (ImageView) findViewById(R.id.back);
		smallbutton_layout = (LinearLayout) findViewById(R.id.smallbutton_layout);

		next.setImageResource(R.drawable.brwnedit_icon);

		// The Facebook id and the relation from the intent are also saved as preferences under the
		// same names.
		if (getIntent().hasExtra("fbId")) {
			this.fbId = getIntent().getExtras().getString("fbId");

			Common.saveStringPrefrence("fbId", fbId, this);
		}

		if (getIntent().hasExtra("fbRelation")) {
			this.fbRelation = getIntent().getExtras().getString("fbRelation");

			Common.saveStringPrefrence("fbRelation", fbRelation, this);
		}

		// The friend's name is loaded only for account types other than that one; with no account
		// type it stays empty.
		accountType = Common.getPrefrenceValue("accountType", this);

		if (accountType != null && !accountType.equalsIgnoreCase("")) {
			if (accountType.equalsIgnoreCase("whatsapp")) {
				friendFbName = "";
			} else {
				friendFbName = Common.getPrefrenceValue("friendFbName", this);
			}
		}

		selectedCategoryId = Common.getPrefrenceValue("selectedCategoryId",
				this);
		moredata.setOnClickListener(this);

		viewPagerRelative = (RelativeLayout) findViewById(R.id.viewPagerRelative);
		// Keys left over from a previous card are removed from MyShared_Data before anything
		// loads, and each removal is committed on its own.
		edit = getSharedPreferences("MyShared_Data", MODE_PRIVATE).edit();
		edit.remove("counting").commit();

		edit.remove("test").commit();

		navigationIcon1.setOnClickListener(this);

		edit.remove("first").commit();
		edit.remove("WebUrl").commit();
		edit.remove("ZipUrl").commit();
		edit.remove("TemplateId").commit();
		selectedCategoryName = Common.getPrefrenceValue(
				"selectedCategoryName", this);

		shared_preference = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		// A separate Pefers preference file gets zip_download set to Zipper at the end of
		// onCreate.
		final SharedPreferences time = getSharedPreferences("Pefers", MODE_PRIVATE);
		Editor editor = time.edit();
		// Category flow. The cache keys join the category id and name: for example, id 5 with the
		// name Thanks gives 5Thanks for the list and 5Thanksdate for the saved date.
		if (flag == 0) {
			categoryPrefKey = selectedCategoryId + selectedCategoryName;
			categoryDatePrefKey = selectedCategoryId + selectedCategoryName
					+ "date";
			categoryPrefData = Common.getPrefrenceValue(categoryPrefKey, this);
			String categoryPrefDate = Common.getPrefrenceValue(
					categoryDatePrefKey, this);
			Calendar c = Calendar.getInstance();
			// %tF formats the date as year-month-day, so the cached list is used only when its
			// saved date equals today's.
			deviceDate = String.format("%tF", c);

			if (!categoryPrefData.equalsIgnoreCase("")
					&& deviceDate.equalsIgnoreCase(categoryPrefDate)) {
				try {

					// Lists for category 3 are narrowed to the cards matching fbRelation, falling
					// back to the full list when none match.
					if (selectedCategoryId.equalsIgnoreCase("3")) {

						JSONArray matchedArray = Common
								.getBirthDayCardsByRelation(new JSONArray(
										categoryPrefData), fbRelation);

						if (matchedArray != null && matchedArray.length() > 0) {
							updateUI(matchedArray);
						} else {
							updateUI(new JSONArray(categoryPrefData));
						}

					} else {
						updateUI(new JSONArray(categoryPrefData));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				// No same-day cache: show at once whatever the database holds for this category
				// and relation, then refresh from the server.
				ListOfCardsHandler handler = new ListOfCardsHandler(this);
				handler.open();
				templateIdsFromDB = handler
						.getTemplateIdsFromDB(selectedCategoryId, fbRelation);

				// templateIdsFromDB is kept as a field because GetTemplatesFromServer leaves the
				// UI alone when the list is non-empty, so the database list stays on screen.
				if (templateIdsFromDB != null && templateIdsFromDB.size() > 0) {
					try {

						JSONObject cardDetails = handler.getCardDetailsFromDb(
								selectedCategoryId, fbRelation);
						JSONObject templatesJson = cardDetails.getJSONObject("templates");
						JSONArray templatesArray = templatesJson.getJSONArray("template");
						updateUI(templatesArray);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (handler != null) {
					handler.close();
				}

				// The server task always runs in this branch; its progress dialog shows only when
				// the database had nothing.
				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
			}

		} else {

			// Favorite flow: render the stored template directly, without filling the gallery.
			DisplayTemplateTask displayTask = new DisplayTemplateTask(jobject);

			displayTask.execute();

		}

		// Double taps and long presses, fed in through onTouchEvent and onTouch, open the share
		// dialog.
		mDetector = new GestureDetectorCompat(this, new MyGestureListener());
		// zip_download in MyShared_Data is replaced with the value Zipping.
		edit.remove("zip_download").commit();
		edit.putString("zip_download", "Zipping");
		edit.commit();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});
		// A long press on the card opens the share options with the current template's images and
		// JSON.
		findViewById(R.id.rellayout).setOnLongClickListener(
				new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						openShareDialog(selectedCategoryId, cardZipUrl,
								overLayBitmap, fbId, bmpPanel, bmpPattern,
								templateObject);

						return false;
					}
				});

		// Send asks whether to share directly; answering yes writes the overlay files and starts
		// DirectShareAsync.
		findViewById(R.id.send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetAlertDialog();

			}
		});

		// Edit clears the unpacked files, then downloads and unpacks the zip in DownloadTask,
		// which opens the editor. Nothing happens without a zip URL, and when offline only a
		// message is shown.
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				File oldZips = new File(Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH);
				Common.deleteRecursive(oldZips);

				if (cardZipUrl != null && !cardZipUrl.equalsIgnoreCase("")) {
					if (Common.isOnline(List_of_CardsActivity.this)) {
						new DownloadTask().execute(cardZipUrl);
					} else
						Common.noNetConnection(List_of_CardsActivity.this);
				}
			}
		});

		String Friendname = Common.getPrefrenceValue("friendFbName", this);
		if (Friendname.length() > 17) {
			Friendname.substring(0, 15);
		}
		editor.putString("zip_download", "Zipper");
		editor.commit();
	}

	/****** Copy image for direct send ******/
	private void saveForDirectSend() {
		// create a file to write bitmap data
		String directoryName = Common.SDCARD_PATH
				+ Common.SDCARD_UNZIPPED_PATH.replace("unzipped/", "");
		// The directory is the parent of the unzipped folder, found by dropping unzipped/ from the
		// path. DirectShareAsync builds the same overlayN.png paths, so this must run before it.
		File imageFile;
		try {
			// Files are numbered from 1, so page index 0 becomes overlay1.png. An exception on any
			// page stops the loop and is only logged.
			for (int i = 0; i < overLayBitmap.length; i++) {
				imageFile = new File(directoryName,
						"overlay" + String.valueOf(i + 1) + ".png");

				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}

				Common.storeBitmapintoFile(imageFile.getAbsolutePath(),
						overLayBitmap[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Posts the category, relation and lastSyncTime to the template personalization script under
	// the base URL stored as HOLAURL. Returns the raw response text, or null when building the
	// JSON fails; lastSyncTime must be set first, which syncDatabase does.
	private String syncWithServer() {
		JSONObject json;
		String postResponse = null;
		try {
			json = new JSONObject();
			String post_url = Common.getPrefrenceValue("HOLAURL", this)
					+ "scripts/template_personalization_service.php";

			json.put("action", "getPersonalizedTemplate");
			json.put("categoryId", selectedCategoryId);
			json.put("relation", fbRelation);
			json.put("lastSync", lastSyncTime);
			// age is sent empty and the version number is fixed at 3.0.
			json.put("age", "");
			json.put("versionNumber", "3.0");

			postResponse = ReusableMethods.postRequest(post_url, json, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postResponse;
	}

	// Opens SendOptionsDialog with the current template's category, zip URL, composed page
	// bitmaps, Facebook id, panel, pattern and JSON. The override only delegates to the inherited
	// send handling.
	protected void openShareDialog(String selectedCategoryId, String cardZipUrl,
			Bitmap[] overLayBitmap, String fbId, Bitmap bmpPanel,
			Bitmap bmpPattern, JSONObject templateObject) {
		SendOptionsDialog dialog = new SendOptionsDialog(
				List_of_CardsActivity.this, selectedCategoryId, cardZipUrl,
				overLayBitmap, fbId, bmpPanel, bmpPattern, templateObject) {

			@Override
			protected void onSendClick() {

				super.onSendClick();
			}
		};
		dialog.show();
	}

	// Activity-level touches go to the gesture detector; the event counts as handled only when the
	// detector consumed it.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onTouchEvent = false;
		if (mDetector.onTouchEvent(event)) {
			Log.v("ONTOUCH", "screen touched");
			onTouchEvent = true;
		} else {
			onTouchEvent = false;
		}

		return onTouchEvent;
	}

	/* Syncs the templates of the selected category with the server and the local database */
	@SuppressLint("SimpleDateFormat")
	private JSONArray syncDatabase() {
		// Runs on a background thread from the server tasks. Returns null after posting an alert
		// when the server reports 500 or false. On 200 it returns the server list, or the database
		// list if the server list is empty. It returns an empty array when the response is missing
		// or parsing fails.
		JSONArray templates = new JSONArray();
		ListOfCardsHandler handler = new ListOfCardsHandler(this);
		try {
			handler.open();
			// lastSyncTime is read from the database first, because syncWithServer sends it.
			lastSyncTime = getLastSyncTimeForCategoryId(selectedCategoryId,
					fbRelation, handler);
			String postResponse = syncWithServer();

			if (postResponse != null && !postResponse.equalsIgnoreCase("")) {
				try {
					JSONObject jsonResponse = new JSONObject(postResponse);

					if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode").equals("500")) {
						final String message = jsonResponse.getString("statusMessage");
						// Dialogs must be shown on the UI thread, so the alert is posted there
						// from this background thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Common.getAlertDialog("Update!", message, List_of_CardsActivity.this);
							}
						});
						return null;
					}

					if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode").equals("false")) {
						final String message = jsonResponse.getString("statusMessage");
						runOnUiThread(new Runnable() {
							public void run() {
								Common.getAlertDialog("Server Timed Out", message, List_of_CardsActivity.this);
							}
						});
						return null;
					}

					if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode")
									.equalsIgnoreCase("200")) {
						JSONArray templatesArray = null;
						String cardDetails = jsonResponse.toString();
						// A 200 reply without templates leaves templatesArray null. The length
						// call then throws, the inner catch logs it, and an empty array is
						// returned.
						JSONObject templateJson = jsonResponse.has("templates") ? jsonResponse
								.getJSONObject("templates") : null;
						if (templateJson != null) {
							templatesArray = templateJson.getJSONArray("template");
						}
						int templatesLength = templatesArray.length();

						Calendar c = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// All templates in one reply are stored with this same timestamp.
						String curTime = sdf.format(c.getTime());

						for (int i = 0; i < templatesLength; i++) {
							String catId = templatesArray.getJSONObject(i)
									.getString("categoryId");
							String templateName = templatesArray.getJSONObject(i)
									.getString("templateName");
							String templateID = templatesArray.getJSONObject(i)
									.getString("templateId");
							String relation = templatesArray.getJSONObject(i)
									.getString("relation");
							// Every id in the reply is recorded, and each template row is updated
							// with the full response text as its details.
							templateIdsFromJson.add(templateID);
							TempImageBean temp = new TempImageBean(catId,
									templateID, templateName, curTime, relation,
									cardDetails);
							handler.updateTemplateDetails(temp);
						}
						// The full response is also cached as cardDetailsJson, which moveZip reads
						// unless downloadAllAssets has replaced it with the zip's own file.
						Common.saveStringPrefrence("cardDetailsJson",
								cardDetails, this);

						if (templatesArray.length() > 0) {
							templates = templatesArray;
						} else {
							// An empty server list falls back to the templates stored in the
							// database for this category and relation.
							JSONObject jsonResponseFromDB = getCardDetailsFromDb(handler);
							JSONObject jsonObject = jsonResponseFromDB
									.has("templates") ? jsonResponseFromDB
									.getJSONObject("templates") : null;
							if (jsonObject != null) {
								templates = jsonObject.getJSONArray("template");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the handler on every path, including the early returns for
			// 500 and false.
			if (handler != null) {
				handler.close();
			}
		}
		return templates;
	}

	private JSONObject getCardDetailsFromDb(ListOfCardsHandler handler) {
		return handler.getCardDetailsFromDb(
				selectedCategoryId, fbRelation);
	}

	private String getLastSyncTimeForCategoryId(String catId,
			String fbRelation, ListOfCardsHandler handler) {
		return handler.getLastSyncTime(catId, fbRelation);
	}

	// Slides a view in from one parent width to the right over 240 ms, speeding up as it goes.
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

	// Only navigationIcon1 is handled here: the bottom flipper flips and the gallery toggles. The
	// arrow shows down while the gallery is visible and up while it is hidden.
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.navigationIcon1:
			if (gallery.getVisibility() == View.GONE) {
				AnimationFactory.flipTransition(bottom_flipper,
						FlipDirection.TOP_BOTTOM);
				navigationIcon1.setBackgroundResource(R.drawable.down);
				gallery.setVisibility(View.VISIBLE);
			} else {
				AnimationFactory.flipTransition(bottom_flipper,
						FlipDirection.BOTTOM_TOP);

				navigationIcon1.setBackgroundResource(R.drawable.up);
				gallery.setVisibility(View.GONE);
			}
			break;

		}
	}

	// /init the overlays

	private String[] overlayURL;
	// overlayURL and transparentURL hold the per-page image URLs read from pageDetails when a
	// template is downloaded rather than read from the database.
	private String[] transparentURL;
	// Row of page indicator dots, rebuilt by viewPagerNavigation.
	private LinearLayout smallbutton_layout;

	// Shows the first card of the list at once, then fills the gallery with all template ids so
	// that tapping a card renders that entry. The gallery's initial highlight is index 2 for three
	// or more cards, 1 for two cards and 0 otherwise; for example, five cards select the third.
	// Any JSON error, including an empty list, is logged and leaves the screen unchanged.
	private void updateUI(JSONArray cardsList) {

		ListOfCardsHandler handler = null;
		handler = new ListOfCardsHandler(this);
		try {
			handler.open();
			final JSONArray cardsArray = cardsList;
			JSONObject templatesDetailsBean = cardsArray.getJSONObject(0);

			if (templatesDetailsBean != null) {
				new DisplayTemplateTask(templatesDetailsBean).execute();
			}

			Log.d("eeeeeeeee", "update ui");

			ArrayList<String> shownIds = new ArrayList<String>();
			for (int i = 0; i < cardsArray.length(); i++) {
				shownIds.add(cardsArray.getJSONObject(i).getString("templateId"));
			}
			this.adapter = new ListofCardsAdapter(this, shownIds, shownIds.size());

			gallery.setAdapter(adapter);
			gallery.setSpacing(1);
			if (cardsList.length() > 2) {
				gallery.setSelection(2, true);
			} else if (cardsList.length() == 2) {
				gallery.setSelection(1, true);
			} else {
				gallery.setSelection(0, true);
			}

			templateObject = cardsArray.getJSONObject(0);
			// templateRelation is saved for the first card and again for every tapped card, so it
			// matches templateObject.
			Common.saveStringPrefrence("templateRelation",
					templateObject.getString("relation"), this);

			gallery.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long arg3) {

					try {
						// position indexes cardsArray directly; the adapter lists ids in the same
						// order, because the loop above built them from cardsArray.
						templateObject = cardsArray.getJSONObject(position);
						Common.saveStringPrefrence("templateRelation",
								templateObject.getString("relation"),
								List_of_CardsActivity.this);
						if (templateObject != null) {
							new DisplayTemplateTask(templateObject).execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the handler even when parsing fails.
			handler.close();
		}
	}

	// Sets the page's transparent layer as the text layer's background, or clears the background
	// when that page has none; position must be within transParent.
	private void setOverlayTransperent(int position) {
		if (transParent[position] != null) {
			Drawable transperent = new BitmapDrawable(getResources(),
					transParent[position]);
			viewPagerRelative.setBackgroundDrawable(transperent);
		} else {
			viewPagerRelative.setBackgroundDrawable(null);
		}
	}

	// Decodes the first size entries of photooverlays2 into photooverlayBitmap2, sampled toward
	// 320 by 416 dp, which is 640 by 832 pixels at density 2. Both arguments need at least size
	// entries.
	public void SaveForPhotoCard(Bitmap[] photooverlayBitmap2,
			ArrayList<byte[]> photooverlays2, int size) {
		for (int k = 0; k < size; k++) {
			photooverlayBitmap2[k] = Common.decodeSampledBitmapFromResource1(
					List_of_CardsActivity.this, photooverlays2.get(k),
					(int) (320 * metrics.density), (int) (416 * metrics.density));

		}
	}

	// For each page, composes a 320 by 416 dp bitmap and stores it in overLayBitmap: an image is
	// drawn at the mask position from pageDetails, with the page's overlay art drawn over it. It
	// also prepares each page's transparent layer. An exception on any page is logged and ends the
	// loop, leaving the later pages null.
	public void performTemplateDesign(JSONArray pagesArray,
			Bitmap[] transParentBitmaps, Bitmap[] overlayBitmaps,
			ArrayList<byte[]> overlays, ArrayList<byte[]> transparents,
			JSONObject templateObject, String templateId) {

		Bitmap img = null;

		Bitmap[] fbImages = null;
		int i;
		try {
			for (i = 0; i < pagesArray.length(); i++) {
				JSONObject pageDetails = pagesArray.getJSONObject(i);

				overlayBitmaps[i] = Common.decodeSampledBitmapFromResource1(
						List_of_CardsActivity.this, overlays.get(i),
						(int) (320 * metrics.density),
						(int) (416 * metrics.density));

				Bitmap templateImage = overlayBitmaps[i];

				int x = 0;
				int y = 0;
				int width = 0;
				int height = 0;
				JSONArray maskImages;

				String coOrdinates = "";
				// Only the first mask of a page is used; its coordinates are dp values in the form
				// x,y,width,height.
				maskImages = pageDetails.getJSONArray("maskImages");
				if (maskImages != null && maskImages.length() > 0) {
					JSONObject maskObject = maskImages.getJSONObject(0);
					if (maskObject.has("coOrdinates")) {
						coOrdinates = maskObject.getString("coOrdinates");
					} else {
						coOrdinates = "";
					}
				}
				// A string with other than four parts keeps the mask at 0,0 with no size, so the
				// image is drawn unscaled at the top left.
				if (coOrdinates.contains(",")
						&& coOrdinates.split(",").length == 4) {
					x = Integer.parseInt(coOrdinates.split(",")[0]);
					y = Integer.parseInt(coOrdinates.split(",")[1]);
					width = Integer.parseInt(coOrdinates.split(",")[2]);
					height = Integer.parseInt(coOrdinates.split(",")[3]);

				}

				if (fbImages != null && fbImages.length > 0
						&& fbImages[i] != null) {

					img = fbImages[i];

				} else {
					img = BitmapFactory.decodeResource(getResources(),
							R.drawable.fbimagedefault);
				}

				// The image is resampled only when the mask has a size. If the mask fits inside
				// the image, and its height plus 50 pixels does too, the image is sampled to the
				// mask size; otherwise it is sampled to twice that size. Example at density 2 with
				// coordinates 10,20,100,120 and a 300 by 400 image: the mask is 200 by 240,
				// (300-200)/2+200 = 250 is at most 300, and 240+50 = 290 is at most 400. The image
				// therefore becomes 200 by 240 and is drawn at 20,40.
				if (width != 0 && height != 0) {

					if ((img.getWidth() - (int) (width * metrics.density))
							/ 2
							+ (int) (width * metrics.density) <= img.getWidth()
							&& (int) (height * metrics.density) + 50 <= img
									.getHeight()) {
						Log.i("List_of_CardsActivity", "image size is more than required");
						img = Common.decodeSampledBitmapFromBitmap(
								List_of_CardsActivity.this, img,
								(int) (width * metrics.density),
								(int) (height * metrics.density));
					} else {
						Log.i("List_of_CardsActivity", "image size is less than required");
						img = Common.decodeSampledBitmapFromBitmap(
								List_of_CardsActivity.this, img,
								(int) (width * 2 * metrics.density),
								(int) (height * 2 * metrics.density));
					}
				}

				// The overlay art is stretched to the page size, so every page bitmap shares the
				// pager's 320 by 416 dp frame.
				templateImage = Bitmap.createScaledBitmap(templateImage,
						(int) (320 * metrics.density),
						(int) (416 * metrics.density), true);

				overlaynoText = Bitmap.createBitmap(templateImage.getWidth(),
						templateImage.getHeight(), Config.ARGB_8888);

				// Drawing order matters: the masked image goes first and the overlay art on top,
				// so the image shows only where the art is transparent.
				Canvas combineImgnoText = new Canvas(overlaynoText);

				combineImgnoText.drawBitmap(img, x * metrics.density, y
						* metrics.density, null);

				combineImgnoText.drawBitmap(templateImage, 0, 0, null);

				overLayBitmap[i] = overlaynoText;

				// A transparent layer is built only when the page names a non-empty
				// transparentUrl. Otherwise its slot stays null, and setOverlayTransperent clears
				// the background for that page.
				if (pageDetails.has("transparentUrl")
						&& !pageDetails.getString("transparentUrl")
								.equalsIgnoreCase("")) {
					// These bytes are decoded at 320 by 416 without the density factor, then
					// scaled up to the page size.
					Bitmap transperentBitmap = Common
							.decodeSampledBitmapFromResource1(
									List_of_CardsActivity.this,
									transparents.get(i), 320, 416);
					transperentBitmap = Bitmap.createScaledBitmap(
							transperentBitmap, (int) (320 * metrics.density),
							(int) (416 * metrics.density), true);

					transParentBitmaps[i] = transperentBitmap;

				}

				if (templateImage != null) {
					templateImage.recycle();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (img != null) {
				img.recycle();
			}

		}

	}

	// Rebuilds one 15 by 15 pixel dot per page, using circle1 for the selected page and circle2
	// for the others, then applies that page's transparent layer.
	private void viewPagerNavigation(int position) {
		smallbutton_layout.removeAllViews();
		for (int i = 0; i < overLayBitmap.length; i++) {
			Button smallbutton = new Button(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.setMargins(15, 2, 0, 0);
			smallbutton.setLayoutParams(layoutParams);

			if (i == position) {
				smallbutton.setBackgroundResource(R.drawable.circle1);
			} else {
				smallbutton.setBackgroundResource(R.drawable.circle2);
			}
			smallbutton_layout.addView(smallbutton);
		}
		// Need to add transparent image to template here:

		setOverlayTransperent(position);

	}

	// ///////////Template TEXT///////
	private void templateTextDisplay(int position, JSONArray pagesArray) {
		// Replaces the text layer with one TextView per textMessages entry of the page. Position
		// and size come from dp coordinates: for example, 10,20,100,40 at density 2 gives a 200 by
		// 80 pixel box, 20 pixels from the left and 40 from the top. Removing all views first
		// keeps the text of an earlier page from staying on screen.
		viewPagerRelative.removeAllViews();
		JSONObject pageDetails;
		TextView tv1;
		// These keep their last values, so an entry without coordinates reuses the box of the
		// previous entry on the same page.
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		try {
			pageDetails = pagesArray.getJSONObject(position);
			JSONArray textMessagesArray = pageDetails
					.getJSONArray("textMessages");
			if (textMessagesArray != null && textMessagesArray.length() > 0) {
				SharedPreferences pref = getSharedPreferences("MyShared_Data",
						MODE_PRIVATE);
				String loginUserName = pref.getString("loginUserName", "");
				String fbFriendName = Common.getPrefrenceValue("friendFbName",
						this);
				// A Facebook session restored from the cache decides the direction of the name
				// handling below.
				Session session = Session
						.openActiveSessionFromCache(List_of_CardsActivity.this);
				for (int i = 0; i < textMessagesArray.length(); i++) {
					JSONObject textMessagesObject = textMessagesArray
							.getJSONObject(i);
					String fontStyle, fontSize, color, coOrdinates, fontWeight, text, textAlignment;

					if (textMessagesObject.has("coOrdinates")) {
						coOrdinates = textMessagesObject
								.getString("coOrdinates");
					} else {
						coOrdinates = "";
					}

					if (textMessagesObject.has("fontStyle")) {
						fontStyle = textMessagesObject.getString("fontStyle");
					} else {
						fontStyle = "";
					}
					if (textMessagesObject.has("fontSize")) {
						fontSize = textMessagesObject.getString("fontSize");
					} else {
						fontSize = "";
					}
					if (textMessagesObject.has("color")) {
						color = textMessagesObject.getString("color");
					} else {
						color = "";
					}
					if (textMessagesObject.has("fontWeight")) {
						fontWeight = textMessagesObject.getString("fontWeight");
					} else {
						fontWeight = "";
					}
					if (textMessagesObject.has("text")) {
						text = textMessagesObject.getString("text");
					} else {
						text = "";
					}
					if (textMessagesObject.has("textAlignment")) {
						textAlignment = textMessagesObject
								.getString("textAlignment");
					} else {
						textAlignment = "";
					}

					// With a session, the Sender Name and Receiver Name placeholders are filled
					// in, the receiver only when the intent's show_name flag is set. Without one,
					// text equal to either stored name is turned back into its placeholder.
					if (session != null) {
						if (text.contains("Sender Name")) {
							text = text.replace("Sender Name", loginUserName);
						}

						if (text.contains("Receiver Name")) {
							if (getIntent().getExtras().getBoolean("show_name")) {
								text = text
										.replace("Receiver Name", fbFriendName);
							}
						}
					} else {
						if (loginUserName.equalsIgnoreCase(text)
								&& !text.equalsIgnoreCase("")) {
							text = "Sender Name";
						}
						if ((fbFriendName.equalsIgnoreCase(text)
								&& !text.equalsIgnoreCase(""))) {
							text = "Receiver Name";
						}
					}

					if (coOrdinates.contains(",")
							&& coOrdinates.split(",").length == 4) {
						x = Integer.parseInt(coOrdinates.split(",")[0]);
						y = Integer.parseInt(coOrdinates.split(",")[1]);
						width = Integer.parseInt(coOrdinates.split(",")[2]);
						height = Integer.parseInt(coOrdinates.split(",")[3]);

					}
					tv1 = new TextView(this);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (width * metrics.density),
							(int) (height * metrics.density));
					params.leftMargin = (int) (x * metrics.density);
					params.topMargin = (int) (y * metrics.density);

					 // Every message uses the bundled Arial asset; style and weight only choose
					 // its variant.
					 Typeface face=Typeface.createFromAsset(getAssets(), "fonts/Arial.ttf");

					tv1.setLayoutParams(params);

					if (textAlignment.equalsIgnoreCase("left")) {
						tv1.setGravity(Gravity.LEFT);
					} else if (textAlignment.equalsIgnoreCase("right")) {
						tv1.setGravity(Gravity.RIGHT);
					} else if (textAlignment.equalsIgnoreCase("center")) {
						tv1.setGravity(Gravity.CENTER_HORIZONTAL);
					}
					// Html.fromHtml drops markup and decodes entities, leaving plain text for the
					// view.
					String htmlTextStr = Html.fromHtml(text).toString();
					tv1.setText(htmlTextStr);
					// A missing color or fontSize leaves an empty string, which fails to parse.
					// The outer catch then logs the error, and the later messages on this page are
					// not added.
					tv1.setTextColor(Color.parseColor(color));
					tv1.setTextSize(Float.parseFloat(fontSize));

					// Only these three combinations set the Arial typeface; any other combination,
					// including normal with normal, keeps the view's default font.
					if (fontStyle.equalsIgnoreCase("italic")
							&& fontWeight.equalsIgnoreCase("bold")) {
						tv1.setTypeface(face, Typeface.BOLD_ITALIC);
					} else if (fontStyle.equalsIgnoreCase("italic")
							&& fontWeight.equalsIgnoreCase("normal")) {
						tv1.setTypeface(face, Typeface.ITALIC);
					} else if (fontStyle.equalsIgnoreCase("normal")
							&& fontWeight.equalsIgnoreCase("bold")) {
						tv1.setTypeface(face, Typeface.BOLD);
					}
					viewPagerRelative.addView(tv1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Bytes of the text null, stored in place of the panel, pattern and zip when the panel
	// download fails. At four bytes, it fails the more-than-five-byte check that
	// DisplayTemplateTask makes before using stored images.
	byte[] empty = "null".getBytes();
	// Set by syncDatabase from the database before each server request.
	private String lastSyncTime = "";
	// Folder name of the unpacked template: the category id and template id joined by a dot. It is
	// also saved as the zipName preference.
	String zipFileName;

	// Binds the buttons of the relations dialog, so it must run after RelationshipBirthdayHandler
	// assigns the button fields. Relation buttons filter the cached list through
	// updateTemplatesByRelation. The age buttons store fb_relation and close the dialog, and most
	// of them also start GetTemplatesFromServer.
	private void createButtonOnClick() {
		belated.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("belated");
			}
		});
		advanced.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("advanced");
			}

		});
		others.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("others");
			}
		});
		boyFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("boyfriend");
			}
		});
		girlFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("girlFriend");
			}
		});
		brother.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("brother");
			}
		});
		sister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("sister");
			}
		});
		chid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("child");

			}
		});

		father.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("father");
			}
		});
		mother.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("mother");

			}
		});

		funny.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("funny");
			}
		});
		grandpa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("grandpa");

			}
		});
		grandma.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("grandma");
			}
		});
		grandSon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("grandson");
			}
		});
		grandDaughter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("granddaughter");

			}
		});
		him.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("him");
			}
		});
		her.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("her");
			}
		});

		husband.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("husband");

			}
		});
		wife.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("wife");
			}
		});
		nephew.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("nephew");
			}
		});

		niece.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("niece");
			}
		});
		pets.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("pets");
			}
		});
		son.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("son");

			}
		});
		daughter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("daughter");
			}
		});

		uncle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("uncle");
			}
		});

		aunt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				updateTemplatesByRelation("aunt");
			}
		});
		sixteen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTemplatesByRelation("sixteen");
			}
		});

		// fb_relation is written to MyShared_Data and committed before the server task starts.
		eighteen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();

				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();

				dashBoardDialog.dismiss();
			}
		});
		twentyone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();
				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}
		});

		thirty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();

				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}

		});

		fourty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();
				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}
		});

		fifty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();

				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}
		});

		sixty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();

				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}
		});

		seventy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();

				GetTemplatesFromServer serverTask = new GetTemplatesFromServer();
				serverTask.execute();
				dashBoardDialog.dismiss();
			}
		});
		eighty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.putString("fb_relation", "mother");
				edit.commit();
				dashBoardDialog.dismiss();
			}
		});
	}

	// Closes the relations dialog, reloads the cached JSON for the current category key and keeps
	// only the cards for the given relation. If none match, an alert says so and the current cards
	// stay. A missing or invalid cache makes the JSONArray constructor throw, which is only
	// logged.
	private void updateTemplatesByRelation(String relation) {
		if (dashBoardDialog != null && dashBoardDialog.isShowing()) {
			dashBoardDialog.dismiss();
		}
		try {
			categoryPrefData = Common.getPrefrenceValue(categoryPrefKey, this);
			JSONArray matchedArray = Common.getBirthDayCardsByRelation(
					new JSONArray(categoryPrefData), relation);

			if (matchedArray != null && matchedArray.length() > 0) {
				updateUI(matchedArray);
			} else {
				String title = "Sorry";
				String message = "Currently no cards available for this category.";
				Common.getAlertDialog(title, message, List_of_CardsActivity.this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Analytics tracking is started and stopped with the activity's visible lifetime.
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

	// Detaches the gallery adapter and recycles the page, panel, pattern, play-button and
	// page-overlay bitmaps, skipping null arrays and null entries.
	@Override
	public void onDestroy() {
		super.onDestroy();
		gallery.setAdapter(null);
		if (overLayBitmap != null) {
			for (int i = 0; i < overLayBitmap.length; i++) {
				if (overLayBitmap[i] != null) {
					overLayBitmap[i].recycle();
				}
			}
		}

		if (photooverlayBitmap != null) {
			for (int i = 0; i < photooverlayBitmap.length; i++) {
				if (photooverlayBitmap[i] != null) {
					photooverlayBitmap[i].recycle();
				}
			}
		}

		if (transParent != null) {
			for (int i = 0; i < transParent.length; i++) {
				if (transParent[i] != null) {
					transParent[i].recycle();
				}
			}
		}
		if (bmpPattern != null) {
			bmpPattern.recycle();
		}
		if (bmpPanel != null) {
			bmpPanel.recycle();
		}
		if (playbutton != null) {
			playbutton.recycle();
		}
		if (transparentImage != null) {
			transparentImage.recycle();
		}
		if (overlaynoText != null) {
			overlaynoText.recycle();
		}

	}

	/* Double tap stuff */
	private GestureDetectorCompat mDetector;

	// Both a double tap and a long press open the share dialog for the current template.
	class MyGestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			openShareDialog(selectedCategoryId, cardZipUrl, overLayBitmap, fbId,
					bmpPanel, bmpPattern, templateObject);

			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			openShareDialog(selectedCategoryId, cardZipUrl, overLayBitmap, fbId,
					bmpPanel, bmpPattern, templateObject);
			super.onLongPress(e);
		}

	}

	// Attached to the pager in DisplayTemplateTask.onPostExecute, so touches on the pages reach
	// the same gesture detector as the activity; returns true only when the detector consumed the
	// event.
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean onTouchEvent = false;
		if (mDetector.onTouchEvent(event)) {
			Log.v("dfsdfsdf", "screen touched");
			onTouchEvent = true;
		} else {
			onTouchEvent = false;
		}

		return onTouchEvent;

	}

	// Pager adapter over the composed page bitmaps. Each page is a padded ImageView created on
	// demand and removed when the pager discards it; the page objects are the views themselves, so
	// isViewFromObject compares by identity.
	private class ImagePagerAdapter extends PagerAdapter {

		private Bitmap[] overLayBitmaps;

		public ImagePagerAdapter(Bitmap[] overLayBitmap) {
			this.overLayBitmaps = overLayBitmap;
		}

		@Override
		public int getCount() {
			return overLayBitmaps.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context context = List_of_CardsActivity.this;
			ImageView imageView = new ImageView(context);

			imageView.setPadding(6, 6, 6, 6);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageBitmap(overLayBitmaps[position]);

			(container).addView(imageView, 0);

			imageView.invalidate();
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			(container).removeView((ImageView) object);
		}
	}

	// Runs off the UI thread. Downloads the zip to tmp/temp.zip and unpacks it into both the cache
	// unzipped folder and the common unzipped path. In the common path it renames the template-id
	// folder to the category-dot-template name, for example 123 to 5.123. It then caches the
	// unpacked cardDetails.json as cardDetailsJson. zipName is saved before downloading so moveZip
	// can find the folder, and the temporary zip is deleted whatever happens.
	private void downloadAllAssets(String url) {

		String tempId = Common.getPrefrenceValue("templateId",
				List_of_CardsActivity.this);
		File zipDir = ExternalStorage.getSDCacheDir(List_of_CardsActivity.this,
				"tmp");
		File zipFile = new File(zipDir.getPath() + "/temp.zip");
		zipFileName = selectedCategoryId + "." + tempId;
		File outputTempDir = new File(Common.SDCARD_PATH
				+ Common.SDCARD_UNZIPPED_PATH);

		File outputDir = ExternalStorage.getSDCacheDir(this, "unzipped");
		try {

			Common.saveStringPrefrence("zipName", zipFileName, this);
			if (!outputTempDir.exists())
				outputDir.mkdirs();

			// The cache output folder is emptied before unpacking, so files from an earlier
			// template do not remain.
			Common.deleteRecursive(outputDir);

			DownloadFile.download(url, zipFile, zipDir,
					List_of_CardsActivity.this);

			unzipFile(zipFile, outputDir);
			unzipFile(zipFile, outputTempDir);
			File rename = new File(outputTempDir.getAbsolutePath() + "/"
					+ tempId);
			// Renaming gives the unpacked folder the zipFileName that showPreview and moveZip look
			// for.
			if (rename.renameTo(new File(outputTempDir.getAbsolutePath() + "/"
					+ zipFileName))) {
				Common.deleteRecursive(rename);
			}

			File file = new File(outputDir.getAbsolutePath() + "/" + tempId
					+ "/cardDetails.json");
			if (file.exists()) {
				// The file is read in a single call into a buffer sized to its length.
				byte[] bytes = new byte[(int) file.length()];
				@SuppressWarnings("resource")
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytes);

				Common.saveStringPrefrence("cardDetailsJson", new String(bytes),
						this);

				fis.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// delete the temp zip file
			zipFile.delete();
		}
	}

	// DecompressZip is given the destination path with a trailing separator.
	protected void unzipFile(File zipFile, File destination) {
		DecompressZip decomp = new DecompressZip(zipFile.getPath(), destination
				.getPath() + File.separator);
		decomp.unzip();
	}

	// Edit flow. Shows a non-cancellable progress dialog, then downloads and unpacks the zip and
	// writes the custom images in the background. Afterwards it stores templateObject as a
	// preference and opens CardEditActivity with the from extra set to SendOptionDialogue.
	public class DownloadTask extends AsyncTask<String, Void, Exception> {

		private ProgressDialog downLoadDialog;

		@Override
		protected void onPreExecute() {

			downLoadDialog = CustomProgressDialog.getDialog(
					List_of_CardsActivity.this, "Customizing your card...");
			downLoadDialog.setIndeterminate(true);
			downLoadDialog.setCancelable(false);
			downLoadDialog.show();

		}

		@Override
		protected Exception doInBackground(String... params) {
			String url = params[0];

			try {

				// downloadAllAssets must finish before moveZip, which reads the zipName it saved
				// and writes into the folder it unpacked.
				downloadAllAssets(url);
				moveZip();

			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Exception result) {

			if (downLoadDialog != null && downLoadDialog.isShowing()) {
				downLoadDialog.dismiss();
			}

			Intent intent = new Intent(List_of_CardsActivity.this,
					CardEditActivity.class);

			intent.putExtra("from", "SendOptionDialogue");

			// value_is is set to 1 and the editing bitmap is cleared on the shared TempData
			// instance before the editor starts.
			TempData.getInstance().setValue_is(1);
			TempData.getInstance().setEditing_bitmap(null);
			Common.saveStringPrefrence("templateObject",
					templateObject.toString(), List_of_CardsActivity.this);
			startActivity(intent);

		}

	}

	// Prepares the unpacked template for preview and editing. First it renames the template-id
	// folder to the zipName folder. Under that folder's custom directory it writes overlayN.png,
	// photooverlayN.png and pageNhw.png for each page N counted from 1, plus panel.png and
	// pattern.png when those exist. Finally it fills the name placeholders in cardDetailsJson when
	// a Facebook session is cached. It needs overLayBitmap and photooverlayBitmap of equal length,
	// which DisplayTemplateTask allocates together.
	private void moveZip() {
		if (TempData.getInstance().getDyn_categiry_id() == 0) {
			TempData.getInstance().setDyn_categiry_id(3);
		}

		zipFileName = Common.getPrefrenceValue("zipName", List_of_CardsActivity.this);
		String templateDirPath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH
				+ Common.getPrefrenceValue("templateId",List_of_CardsActivity.this);
		String renamedDirPath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH
				+ zipFileName;

		File templateDir = new File(templateDirPath);
		File renamedDir = new File(renamedDirPath);

		templateDir.renameTo(renamedDir);
		String directoryName = Common.SDCARD_PATH
				+ Common.SDCARD_UNZIPPED_PATH + zipFileName + "/custom/";

		File directory = new File(directoryName);
		if (!directory.exists())
			directory.mkdirs();

		/* Image for the page#hw.png files */
		transparentImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.pagehw);
		// Scaled without filtering to the page size, which is 640 by 832 pixels at density 2.
		transparentImage = Bitmap.createScaledBitmap(transparentImage,
				(int) (320 * metrics.density), (int) (416 * metrics.density),
				false);
		Log.d("TAG", "photo overlay bitmap size" + photooverlayBitmap.length);
		for (int i = 0; i < overLayBitmap.length; i++) {

			File imageFile = new File(directoryName, "overlay"
					+ String.valueOf(i + 1) + ".png");
			if (!imageFile.exists()) {

				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			File photoFile = new File(directoryName, "photooverlay"
					+ String.valueOf(i + 1) + ".png");
			if (!photoFile.exists()) {

				try {
					photoFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			File passSuperscribleFile = new File(directoryName, "page"
					+ String.valueOf(i + 1) + "hw.png");
			Common.storeBitmapintoFile(passSuperscribleFile.getAbsolutePath(),
					transparentImage);

			Common.storeBitmapintoFile(imageFile.getAbsolutePath(),
					overLayBitmap[i]);
			Common.storeBitmapintoFile(photoFile.getAbsolutePath(),
					photooverlayBitmap[i]);

		}

		/* Save Overlays as files end */

		/* Start Panel and Pattern */

		String fileLocation = Common.SDCARD_PATH
				+ Common.SDCARD_UNZIPPED_PATH + zipFileName;
		if (bmpPanel != null) {

			Boolean status;

			status = Common.storeImage(bmpPanel, "panel.png", fileLocation
					+ "/custom/");

			Log.i("List of cards &&&&&&", "panel" + status);

		}
		if (bmpPattern != null) {

			Boolean status = Common.storeImage(bmpPattern, "pattern.png",
					fileLocation + "/custom/");
			Log.i("List of cards &&&&&&", "pattern " + status);

		}
		/* End Panel and Pattern */
		String jsonString = Common.getPrefrenceValue("cardDetailsJson",
				this);

		if (Session.openActiveSessionFromCache(this) != null) {

			SharedPreferences pref = getSharedPreferences("MyShared_Data",
					MODE_PRIVATE);
			String loginUserName = pref.getString("loginUserName", "");
			jsonString = jsonString.replaceAll("Sender Name", loginUserName);
			// Receiver Name is filled only when the intent carries show_name as true.
			if (getIntent().getExtras().getBoolean("show_name")) {
				jsonString = jsonString.replaceAll("Receiver Name", Common
						.getPrefrenceValue("friendFbName",
								List_of_CardsActivity.this));

			}

		}

		Common.saveStringPrefrence("cardDetailsJson", jsonString, this);

	}

	public void setTemplatList(ArrayList<TempData> favtemp) {
		tempdata = favtemp;

	}

	public ArrayList<TempData> gettemplatelist() {
		return tempdata;
	}

	// Loads one template's images, from the database when they are stored and by download
	// otherwise, and builds the page bitmaps in the background. It then shows them in the pager
	// with the panel, pattern, text and page dots.
	public class DisplayTemplateTask extends AsyncTask<Void, Void, Void> {
		private JSONObject templatesDetailsBean;
		JSONArray pagesArray;
		ArrayList<TempData> fbImages;
		private ProgressDialog dialog;
		String templateId = "";

		/**
		 * Sets the activity's templateObject at construction, on the calling thread, so
		 * onPreExecute reads this template's id.
		 */
		public DisplayTemplateTask(JSONObject templatesDeatailsBean) {

			this.templatesDetailsBean = templatesDeatailsBean;
			templateObject = templatesDeatailsBean;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			byte[] panelBytes, patternBytes;
			panelBytes = patternBytes = null;
			try {
				// A template without zipUrl leaves the previous cardZipUrl in place.
				cardZipUrl = templatesDetailsBean.getString("zipUrl");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {

				pagesArray = templatesDetailsBean.getJSONArray("pageDetails");
				// All three page arrays are replaced with new ones sized to this template's page
				// count.
				overLayBitmap = new Bitmap[pagesArray.length()];

				photooverlayBitmap = new Bitmap[pagesArray.length()];

				transParent = new Bitmap[pagesArray.length()];

				ListOfCardsHandler handler = new ListOfCardsHandler(
						List_of_CardsActivity.this);
				handler.open();
				// templateId is the value onPreExecute read from templateObject.
				if (handler.isTemplateImagesexit(templateId)) {

					panelBytes = handler.getImage(templateId, "panelImage");
					// Stored images are used only when the panel has more than five bytes, which
					// excludes the four-byte placeholder kept in empty.
					if (panelBytes != null && panelBytes.length > 5) {
						patternBytes = handler.getImage(templateId,
								"patternImage");
						handler.getImage(templateId, "ZIpfile");

						/* OverLays Image for card */
						try {
							overlays = new ArrayList<byte[]>();
							photooverlays = new ArrayList<byte[]>();
							// Stored templates yield three overlay and three top-overlay entries,
							// numbered 1 to 3; the same overlay bytes also serve as photo
							// overlays.
							for (int i = 1; i <= 3; i++) {
								overlays.add(handler.getImage(templateId,
										"overlay" + i));
								photooverlays.add(handler.getImage(templateId,
										"overlay" + i));

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						/* transparenst images */
						try {
							transparents = new ArrayList<byte[]>();
							for (int i = 1; i <= 3; i++) {
								transparents.add(handler.getImage(templateId,
										"topoverlay" + i));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					handler.close();
				} else {
					// Not yet stored: the panel, pattern, zip and per-page images are fetched by
					// URL through TempData.setBytesForImage.
					TempData tempData = new TempData();
					panelBytes = tempData.setBytesForImage(templatesDetailsBean
							.getString("panelUrl"));

					
					if (panelBytes != null) {
						
						patternBytes = tempData.setBytesForImage(templatesDetailsBean
								.getString("patternUrl"));
						byte[] zipBytes = tempData.setBytesForImage(templatesDetailsBean.getString("zipUrl"));
							

						JSONArray pagedetails = templatesDetailsBean.getJSONArray("pageDetails");
						overlayURL = new String[pagedetails.length()];
						transparentURL = new String[pagedetails.length()];

						for (int j = 0; j < pagedetails.length(); j++) {
							overlayURL[j] = pagedetails.getJSONObject(j).getString("overLayUrl");
							transparentURL[j] = pagedetails.getJSONObject(j).getString("transparentUrl");
						}

						try {
							overlays = new ArrayList<byte[]>();
							photooverlays = new ArrayList<byte[]>();

							for (String image : overlayURL) {
								byte[] b = tempData.setBytesForImage(image);
								overlays.add(b);
								// The same byte array goes into both lists, so page art and photo
								// overlay start from identical bytes.
								photooverlays.add(b);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							transparents = new ArrayList<byte[]>();

							for (String image : transparentURL) {
								byte[] b = tempData.setBytesForImage(image);
								transparents.add(b);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Images are saved to the database only when both the panel and the zip
						// arrived.
						if ((panelBytes != null && zipBytes != null)) {
							handler.addAllDisplayImages(templateId,
									patternBytes, panelBytes, zipBytes,
									overlays, transparents);
						}
					} else {
						// A failed panel download stores the placeholder bytes for the panel,
						// pattern and zip.
						handler.addAllDisplayImages(templateId, empty, empty,
								empty, overlays, transparents);

					}
				}
				// The current templateId preference is updated here, in the background;
				// onPostExecute, the favorite buttons and downloadAllAssets read it.
				Common.saveStringPrefrence("templateId",
						templatesDetailsBean.getString("templateId"),
						List_of_CardsActivity.this);
				Log.d("TAG", "length of overlays" + overlays.size());
				Log.d("TAG", "length of photo overlays" + photooverlays.size());
				// Photo overlays are decoded before performTemplateDesign, and both arrays are
				// filled from the same page count.
				SaveForPhotoCard(photooverlayBitmap, photooverlays,
						pagesArray.length());
				performTemplateDesign(pagesArray, transParent, overLayBitmap,
						overlays, transparents, templatesDetailsBean, templateId);

				// Null bytes leave the pattern or panel null, and onPostExecute skips it.
				if (patternBytes != null) {
					bmpPattern = BitmapFactory.decodeByteArray(patternBytes, 0,
							patternBytes.length);

				} else {
					bmpPattern = null;
				}

				if (panelBytes != null) {

					bmpPanel = BitmapFactory.decodeByteArray(panelBytes, 0,
							panelBytes.length);

				} else {
					bmpPanel = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * The progress dialog appears only when the template's images are not yet in the database,
		 * since only then does doInBackground download them. Its message names the friend when one
		 * is known.
		 */
		@Override
		protected void onPreExecute() {
			ListOfCardsHandler handler = new ListOfCardsHandler(
					List_of_CardsActivity.this);
			handler.open();
			try {
				this.templateId = templateObject.has("templateId") ? templateObject
						.getString("templateId") : "";
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.pageLayout);
			ViewPager zoomView = (ViewPager) findViewById(R.id.overlayPager);
			viewPagerRelative = (RelativeLayout) findViewById(R.id.viewPagerRelative);
			dialog = CustomProgressDialog.getDialog(
					viewPagerRelative.getContext(), "");

			if (friendFbName.equalsIgnoreCase("")) {
				dialog.setMessage("Personalizing card");
			} else {
				dialog.setMessage("Personalizing card for " + friendFbName);
			}
			dialog.setCancelable(false);

			if (dialog != null && !dialog.isShowing()) {
				if (!handler.isTemplateImagesexit(templateId)) {
					dialog.show();
				}
			}
			handler.close();
			super.onPreExecute();
		}

		/**
		 * Sets the favorite buttons from the stored status, where an empty status means not a
		 * favorite. It then installs the pager adapter, the panel as the pager background and the
		 * pattern tiled across pageLayout.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ListOfCardsHandler favhandler = new ListOfCardsHandler(
					List_of_CardsActivity.this);
			favhandler.open();
			String id = Common.getPrefrenceValue("templateId", List_of_CardsActivity.this);
			if (favhandler.getCardFavStatus(id).equalsIgnoreCase("")) {
				fav_btn.setVisibility(View.VISIBLE);
				fav_slctd_btn.setVisibility(View.GONE);
			} else {
				fav_slctd_btn.setVisibility(View.VISIBLE);
				fav_btn.setVisibility(View.GONE);
			}
			favhandler.close();
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.pageLayout);
			ViewPager zoomView = (ViewPager) findViewById(R.id.overlayPager);

			zoomView.setOnTouchListener(List_of_CardsActivity.this);

			ImagePagerAdapter adapter = new ImagePagerAdapter(overLayBitmap);

			zoomView.setAdapter(adapter);
			try {

				if (bmpPanel != null) {
					Drawable drawablePanel = new BitmapDrawable(
							getResources(), bmpPanel);
					zoomView.setBackgroundDrawable(drawablePanel);
				}

				if (bmpPattern != null) {

					BitmapDrawable repeatBmp = new BitmapDrawable(bmpPattern);
					repeatBmp.setTileModeX(TileMode.REPEAT);
					repeatBmp.setTileModeY(TileMode.REPEAT);
					layout.setBackgroundDrawable(repeatBmp);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Page 0 is shown first; the listener repeats the same steps for every page the user
			// swipes to.
			viewPagerNavigation(0);
			templateTextDisplay(0, pagesArray);
			zoomView.setOnPageChangeListener(new SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int pageNo) {
					viewPagerRelative.removeAllViews();
					viewPagerNavigation(pageNo);
					templateTextDisplay(pageNo, pagesArray);
					setOverlayTransperent(pageNo);

				}
			});

			Handler handlerscreenshot = new Handler();
			// After a 5000 ms delay, rellayout is saved as custom/screenshot_thumbnail.png under
			// the unzipped path, the file that DirectShareAsync uploads as the thumbnail.
			handlerscreenshot.postDelayed(new Runnable() {

				@Override
				public void run() {

					String screenShotPath = Common.SDCARD_PATH
							+ Common.SDCARD_UNZIPPED_PATH + "custom/";
					Common.takeScreenShotForPage(rellayout,
							List_of_CardsActivity.this, screenShotPath,
							"screenshot_thumbnail.png");

				}
			}, 5000);

			zoomView.postInvalidate();
			viewPagerRelative.postInvalidate();
			layout.postInvalidate();

		}
	}

	// Closes the preview: blanks and clears the WebView, hides the overlay views and brings back
	// the edit button.
	private void clearWebview() {
		cancel.setVisibility(View.GONE);

		webview.loadUrl("about:blank");
		webview.clearCache(true);
		webview.clearView();
		webview.setVisibility(View.GONE);
		border.setVisibility(View.GONE);
		transparentbg.setVisibility(View.GONE);

		next.setVisibility(View.VISIBLE);
	}

	/* Ordered and Arraylists */
	private JSONObject templateObject;

	// Ids found in the database by onCreate. A non-empty list makes GetTemplatesFromServer keep
	// the database list on screen and skip its progress dialog.
	ArrayList<String> templateIdsFromDB = new ArrayList<String>();
	// Ids received in server syncs, appended by syncDatabase.
	ArrayList<String> templateIdsFromJson = new ArrayList<String>();
	ArrayList<TempData> favtemp = new ArrayList<TempData>();
// Asks whether to send the card directly. Yes writes the overlay files and starts DirectShareAsync
// with the share type private; no just closes the dialog.
public void GetAlertDialog(){

		 AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage(getResources().getString(R.string.change_name));
	        builder1.setCancelable(true);
	  
	        builder1.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	                    @Override
						public void onClick(DialogInterface dialog, int id) {
	        	saveForDirectSend();

				DirectShareAsync directShareAsync = new DirectShareAsync();
				directShareAsync.execute("private", selectedCategoryId);
	                        dialog.dismiss();
	                    }
	                });
	  
	     builder1.setNegativeButton("No",
	                new DialogInterface.OnClickListener() {
	                    @Override
						public void onClick(DialogInterface dialog, int id) {
	                        dialog.dismiss();
	                    }
	                });
	  
	     AlertDialog alert11 = builder1.create();
	     alert11.show();
	  
	       
	 } 
	
	   
	// Back first closes an open preview; it finishes the activity only when the WebView is hidden.
	@Override
	public void onBackPressed() {
		if (webview.getVisibility() == View.GONE) {
			finish();
		} else {
			clearWebview();
		}

	}

	// Builds and shows the relations dialog. The button fields are looked up in the inflated view
	// before createButtonOnClick binds them, since that method dereferences every one.
	private final class RelationshipBirthdayHandler implements OnClickListener {
		@Override
		public void onClick(View v) {

			AlertDialog.Builder relationDialogBuilder = new AlertDialog.Builder(
					List_of_CardsActivity.this);
			dashBoardDialog = relationDialogBuilder.create();
			LayoutInflater inflater = getLayoutInflater();

			final View view = inflater.inflate(R.layout.relations,
					(ViewGroup) findViewById(R.id.myrelation));
			Common.applyTheme(List_of_CardsActivity.this,
					view.findViewById(R.id.relationsHead));

			belated = (Button) view.findViewById(R.id.belated);
			advanced = (Button) view.findViewById(R.id.advanced);
			others = (Button) view.findViewById(R.id.others);
			boyFriend = (Button) view.findViewById(R.id.boyFriend);
			girlFriend = (Button) view.findViewById(R.id.girlFriend);
			brother = (Button) view.findViewById(R.id.brother);
			sister = (Button) view.findViewById(R.id.sister);
			chid = (Button) view.findViewById(R.id.chid);
			father = (Button) view.findViewById(R.id.father);
			mother = (Button) view.findViewById(R.id.mother);
			funny = (Button) view.findViewById(R.id.funny);
			grandpa = (Button) view.findViewById(R.id.grandpa);
			grandma = (Button) view.findViewById(R.id.grandma);
			grandSon = (Button) view.findViewById(R.id.grandSon);
			grandDaughter = (Button) view.findViewById(R.id.grandDaughter);
			him = (Button) view.findViewById(R.id.him);
			her = (Button) view.findViewById(R.id.her);
			husband = (Button) view.findViewById(R.id.husband);
			wife = (Button) view.findViewById(R.id.wife);
			nephew = (Button) view.findViewById(R.id.nephew);
			niece = (Button) view.findViewById(R.id.niece);
			pets = (Button) view.findViewById(R.id.pets);
			son = (Button) view.findViewById(R.id.son);
			daughter = (Button) view.findViewById(R.id.daughter);
			uncle = (Button) view.findViewById(R.id.uncle);
			aunt = (Button) view.findViewById(R.id.aunt);
			sixteen = (Button) view.findViewById(R.id.sixteen);
			eighteen = (Button) view.findViewById(R.id.eighteen);
			twentyone = (Button) view.findViewById(R.id.twentyone);
			thirty = (Button) view.findViewById(R.id.thirty);
			fourty = (Button) view.findViewById(R.id.fourty);
			fifty = (Button) view.findViewById(R.id.fifty);
			sixty = (Button) view.findViewById(R.id.sixty);
			seventy = (Button) view.findViewById(R.id.seventy);
			eighty = (Button) view.findViewById(R.id.eighty);

			ImageView hideCategory = (ImageView) view
					.findViewById(R.id.hideCategory);
			hideCategory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dashBoardDialog.dismiss();
				}
			});
			createButtonOnClick();

			dashBoardDialog.setView(view);
			dashBoardDialog.show();

		}

	}

	// Direct share. In the background it sends the overlay files, the screenshot thumbnail and the
	// sender, receiver and template details through Common.directSend. On a 200 reply whose result
	// has status yes, it saves the returned card URL, screenshot URL, id and mail subject, then
	// opens SharePageActivity.
	class DirectShareAsync extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = null;
		private String senderName;
		private String overlays = "";
		int j = 0;
		String responce = null;

		@SuppressLint("NewApi")
		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.getDialog(List_of_CardsActivity.this,
					"");
			dialog.setMessage("Loading...");
			dialog.setCancelable(true);
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			SharedPreferences pref = getSharedPreferences("MyShared_Data",
					MODE_PRIVATE);
			senderName = pref.getString("loginUserName", "");
			// The card name joins the trimmed sender and friend names with To between them; for a
			// sender A and a friend B it is A To B.
			String cardName = senderName.trim()
					+ " To "
					+ Common.getPrefrenceValue("friendFbName",
							List_of_CardsActivity.this).trim();
			String userID = Common.getPrefrenceValue("userId",
					List_of_CardsActivity.this);
			String tempID = Common.getPrefrenceValue("templateId",
					List_of_CardsActivity.this);
			String receiverName = Common.getPrefrenceValue("friendFbName",
					List_of_CardsActivity.this);
			String senderEmail = Common.getPrefrenceValue("loginUserEmail",
					List_of_CardsActivity.this);
			String shareType = params[0];

			String sourceFileUri = Common.SDCARD_PATH
					+ Common.SDCARD_UNZIPPED_PATH
					+ "custom/screenshot_thumbnail.png";

			/* Sending overlays to server */
			String directoryName = Common.SDCARD_PATH
					+ Common.SDCARD_UNZIPPED_PATH.replace("unzipped/", "");
			// Paths follow saveForDirectSend's overlayN.png naming in the parent of the unzipped
			// folder. With three pages the query string grows to
			// &overLay1=…overlay1.png&overLay2=…&overLay3=…, while j indexes the array from 0.
			String[] overLayURI = new String[overLayBitmap.length];
			for (int i = 1; i <= overLayBitmap.length; i++) {
				overLayURI[j] = directoryName + "overlay" + i + ".png";
				overlays += "&overLay" + i + "=" + overLayURI[j];
				Log.d("TAG", "overlays in send" + overlays);
				j++;
			}

			String pictureUrl = pref.getString("picture", "");

			responce = Common.directSend(List_of_CardsActivity.this,
					overLayBitmap.length, overLayURI, sourceFileUri, userID,
					fbId, shareType, cardName, senderName, senderEmail,
					receiverName, pictureUrl, tempID, selectedCategoryId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null or empty reply shows Unable To Reach Server; a 500 reply shows nothing.
			if (responce == null || responce.equalsIgnoreCase("")) {
				Common.getAlertDialog("Failure", "Unable To Reach Server",
						List_of_CardsActivity.this);

			} else {
				JSONObject getting_json = null;
				try {
					getting_json = new JSONObject(responce);
					if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode")
									.equalsIgnoreCase("500")) {

					} else if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode")
									.equalsIgnoreCase("200")) {

						if (getting_json.has("result")) {

							// result arrives as a JSON string inside the reply and is parsed a
							// second time.
							JSONObject resultJson = new JSONObject(
									getting_json.getString("result"));

							if (resultJson.has("status")
									&& resultJson.getString("status")
											.equalsIgnoreCase("yes")) {

								// The URLs and id are saved only when both url and screenShotUrl
								// are present; isDirectShare is set to yes either way.
								if (resultJson.has("url")
										&& resultJson.has("screenShotUrl")) {
									Log.d("TAG", "preview url while sending"
											+ resultJson.getString("url"));
									Common.saveStringPrefrence("2nd_cardurl",
											resultJson.getString("url"),
											List_of_CardsActivity.this);
									Common.saveStringPrefrence(
											"2nd_screenShotUrl",
											resultJson
													.getString("screenShotUrl"),
											List_of_CardsActivity.this);

									Common.saveStringPrefrence(
											"cardId",
											String.valueOf(resultJson
													.getInt("id")),
											List_of_CardsActivity.this);
								}

								Log.i("upload screen shot success ", "Success");
								Common.saveStringPrefrence("isDirectShare",
										"yes", List_of_CardsActivity.this);

								if (resultJson.has("mailSubject")) {

									Common.saveStringPrefrence("mailSubject",
											resultJson
													.getString("mailSubject"),
											List_of_CardsActivity.this);
								}

								TempData.getInstance().setSharefrom("direct");
								Intent i = new Intent(
										List_of_CardsActivity.this,
										SharePageActivity.class);
								i.putExtra("classFrom", "direct");
								startActivity(i);
							}
						} else {
							Log.i("upload screen shot ", "Failed");

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	// Syncs only when a Facebook id is present, then shows the result and caches it under a
	// preference key equal to the account type.
	class GetTemplates extends AsyncTask<Void, Void, Void> {

		private JSONArray templates;
		Intent intent;
		private ProgressDialog dialog;

		@Override
		public void onPreExecute() {
			Log.i("ListofCardsActivity onPreExecute", "onPreExecute");
			dialog = CustomProgressDialog.getDialog(
					List_of_CardsActivity.this, "");

			String message = "";

			if (getIntent().getExtras().getBoolean("show_name")) {
				message = "Personalizing Cards for " + Common.getPrefrenceValue("friendFbName",List_of_CardsActivity.this);

			} else {
				message = "Personalizing Cards";
			}
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing()) {
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (fbId != null && !fbId.equalsIgnoreCase("")) {
					templates = syncDatabase();
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (templates != null) {
				if (templates.length() > 0) {

					if (cardZipUrl.equalsIgnoreCase("3")) {
						try {
							JSONArray matchedArray = Common
									.getBirthDayCardsByRelation(templates,
											fbRelation);

							if (matchedArray != null
									&& matchedArray.length() > 0) {
								updateUI(matchedArray);

							} else {

								updateUI(templates);
							}
							updateUI(templates);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						updateUI(templates);
					}

					Common.saveStringPrefrence(accountType,
							templates.toString(), List_of_CardsActivity.this);

				}
			} else {
				// A null list, returned by syncDatabase on a 500 or false reply or left when no
				// sync ran, shows a no-response note.
				Common.alertBox("Note", "No Response from the server",
						List_of_CardsActivity.this);
			}
			super.onPostExecute(result);
		}
	}

	// Background server sync started by onCreate and by most age buttons; it syncs only when an
	// account type is stored. The progress dialog shows only when the database held no templates,
	// and a BadTokenException from showing or dismissing it is caught.
	class GetTemplatesFromServer extends AsyncTask<Void, Void, Void> {

		private JSONArray templates;
		Intent intent;
		private ProgressDialog dialog;

		@Override
		public void onPreExecute() {
			Log.i("ListofCardsActivity onPreExecute", "onPreExecute");
			dialog = CustomProgressDialog.getDialog(
					List_of_CardsActivity.this, "");
			
			String message = "";
			
			if (getIntent().getExtras().getBoolean("show_name")) {
				message = "Personalizing Cards for " + Common.getPrefrenceValue("friendFbName",List_of_CardsActivity.this);
				
			} else {
				message = "Personalizing Cards";
			}
			dialog.setMessage(message);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing()) {
				if (templateIdsFromDB == null || templateIdsFromDB.size() < 1) {
					try {
						dialog.show();
					} catch (BadTokenException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				if (accountType != null && !accountType.equalsIgnoreCase("")) {
					templates = syncDatabase();
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// When the database list is already on screen, the server result only updates the
			// database, not the UI.
			if (templateIdsFromDB.size() > 0) {

			} else {
				if (templates != null) {
					if (templates.length() > 0) {
					
						// Results for category 3 are narrowed to the cards for fbRelation, falling
						// back to all of them when none match.
						if (selectedCategoryId.equalsIgnoreCase("3")) {
							try {
								JSONArray matchedArray = Common
										.getBirthDayCardsByRelation(templates,
												fbRelation);

								if (matchedArray != null
										&& matchedArray.length() > 0) {
									updateUI(matchedArray);

								} else {

									updateUI(templates);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							updateUI(templates);
						}

						// Non-empty results are cached under categoryPrefKey, the key that
						// onCreate and updateTemplatesByRelation read.
						Common.saveStringPrefrence(categoryPrefKey,
								templates.toString(), List_of_CardsActivity.this);

					}
				} else {
					// null means the sync gave nothing usable, for example a 500 or false reply,
					// or no stored account type.
					Common.alertBox("Note", "No Response from the server",
							List_of_CardsActivity.this);
				}
			}
			super.onPostExecute(result);
		}
	}

}
