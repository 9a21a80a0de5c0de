/*
 * Shows one card as a web page in a WebView and lets the user like it, comment on it, share it or
 * return to the main screen. onCreate picks the page URL and the share origin from the "Iam"
 * preference and the card status held in TempData, shows a loading dialog and loads the page.
 * myWebClient dismisses that dialog four seconds after a page finishes and, for received cards,
 * starts Viewed_status to report the view. onResume reads cached card JSON from preferences to
 * fill the like and comment counts and the liked state, which the like button hands to Likecard;
 * on success Likecard passes the new count to LikeAsynkTask along with the cached JSON.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the card preview screen; it also handles the next button's clicks through its own
 * onClick.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class RecommendationWebActivity extends Activity implements OnClickListener {
	private WebView webview;
	// shared, shared_preference and shared_prefernce all open the same "MyShared_Data" file, so
	// any of them reads the same values.
	private SharedPreferences shared;
	private SharedPreferences shared_preference;
	private SharedPreferences shared_prefernce;
	// Filled by onResume from the cached card entry; while it stays null, taps on the like button
	// do nothing.
	private String likedStatus;
	private String no_of_likes,no_of_comments;
	// The opened card's id, read once in onCreate: a list refresh that lands while this page is
	// open builds a new GridAdapter, which removes "Mycard_Collection_id".
	private String collectionId;
	private ImageView addRemove , comment;
	private LinearLayout sharePanel;
	private TextView noOfLikes,noOfComments;
	protected JSONObject galleryobject;
	private ImageView fbLike;
	// Loading dialog shown in onCreate and closed only by the delayed runnable in
	// myWebClient.onPageFinished.
	private ProgressDialog dialog;
	// Dialog for the like request, created by showProgress and reset to null by dismissProgress.
	private ProgressDialog mProgressDialog;
	public int likecount ;
	int commentcount =0;
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onStart(){
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker counts this screen only
		// while it is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		savedInstanceState.putString("sharefrom", TempData.getInstance().getSharefrom());

	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_page_priview);
		if(savedInstanceState!=null){
			// Restores the share origin saved in onSaveInstanceState; the mode branch at the end
			// of onCreate then sets it again from "Iam" and the card status.
			TempData.getInstance().setSharefrom(savedInstanceState.getString("sharefrom"));
		}
		Common.applyTheme(this, findViewById(R.id.topbarLayout));
		shared_prefernce = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		collectionId = shared_prefernce.getString("Mycard_Collection_id", "");

		sharePanel = (LinearLayout) findViewById(R.id.sharePanel);
		fbLike = (ImageView) findViewById(R.id.fblike);
		comment = (ImageView) findViewById(R.id.comment);
		ImageView shareCard = (ImageView) findViewById(R.id.shareCard);
		addRemove = (ImageView) findViewById(R.id.addRemove);
		noOfLikes = (TextView) findViewById(R.id.noOfLikes);
		noOfComments = (TextView) findViewById(R.id.noOfComments);

		shared_preference = getSharedPreferences("MyShared_Data", MODE_PRIVATE);

		// Opens the share page and finishes this screen, the same as the next button handled in
		// onClick.
		shareCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent= new Intent(RecommendationWebActivity.this, SharePageActivity.class);			
				startActivity(shareIntent);
				finish();
			}
		});

		comment.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecommendationWebActivity.this,CommentActivity.class);
				startActivity(intent);
			}
		});

		// Toggles the share panel; hiding it switches to the navsharerotation icon, showing it
		// switches back to navshare.
		addRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(sharePanel.getVisibility()==View.VISIBLE){
					addRemove.setBackgroundResource(R.drawable.navsharerotation);
					sharePanel.setVisibility(View.GONE);
				}else{
					addRemove.setBackgroundResource(R.drawable.navshare);
					sharePanel.setVisibility(View.VISIBLE);
				}
			}
		});

		// Not cancelable, so the user cannot close it; it stays up until the page has finished
		// loading and four more seconds have passed.
		dialog = CustomProgressDialog.getDialog(RecommendationWebActivity.this, "");
		dialog.setMessage("Loading");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		if(dialog != null && !dialog.isShowing()){
			// show() can throw BadTokenException when the activity's window is gone; it is caught
			// so onCreate can still go on to load the page.
			try {
				dialog.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		webview = (WebView) findViewById(R.id.webView1);
		ImageView next_btn = (ImageView) findViewById(R.id.next);
		ImageView back_btn = (ImageView) findViewById(R.id.back);
		back_btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				// CLEAR_TASK together with NEW_TASK starts MainActivity as the root of a fresh
				// task, dropping every screen that was stacked above it.
				Intent intent = new Intent(RecommendationWebActivity.this,MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// set as flag to clear top
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();

			}
		});


		shared = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		next_btn.setOnClickListener(this);    
		// myWebClient keeps all navigation inside this WebView and closes the loading dialog once
		// a page has loaded.
		webview.setWebViewClient(new myWebClient());
		webview.getSettings().setJavaScriptEnabled(true);
		// Below API 17 any loaded page could reach the bridge's object by reflection, so it is only
		// added from API 17.
		if (Build.VERSION.SDK_INT >= 17)
			webview.addJavascriptInterface(new JavaScriptInterface(this), "AndroidFunction");
		// These two file URL settings were added in API 16, so older devices skip them.
		if (Build.VERSION.SDK_INT >= 16) {
			try {
				webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
				webview.getSettings().setAllowFileAccessFromFileURLs(false);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Gallery mode loads "CardUrl" from the "collections" file; any other mode loads "cardurl"
		// from "MyShared_Data". A fixed fallback string is loaded when the key is missing.
		if (shared_prefernce.getString("Iam", "").equalsIgnoreCase("Gallery")) {   		
			TempData.getInstance().setSharefrom("gallery");
			SharedPreferences shared = getSharedPreferences("collections", MODE_PRIVATE);
			String Url = shared.getString("CardUrl", "hai");
			webview.loadUrl(Url); 

		} else {
			// The share origin becomes "cardbox" only when the card status is exactly "cardBox";
			// every other status, null included, gives "recived".
			if ("cardBox".equals(TempData.getInstance().getCard_status())) {
				TempData.getInstance().setSharefrom("cardbox");
			} else {
				TempData.getInstance().setSharefrom("recived");
			}
			String Url = shared.getString("cardurl", "hai");
			webview.loadUrl(Url); 

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Resets the saved "selectedHolaFriends" value to empty before opening the share page.
			Common.saveStringPrefrence("selectedHolaFriends", "", RecommendationWebActivity.this);
			Intent intent = new Intent(this,SharePageActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	protected void onDestroy() {
		// The WebView is torn down before super.onDestroy so its resources go with the activity.
		webview.removeAllViews();
		webview.destroy();
		webview.destroyDrawingCache();
		super.onDestroy();
	}

	protected void onPause() {
		// Calls the page's pauseAudio function so any audio stops while the screen is not in the
		// foreground.
		webview.loadUrl("javascript:pauseAudio();");
		super.onPause();
	}

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);

		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished runs on the main thread, so this Handler posts the runnable back to
			// the main thread.
			Handler handler = new Handler();

			Runnable r=new Runnable() {
				public void run() {
					// onPageFinished can fire more than once, but the dialog is shown only once,
					// so only the first runnable to find it showing dismisses it and may start
					// Viewed_status.
					if (dialog != null && dialog.isShowing()){
						try {
							dialog.dismiss();
							// The status check is case-sensitive here, while onResume compares
							// "recived" ignoring case.
							if(TempData.getInstance().getCard_status()!=null)
								if(TempData.getInstance().getCard_status().equals("recived"))
									new Viewed_status().execute();
						} catch (WindowManager.BadTokenException e) {
							e.printStackTrace();
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			};
			handler.postDelayed(r, 4000);

		}
	}
	// Tells the server that a received card has been viewed; it is started from myWebClient only.
	private class Viewed_status extends AsyncTask<Void, Void, Void> {
		private String post_responce;
		private String post_url;
		JSONObject json = null;
		String update_pref = null,ID = null;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request looks like
				// {"action":"updateStatus","id":collectionId,"url":<cardurl>}. If building it
				// throws, the error is swallowed and whatever was built is still posted.
				post_url = Common.getPrefrenceValue("HOLAURL", RecommendationWebActivity.this) + "scripts/postbox_master_service.php";
				json = new JSONObject();						
				json.put("action", "updateStatus");
				json.put("id", collectionId);
				json.put("url", shared.getString("cardurl",""));	

			}catch (Exception e){

			}
			post_responce = ReusableMethods.postRequest(post_url, json,RecommendationWebActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			update_pref = Common.getPrefrenceValue("prefMyCards", RecommendationWebActivity.this);
			ID = collectionId;

			JSONObject statusresult = null;
			if (post_responce != null) {
				try {
					statusresult = new JSONObject(post_responce).getJSONObject("result");				

					if (statusresult.has("status")) {

						// Only a result.status of "true" (any case) starts ViewdStatusActivity
						// with the cached "prefMyCards" JSON and the card id; a null response or a
						// parse error does nothing.
						if (statusresult.getString("status").equalsIgnoreCase("true")) {								


							new ViewdStatusActivity(RecommendationWebActivity.this).execute(update_pref,ID);


						}								
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		}

	}
	// Every guard is needed: the dialog may never have been created, may already be closed, or may
	// have lost its window, and dismiss can then throw IllegalArgumentException. The field is
	// reset to null in all cases.
	protected void dismissProgress() {
		if(mProgressDialog!=null) {
			if(mProgressDialog.isShowing()) {
				if(mProgressDialog.getWindow() != null){
					try {
						mProgressDialog.dismiss();
					} catch (IllegalArgumentException e) {

					}
				}
			}
		}
		mProgressDialog=null;
	}
	@Override
	protected void onResume() {

		// Each mode reads a different cache: Gallery uses "prefGallery" matched on galleryId
		// against the "cardId" preference, received cards use "Reciveddata" in the "shred" file,
		// and the rest use "prefMyCards" matched on collectionId.
		if (shared_prefernce.getString("Iam", "").equalsIgnoreCase("Gallery")) {   		
			String responce = Common.getPrefrenceValue("prefGallery", RecommendationWebActivity.this);
			try{
				galleryobject = new JSONObject(responce);

				JSONArray galleryarray = galleryobject.getJSONObject("galleries").getJSONArray("gallery");
				if (galleryarray.length() > 0) {

					// If several entries match, the last one wins, since each match overwrites the
					// labels and fields.
					for (int i = 0; i <= galleryarray.length() - 1; i++) {

						if (Common.getPrefrenceValue("cardId", RecommendationWebActivity.this).equals(galleryarray.getJSONObject(i).getString("galleryId"))) {
							noOfLikes.setText(galleryarray.getJSONObject(i).getString("likeCount")+" Likes");
							noOfComments.setText(galleryarray.getJSONObject(i).getString("commentCount")+ " Comments");
							int No_Ofcomments = Integer.parseInt(galleryarray.getJSONObject(i).getString("commentCount"));
							if(No_Ofcomments > 0){
								comment.setImageResource(R.drawable.redchat);
							}else{
								comment.setImageResource(R.drawable.comment);
							}
							likedStatus = galleryarray.getJSONObject(i).getString("likedStatus");
							no_of_comments = galleryarray.getJSONObject(i).getString("commentCount");
							no_of_likes =  galleryarray.getJSONObject(i).getString("likeCount");

							// In this mode, and in the card box branch below, "no" shows the
							// selected icon and any other value shows likenormal.
							if (likedStatus.equals("no"))

								fbLike.setImageResource(R.drawable.selected);
							else
								fbLike.setImageResource(R.drawable.likenormal); 

						}
					}

				}

			}catch(Exception e){}

		} else {
			String cardLikeStatus = TempData.getInstance().getCard_status();
			if (cardLikeStatus!=null&&cardLikeStatus.equalsIgnoreCase("recived")) {
				SharedPreferences shared = getSharedPreferences("shred", MODE_PRIVATE);
				String responce = shared.getString("Reciveddata", "");

				if (responce != null) {

					try {
						JSONArray recivedjsonarray = new JSONArray(responce);
						if (recivedjsonarray.length() > 0) {
							for (int i = 0; i <= recivedjsonarray.length() - 1; i++) {
								if (recivedjsonarray.getJSONObject(i).getString("cardId").equals(collectionId)) {
									noOfLikes.setText(recivedjsonarray.getJSONObject(i).getString("likeCount")+" Likes");
									noOfComments.setText(recivedjsonarray.getJSONObject(i).getString("commentCount")+ " Comments");
									int No_Ofcomments = Integer.parseInt(recivedjsonarray.getJSONObject(i).getString("commentCount"));
									if(No_Ofcomments > 0){
										comment.setImageResource(R.drawable.redchat);
									}else{
										comment.setImageResource(R.drawable.comment);
									}
									no_of_likes =    recivedjsonarray.getJSONObject(i).getString("likeCount");
									likedStatus =    recivedjsonarray.getJSONObject(i).getString("likedStatus");
									no_of_comments =    recivedjsonarray.getJSONObject(i).getString("commentCount");
									// Received cards show the selected icon only when the user has
									// not liked the card and the count is zero, e.g. likedStatus
									// "no" with likeCount "3" still shows likenormal.
									if (likedStatus.equals("no") && (Integer.parseInt(no_of_likes)==0))
										fbLike.setImageResource(R.drawable.selected);
									else
										fbLike.setImageResource(R.drawable.likenormal);

								}
							}
						}
					}catch (Exception e){

					}
				}
			} else {
				String responce = Common.getPrefrenceValue("prefMyCards", RecommendationWebActivity.this);
				if (responce != null) {

					try {
						JSONObject cardboxjson = new JSONObject(responce);
						// A statusCode of "500" or "false" in the cached JSON shows an alert with
						// its statusMessage and returns before the cards are read.
						if (cardboxjson.has("statusCode") && cardboxjson.getString("statusCode").equals("500")) {

							Common.getAlertDialog("Update!", cardboxjson.getString("statusMessage"), RecommendationWebActivity.this); 
							return;
						}else if (cardboxjson.has("statusCode") && cardboxjson.getString("statusCode").equals("false")) {

							Common.getAlertDialog("Server Timed Out", cardboxjson.getString("statusMessage"), RecommendationWebActivity.this); 
							return;
						}
						JSONArray savedcards = cardboxjson.getJSONObject("cards").getJSONArray("savedCards");
						if (savedcards.length() > 0) {
							for (int i = 0; i <= savedcards.length() - 1; i++) {
								if (savedcards.getJSONObject(i).getString("cardId").equals(collectionId)) {
									noOfLikes.setText(savedcards.getJSONObject(i).getString("likeCount")+" Likes");
									noOfComments.setText(savedcards.getJSONObject(i).getString("commentCount")+ " Comments");
									likedStatus = savedcards.getJSONObject(i).getString("likedStatus");
									no_of_comments = savedcards.getJSONObject(i).getString("commentCount");
									int No_Ofcomments = Integer.parseInt(savedcards.getJSONObject(i).getString("commentCount"));

									if(No_Ofcomments > 0){
										comment.setImageResource(R.drawable.redchat);
									}else{
										comment.setImageResource(R.drawable.comment);
									}
									no_of_likes =    savedcards.getJSONObject(i).getString("likeCount");		

									if(likedStatus.equals("no"))

										fbLike.setImageResource(R.drawable.selected);
									else
										fbLike.setImageResource(R.drawable.likenormal); 



								}
							}

						}
					} catch (Exception e) {

					}

				}}}
		// Set on every resume, so the listener always uses the latest values read above; only
		// likedStatus "no" (any case) sends a like request.
		fbLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(likedStatus!=null){
					
					if (likedStatus.equalsIgnoreCase("no")) {
	
						Likecard likecard = new Likecard();	
						likecard.execute(no_of_likes,no_of_comments);
	
					} else {
							Toast.makeText(RecommendationWebActivity.this, "You already liked this card", 1500).show();
	
						}
				}
			}
		});

		super.onResume();
	}





	// Sends one like for the current card and updates the label and cached data from the server's
	// reply.
	private class Likecard extends AsyncTask <Object, Void, Void >{
		private String post_responce;
		String post_url;
		ImageView like;
		private String Iam_from,ID,like_count,comment_count;
		int update_liked_count;
		private int likescount;
		private String updateLikecount;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// Creates a fresh dialog that blocks the screen until onPostExecute calls
			// dismissProgress.
			showProgress("Updating your like status...");

		}

		@Override
		protected Void doInBackground(Object... params) {
			try {

				like_count=(String)params[0];
				comment_count =(String)params[1];
				// A non-numeric count throws here; the generic catch below then skips the post,
				// leaving post_responce null so onPostExecute only closes the dialog.
				likescount = Integer.parseInt(like_count);
				like = (ImageView) findViewById(R.id.fblike);
				JSONObject json = new JSONObject();

				post_url = Common.getPrefrenceValue("HOLAURL", RecommendationWebActivity.this)+"scripts/collection_master_service.php";

				// In Gallery mode cardType is "own" only when the "cardId" preference equals
				// "cardOwnerId", otherwise "notOwn" plus the owner id; other modes always send
				// "own" with the user's own id as owner.
				if (shared_prefernce.getString("Iam", "techvedikasproduct").equalsIgnoreCase("Gallery")) {
					ID = Common.getPrefrenceValue("cardId", RecommendationWebActivity.this);
					json.put("collectionId", Common.getPrefrenceValue("cardId", RecommendationWebActivity.this));

					String compareId= Common.getPrefrenceValue("cardId", RecommendationWebActivity.this);
					String owner_Id= shared_preference.getString("cardOwnerId", "");
					if (compareId.equals(owner_Id)) {
						json.put("cardType", "own");
					} else {

						json.put("cardType", "notOwn");
						json.put("cardOwnerId", shared_preference.getString("cardOwnerId", ""));
					}
				} else {

					json.put("cardType", "own");

					json.put("collectionId", collectionId);
					ID = collectionId;

					json.put("cardOwnerId", Common.getPrefrenceValue("userId", RecommendationWebActivity.this));
				}
				json.put("action","incrementLikeCount");
				json.put("likedBy", Common.getPrefrenceValue("loginUserName", RecommendationWebActivity.this));
				json.put("email", shared_preference.getString("my_fb_id", ""));
				json.put("contactNo", "");


				post_responce = ReusableMethods.postRequest(post_url, json,RecommendationWebActivity.this);


			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();

			}



			return null;
		}





		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closed before the null check so the dialog never stays up after a failed request.
			dismissProgress();
			if (post_responce == null) {
				return;
			}
			JSONObject statusresult = null;
			try {
				statusresult = new JSONObject(post_responce).getJSONObject("result");
				Iam_from = shared_prefernce.getString("Iam", "");
				String update_pref=null;
				// Unlike doInBackground, this check is case-sensitive, so only an exact "Gallery"
				// picks the gallery cache and the "cardId" preference.
				if (Iam_from.equals("Gallery")) {
					update_pref = Common.getPrefrenceValue("prefGallery", RecommendationWebActivity.this);
					ID = Common.getPrefrenceValue("cardId", RecommendationWebActivity.this);
				} else {
					update_pref = Common.getPrefrenceValue("prefMyCards", RecommendationWebActivity.this);
					ID = collectionId;
				}
				if (statusresult.has("status")) {
					// On "true" the count goes up by one, e.g. likescount 4 shows "5 Likes" and
					// passes "5" to LikeAsynkTask; likedStatus becomes "yes" so further taps only
					// show a toast.
					if (statusresult.getString("status").equalsIgnoreCase("true")) {
						Common.saveStringPrefrence("isCardSharedMycard", "yes", RecommendationWebActivity.this);
						fbLike.setImageResource(R.drawable.likenormal);		
						likedStatus= "yes";
						String Iam_from = shared_prefernce.getString("Iam", "techvedikasproduct");
						update_liked_count=likescount+1;
						noOfLikes.setText(update_liked_count+" Likes");
						updateLikecount = String.valueOf(update_liked_count);
						updateLikecount=updateLikecount.trim();

						LikeAsynkTask likeAsynkTask = new LikeAsynkTask(RecommendationWebActivity.this);
						likeAsynkTask.execute(RecommendationWebActivity.this,updateLikecount,Iam_from,ID,update_pref); 

					} else if (statusresult.getString("status").equalsIgnoreCase("liked")) {

						fbLike.setImageResource(R.drawable.likenormal);

						if(likescount==0){
							noOfLikes.setText("1"+" Like");
							updateLikecount = "1";
							LikeAsynkTask likeAsynkTask = new LikeAsynkTask(RecommendationWebActivity.this);
							likeAsynkTask.execute(RecommendationWebActivity.this,updateLikecount,Iam_from,ID,update_pref);
						}else{

							Toast.makeText(RecommendationWebActivity.this, "You already liked this card", 1500).show();
						}
					} 
				} 

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	protected void showProgress(String message){
		// Each call replaces mProgressDialog with a new dialog, so a dialog that is still open
		// would lose its reference and could no longer be dismissed here.
		mProgressDialog = CustomProgressDialog.getDialog(RecommendationWebActivity.this, "");
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

	}

	// Exposed to the page as "AndroidFunction" by addJavascriptInterface in onCreate, from API 17.
	public class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		public void displaySharePanel() {
			// Shows a fixed long toast on the activity; this method does not touch the share
			// panel.
			Toast.makeText(RecommendationWebActivity.this, "hai hello", Toast.LENGTH_LONG).show();
		}
	}
}
