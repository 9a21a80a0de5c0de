/*
 * Acts as both the Facebook login screen and the birthday dashboard. On creation it opens a cached
 * Facebook session: with none it shows the login view, and otherwise it starts PostingJsonData.
 * PostingJsonData sends the access token and email to the backend, stores the returned userId,
 * fetches the friends' birthday list and builds the today/week and month photo tables. It then
 * attaches the dashboard and starts UpComingEvents, which loads upcoming-event categories and
 * rotates them in a timed banner. The tasks share the activity's preference editors, deviceDate,
 * width and count. Clicks on photos, banners and buttons write the selection to preferences and
 * TempData before opening the card, friend and sharing screens.
 */
package com.lanvovex.holacards.Email;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.LoginButton.UserInfoChangedCallback;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Activity.DownloadFbImagesAsyncTask;
import com.lanvovex.holacards.Activity.FaceBookFriendsActivity;
import com.lanvovex.holacards.Activity.FriendsListActivity;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.SettingsActivity;
import com.lanvovex.holacards.Activity.SharingActivity;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.animation.AnimationFactory;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.common.Constants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the dashboard controls dispatched by id in onClick, and
 * AnimationListener for the zoom animation started on each birthday photo.
 */
@SuppressWarnings("deprecation")
public class Login extends FragmentActivity implements OnClickListener,AnimationListener{
	
	public LoginButton loginButton;
	/**
	 * Forwards every Facebook session change to onSessionStateChange. It takes effect only once it
	 * is handed to the UiLifecycleHelper in onCreate.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	/**
	 * Needs each lifecycle call (create, resume, pause, destroy, save state, activity result)
	 * forwarded to it so the SDK can track and complete the session.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Handle on the "MyShared_Data" file. PostingJsonData reads access_token and loginUserEmail
	 * from it, and notificationStatus is stored there too.
	 */
	private SharedPreferences shared;
	/**
	 * Passed to the login button as its publish permissions and reused when performPublish
	 * requests new publish permissions.
	 */
	public final List<String> PERMISSIONS =
			Arrays.asList("email","read_stream","user_friends","user_birthday","user_photos","user_location","read_friendlists","user_relationships");
	private boolean canPresentShareDialog;
	LinearLayout container ;
	private ProgressDialog mProgressDialog;
	/**
	 * Intent extra key. When the starting intent carries it as true, every upcoming-category cell
	 * is hidden.
	 */
	public static final String IS_IN_SESSION = "isNotInFBSession";
	public static Intent loginintent;
	Button refer;
	private Handler mHandler;
	private Animation animBounce;
	private RelativeLayout todaylayout,monthlayout;
	private ImageView rightarrow1,downarrow1,rightarrow2,downarrow2;
	private Display mDisplay;
	private TableLayout tableLayout,monthLayout;
	private int width;
	/**
	 * editor writes the "dashbord" file, and shared_edit writes "shared-pref". sharedPrefEditor,
	 * shared_pref_edit and editor_preference are separate editors on "MyShared_Data", so each
	 * commit writes only the changes queued on that editor.
	 */
	private Editor  editor,sharedPrefEditor, editor_preference,shared_pref_edit,shared_edit;
	private SharedPreferences shared_preference;
	/**
	 * Holds the stored notification state. It is "" when the key is absent, and onClick flips it
	 * between "yes" and "no".
	 */
	private String notification_status=null;
	/**
	 * The "On" or "Off" word shown in the BirthdayNotication progress message.
	 */
	public static String appnotification="";
	private ImageLoader imageLoader;
	private TextView upcomingText,nofriend_ocations;
	/**
	 * deviceDate is today's date as formatted in onCreate. prefDeviceDate is the date last saved
	 * with the cached birthday list and is read only once, in onCreate.
	 */
	private String deviceDate,prefDeviceDate;
	/**
	 * Inflated once in onCreate. Its child views are filled by the tasks before PostingJsonData
	 * attaches it to container.
	 */
	View dashboardview;
	/**
	 * Shared timer that drives the upcoming-category slideshow scheduled in UpComingEvents.
	 */
	private Timer timer;
	/**
	 * The device's default time zone ID, for example "Europe/Paris", sent as timeZone with the
	 * login request.
	 */
	private String time_zone;
	/**
	 * Handed to uiHelper.onActivityResult so that Facebook dialog results are reported. It only
	 * logs the error or the success.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};
	/**
	 * Names the publish action waiting for permission. It is saved by name in onSaveInstanceState
	 * and restored with valueOf in onCreate.
	 */
	private enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}
	/**
	 * Flipped right-to-left at the end of every createTableRow call.
	 */
	ViewFlipper viewf;
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is built and told about onCreate before openActiveSessionFromCache runs
		// below, so that any session held in savedInstanceState is restored first.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		time_zone= TimeZone.getDefault().getID();
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(
					"com.lanvovex.holacards.Email", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

			}
		} catch (NameNotFoundException e) {
			Log.e(e.getClass().getName(), e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.e(e.getClass().getName(), e.getMessage());
		}
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
		// sharedPrefEditor is created here because both the Facebook user-info callback and
		// PostingJsonData commit through it.
		shared = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		sharedPrefEditor=shared.edit();
		if (savedInstanceState != null) {
			// The key holds a name written by onSaveInstanceState from the enum itself, so valueOf
			// receives one of the PendingAction constants.
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}
		LayoutInflater inf1=(LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// container is the slot that holds either the login view or the dashboard;
		// PostingJsonData.onPreExecute empties it.
		setContentView(R.layout.newview);
		container = (LinearLayout) findViewById(R.id.llyt);
		// The login view is inflated even when it is never added, because loginButton and
		// fb_text_layout are looked up from it further down.
		View loginview=inf1.inflate(R.layout.login, null);
		final Calendar c = Calendar.getInstance();
		// Today's date, for example "2026-12-05", so a cache matches on the day it was written only.
		deviceDate = String.format("%tF", c);
		prefDeviceDate=Common.getPrefrenceValue("deviceDate", this);
		// A null result means no cached session, so the login view is shown and login waits for
		// the button. Otherwise PostingJsonData starts at once and its onPreExecute clears
		// container.
		Session session = Session.openActiveSessionFromCache(this); 
		if(session == null){
			container.addView(loginview);
		}else{		    
			new PostingJsonData().execute();
		}

		loginButton = (LoginButton) loginview.findViewById(R.id.login_button);
		// SUPPRESS_SSO makes the login button use the web login dialog instead of single sign-on
		// through the installed Facebook app.
		loginButton.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		loginButton.setPublishPermissions(PERMISSIONS);
		WindowManager w = getWindowManager();
		Point size = new Point();             
		int measuredWidth=0;
		// Display.getSize needs API 13. Older devices fall back to getWidth, and both give the
		// full screen width used for fb_text_layout below.
		if(Build.VERSION.SDK_INT >= 13){
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
		} else{
			measuredWidth = w.getDefaultDisplay().getWidth();
		}
		LayoutInflater inf=(LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// The dashboard views are looked up now so that the click handlers and the async tasks can
		// fill them before the dashboard is attached.
		dashboardview=(View)inf.inflate(R.layout.dashboard, null);
		upcomingText=(TextView)dashboardview.findViewById(R.id.upcomingtext);
		todaylayout=(RelativeLayout)dashboardview.findViewById(R.id.relativelayout2);
		rightarrow1=(ImageView)dashboardview.findViewById(R.id.rightarrow1);
		downarrow1=(ImageView)dashboardview.findViewById(R.id.downarrow1);
		monthlayout=(RelativeLayout)dashboardview.findViewById(R.id.relativelayout4);
		rightarrow2=(ImageView)dashboardview.findViewById(R.id.rightarrow2);
		downarrow2=(ImageView)dashboardview.findViewById(R.id.downarrow2);
		tableLayout=(TableLayout)dashboardview.findViewById(R.id.displayLinear3);
		monthLayout=(TableLayout)dashboardview.findViewById(R.id.displayLinear5);
		nofriend_ocations=(TextView)dashboardview.findViewById(R.id.nofriend_ocations);
		refer=(Button)dashboardview.findViewById(R.id.refer);
		viewf = (ViewFlipper)dashboardview.findViewById(R.id.view_flipper);                   
		mDisplay = getWindowManager().getDefaultDisplay();
		shared_preference=getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		shared_pref_edit=shared_preference.edit();
		// Editor for a separate "shared-pref" file. BirthdayNotication writes its notify flag
		// there.
		shared_edit = getSharedPreferences("shared-pref",MODE_PRIVATE).edit();
		// Clears any earlier friend selection and marks the dashboard as the origin in both
		// TempData and preferences before SharingActivity opens.
		refer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.saveStringPrefrence("selectedHolaFriends", "", Login.this);
				TempData.getInstance().setSharefrom("dashbord");
                TempData.getInstance().setCard_status("dash");
				shared_pref_edit.putString("Iam", "dashbord");
				shared_pref_edit.commit();
				Intent i = new Intent(Login.this, SharingActivity.class);
				startActivity(i);
			}
		});
		monthlayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each header toggles its table and swaps the right and down arrows.
				if (monthLayout.getVisibility() == View.VISIBLE) {
					downarrow2.setVisibility(View.GONE);
					rightarrow2.setVisibility(View.VISIBLE);

					monthLayout.setVisibility(View.GONE);
				} else {
					rightarrow2.setVisibility(View.GONE);
					downarrow2.setVisibility(View.VISIBLE);

					monthLayout.setVisibility(View.VISIBLE);

				}
			}
		});
		todaylayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(tableLayout.getVisibility()==View.VISIBLE)
				{
					downarrow1.setVisibility(View.GONE);
					rightarrow1.setVisibility(View.VISIBLE);

					tableLayout.setVisibility(View.GONE);
				}else
				{
					rightarrow1.setVisibility(View.GONE);
					downarrow1.setVisibility(View.VISIBLE);


					tableLayout.setVisibility(View.VISIBLE);

				}
			}
		});
		// notification_status is read before the removals below. Those removals delete only the
		// selected-friend keys picture, fb_id and fb_relation, so no previous friend selection
		// carries over; a photo click writes them again.
		notification_status=shared_preference.getString("notificationStatus", "");
		editor_preference = shared_preference.edit();
		editor_preference.remove("picture");
		editor_preference.remove("fb_id");
		editor_preference.remove("fb_relation");
		editor_preference.commit();
		imageLoader= new ImageLoader(this);
		// The "dashbord" preference file is wiped by the commit below. PostingJsonData later
		// stores catogoryid "3" in it.
		SharedPreferences sharedPreferences = getSharedPreferences("dashbord", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// The handler is created here on the main thread, so runnables the timer posts through it
		// run on the UI thread and can change views.
		mHandler = new Handler();
		timer=new Timer();
		editor.clear().commit();
		// Cell unit for every photo: one third of the display width after 15 px are taken off. For
		// a 1080 px display, (1080 - 15) / 3 = 355.
		width=(mDisplay.getWidth()-15)/3;
		LinearLayout layout = (LinearLayout)loginview.findViewById(R.id.fb_text_layout);
		// Stretches the login text block to the measured screen width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredWidth, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		try{
			if(sharedPreferences.getString("email","").length()>0){
				loginButton.setVisibility(View.GONE);
			}
			else{
				// Copies the active session's token into preferences, then starts PostingJsonData
				// only when the session is opened and the device is online. The surrounding catch
				// absorbs a NullPointerException from this block.
				updateSharePreferences();
				Session s = new Session(this);
				if(s.isOpened()){
					if(!Common.isOnline(this)){
						return;
					}
					new PostingJsonData().execute();
				}
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		try{
			// Once the login button fetches the user's profile, the handler stores it and starts
			// the backend login.
			loginButton.setUserInfoChangedCallback(new FBUserInfoChangeCallbackHandler());
		}catch (Exception e) {
			e.printStackTrace();
		}
		// This flag is used only as allowNoSession when onClick calls performPublish.
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	}
	/**
	 * Receives the Graph user that the login button fetches after login. It stores the first name,
	 * Facebook id and email in the Common store and in "MyShared_Data", then starts
	 * PostingJsonData. When offline it only shows the no-connection notice.
	 */
	public final class FBUserInfoChangeCallbackHandler implements UserInfoChangedCallback {
		@Override
		public void onUserInfoFetched(GraphUser user) {
			if(isOnline()){
				Log.i("Login class","graph user "+user); 
				try{
					// A user without an email property stores an empty email.
					String email= user.getProperty("email") == null ? "" : user.getProperty("email").toString();
					Common.saveStringPrefrence("loginUserName", user.getFirstName(), Login.this);
					// A missing id property throws NullPointerException here, which is caught
					// below, so no preference is committed and no login post starts.
					Common.saveStringPrefrence(Constants.fbID,user.getProperty("id").toString(),Login.this);
					sharedPrefEditor.putString("loginUserName", user.getFirstName());
					sharedPrefEditor.putString("loginUserEmail", email);
					sharedPrefEditor.putString("my_fb_id",user.getProperty("id").toString());
					// The commit comes before PostingJsonData is started, so its background read
					// of loginUserEmail sees the new email.
					sharedPrefEditor.commit();
					// When the email matches the one already stored in the Common store, the login
					// button is hidden and accountType is set to facebook. Both branches store the
					// email and start the same login post.
					if(Common.getPrefrenceValue("loginUserEmail", Login.this).equalsIgnoreCase(email)){
						Common.saveStringPrefrence("loginUserEmail", email, Login.this);
						loginButton.setVisibility(View.GONE);
						new PostingJsonData().execute();
						Common.saveStringPrefrence("accountType", "facebook", Login.this);	

					}
					else{
						Common.saveStringPrefrence("loginUserEmail", email, Login.this);
						new PostingJsonData().execute();
					}
				}
				catch (NullPointerException w) { 
					w.printStackTrace(); 
				} 
			}
			else{
				Common.noNetConnection(Login.this);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// Stores the pending action by name so that onCreate can restore it after recreation.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	public void postToWall(){

	}
	/**
	 * Bundle key under which pendingAction's name is saved and read back.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY =
			"com.facebook.samples.hellofacebook:PendingAction";
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * When an action is pending and the SDK reports a cancelled login or denied authorization, a
	 * dialog says so and the pending action is cleared. A token update after new permissions runs
	 * the pending action instead. In every case the latest token is copied into preferences
	 * afterwards.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE &&(exception instanceof FacebookOperationCanceledException||exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(Login.this)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.ok, null)
			.show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateSharePreferences();
	}
	/**
	 * Writes the active session's access token to access_token, which PostingJsonData sends. It
	 * dereferences Session.getActiveSession(), so an active session must exist.
	 */
	private void updateSharePreferences() {
		Session session = Session.getActiveSession();
		sharedPrefEditor.putString("access_token", session.getAccessToken());
		sharedPrefEditor.commit();
	}
	@SuppressWarnings("incomplete-switch")
	private void handlePendingAction() {

	}
	/**
	 * True only when an active session exists and its granted permissions include publish_actions.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}
	/**
	 * With a session, the action is recorded and either run at once, when publish permission is
	 * already granted, or handed to a permission request on an open session; that request's result
	 * later arrives in onSessionStateChange as a token update. With no session, or with a session
	 * that is neither permitted nor open, the action runs only when allowNoSession is true.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				handlePendingAction();
				return;
			}
			else if (session.isOpened()) {
				System.out.println("is opened *****");
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSIONS));
				return;
			}

		}

		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
		updateSharePreferences();
		if(!Common.isOnline(this)){
			Common.noNetConnection(this);
		}
	}
	@SuppressWarnings({ "deprecation" })
	public void onBackPressed() {
		// Passes Back to the activity that embeds this one.
		getParent().onBackPressed();


	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login and dialog results have to reach the helper for the session to finish opening;
		// dialogCallback receives dialog outcomes.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen and then ends the whole process, so the next launch starts
		// again from onCreate.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);    
			System.exit(0);

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * True when an active network exists and is connected or connecting. The user-info callback
	 * checks it before saving the profile.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}	
	private void onClickPostStatusUpdate() {
		// Every click handled by onClick first goes through here with the status-update action.
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}
	/**
	 * Logs the user in to the backend with the Facebook token, then loads the friends' birthday
	 * list. fbResponse holds the login reply and serverResponse the birthday reply, and
	 * onPostExecute reads both on the UI thread.
	 */
	class PostingJsonData extends AsyncTask<Void, Void, Void> {
		String post_url = null, fbResponse = null;
		ProgressDialog progressDialog = null;
		JSONObject getting_json = null;
		String serverResponse = null;
		JSONArray jsonarray=null;
		Intent intent;
		public void onPreExecute() {
			// Removes the login view now, so that only the dashboard remains once onPostExecute
			// adds it.
			container.removeAllViews();
			progressDialog=CustomProgressDialog.getDialog(Login.this, "");
			progressDialog.setMessage("Logging In...");
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it, whatever
			// the outcome.
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}
		protected Void doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject();

				// The endpoint is the stored VCASURL base followed by the service path.
				post_url = Common.getPrefrenceValue("VCASURL", Login.this)+"hola/getFacebookUserDetails";
				// The body carries the push registration id, platform, domain, token, stored email
				// and time zone.
				json.put("deviceId", Common.getPrefrenceValue("GCMRegisterID", Login.this));
				json.put("deviceType", "android");
				json.put("domain", "greetings.example");
				json.put("accessToken", shared.getString("access_token",null));
				json.put("email", shared.getString("loginUserEmail",null));
				json.put("timeZone",time_zone);
				fbResponse = ReusableMethods.postRequest(post_url, json,Login.this);
				try{
					getting_json = new JSONObject(fbResponse);
					// doInBackground cannot touch views, so the update dialog for status "500" is
					// posted with runOnUiThread. Processing of the reply continues after it.
					if(getting_json.has("statusCode")&&getting_json.getString("statusCode").equals("500")){
						final String statusMessage = getting_json.getString("statusMessage");
						runOnUiThread(new Runnable() {
							public void run() {
								Common.getLogoutDialog("Update!", statusMessage, Login.this);
							}
						});
					}
					if(getting_json.has("statusCode")&&getting_json.getString("statusCode").equals("false")){
						runOnUiThread(new Runnable() {
							public void run() {
								Common.getAlertDialog( "Server Timed Out", "false", Login.this);
							}
						});
					}
					// Only a reply that is neither empty nor "false" counts as a login. Its userId
					// is saved for every later request (birthdays, upcoming events, notifications,
					// friend update).
					if (!(fbResponse.equalsIgnoreCase("false")) && !(fbResponse.equalsIgnoreCase(""))) {

						if(getting_json.has("userId")){
							final String UserId=getting_json.getString("userId");
							// If notificationStatus is missing, getString throws JSONException.
							// The catch below then skips the rest of this block, including the
							// islogin flag, but the birthday fetch further down still runs.
							final String notificationStatus=getting_json.getString("notificationStatus");
							sharedPrefEditor.putString("notificationStatus",notificationStatus);
							sharedPrefEditor.commit();
							Common.saveStringPrefrence("userId",UserId,Login.this);
						}
						else{
							// A reply without userId shows its statusCode in an alert, and the
							// user is logged as not authenticated.
							final String statusCode = getting_json.getString("statusCode");
							runOnUiThread(new Runnable() {
								public void run() {
									Common.getAlertDialog( "Server Timed Out", statusCode, getParent());
								}
							});
							Log.i("Login","User not Authenticated");
						}
						// Refreshes the stored token and marks the login as a Facebook account.
						updateSharePreferences();
						handlePendingAction();
						Common.saveStringPrefrence("islogin", "true", Login.this);
						Common.saveStringPrefrence("accountType", "facebook", Login.this);       								
					}
				}
				catch (JSONException e) {
					e.printStackTrace();

				}
				catch (Exception exc) {
					exc.printStackTrace();
				}
				Boolean isDeviceDateEmpty = prefDeviceDate.equalsIgnoreCase("");
				Boolean isDeviceDateToday = prefDeviceDate.equalsIgnoreCase(deviceDate);
				if ((isDeviceDateEmpty || !isDeviceDateToday) || (serverResponse == "" || serverResponse == null)) {
					Log.i("GetFBFriendsBdayList doInBackground", "We have no data already");

					JSONObject jsonn=new JSONObject();
					// The birthday request sends the userId saved from the login reply.
					jsonn.put("userId",Common.getPrefrenceValue("userId", Login.this));
					serverResponse=ReusableMethods.postRequest(Common.getPrefrenceValue("VCASURL", Login.this)+"hola/getFacebookBirthdaysList",jsonn, Login.this);
					if (serverResponse != null && !serverResponse.equalsIgnoreCase("")) {
						JSONObject jo = new JSONObject(serverResponse);
						// The list and today's date are stored only when statusCode is "true", so
						// a failed reply is never cached.
						if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("true")) {
							Common.saveStringPrefrence("prefBirthdayEvents", serverResponse, Login.this);
							Common.saveStringPrefrence("deviceDate", String.valueOf(deviceDate), Login.this);
						}
					}

				}else {
					serverResponse=Common.getPrefrenceValue("prefBirthdayEvents", Login.this);
					Log.i("GetFBFriendsBdayList doInBackground", "We have data already" + serverResponse);
				}				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Dismisses the dialog first. Then a missing login reply leads to a Timed Out prompt, and
		 * any other reply leads to building the birthday tables and showing the dashboard.
		 */
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {	

				progressDialog.dismiss();

			}
			JSONArray week_list = null;
			JSONArray month_list = null;
			todaylayout.setVisibility(View.VISIBLE);
			monthlayout.setVisibility(View.VISIBLE);
			// fbResponse stays null when the login post produced nothing or threw before assigning
			// it. In that case the dashboard is not attached and UpComingEvents does not start.
			if(fbResponse==null){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Login.this);
				builder1.setMessage("Timed Out");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						// Ok restarts at MainActivity with clearCache set. Cancel only closes the
						// prompt.
						Intent intent = new Intent(Login.this, MainActivity.class);
						intent.putExtra("clearCache", true);
						startActivity(intent);
					}
				});
				builder1.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				final AlertDialog alert11 = builder1.create();
				alert11.show();     
			}
			else{
				try {
					JSONObject jsonResponse = new JSONObject(serverResponse);
					// Both error returns leave before the dashboard is added, so the screen keeps
					// only the dialog.
					if(jsonResponse.has("statusCode")&&jsonResponse.getString("statusCode").equals("500")){
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate), jsonResponse.getString("statusMessage"), Login.this);
						return;
					}
					JSONObject jsonResponse1 = new JSONObject(serverResponse);
					if(jsonResponse1.has("statusCode")&&jsonResponse1.getString("statusCode").equals("false")){
						Common.getAlertDialog( "Server Timed Out", jsonResponse1.getString("statusMessage"), Login.this);  
						return;
					}
					// Marks the dashboard's category as "3" in the "dashbord" file.
					editor.putString("catogoryid", "3");
					editor.commit();
					JSONObject friendsBirthdayList =null ;
					if(jsonResponse1.has("friendsBirthdayList"))    	 	
						friendsBirthdayList = jsonResponse1.getJSONObject("friendsBirthdayList");   
					System.out.println("friendsBirthdayList"+friendsBirthdayList);
					JSONArray todaylist =null ;
					if(friendsBirthdayList!=null && friendsBirthdayList.has("today"))    	 	
						todaylist = friendsBirthdayList.getJSONArray("today");
					System.out.println(""+todaylist);
					if(friendsBirthdayList!=null && friendsBirthdayList.has("week"))
						week_list=friendsBirthdayList.getJSONArray("week");
					System.out.println("week_list"+week_list);
					if(friendsBirthdayList!=null && friendsBirthdayList.has("month"))
						month_list =friendsBirthdayList.getJSONArray("month");					
					// Week entries are appended to the today array so that both appear in one
					// table. For example, one today and two week entries give three photos. If
					// there is no today array, the week entries are not shown.
					if (week_list != null && week_list.length() > 0) {
						for(int i=0;i<week_list.length();i++){
							if (todaylist != null) {
								todaylist.put(week_list.getJSONObject(i));
							}
						}
					}
					if (todaylist != null && todaylist.length() > 0) {
						createTableRow(todaylist, tableLayout, false);
					} else {
						// count is an activity field that is never reset. Each empty today, month
						// or upcoming section adds one, and the message appears on the fourth
						// addition, which needs more than one load because a single load adds at
						// most three.
						count++;
						if(count==4){
							nofriend_ocations.setVisibility(View.VISIBLE);
						}
						todaylayout.setVisibility(View.VISIBLE);
					}
					if (month_list != null && month_list.length() > 0) {
						createTableRow(month_list, monthLayout, true);
					} else {
						count++;
						if(count==4){
							nofriend_ocations.setVisibility(View.VISIBLE);
						}
						monthlayout.setVisibility(View.VISIBLE);
					}
					// When all three arrays are present and empty, both headers are hidden, and
					// the no-occasions message and the refer button are shown.
					if (week_list.length() == 0 && todaylist.length() == 0 && month_list.length() == 0) {
						todaylayout.setVisibility(View.GONE);
						monthlayout.setVisibility(View.GONE);
						nofriend_ocations.setVisibility(View.VISIBLE);
						refer.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception exc) {
					exc.printStackTrace();
				}

				// This runs after both catch blocks, so a parse error still shows the dashboard
				// and starts the upcoming-events load.
				container.addView(dashboardview);
				new UpComingEvents().execute();

			}   
			super.onPostExecute(result);   
		}

	}
	/**
	 * Counter of empty dashboard sections, shared by PostingJsonData and UpComingEvents.
	 */
	private int count=0; 
	@SuppressLint("InflateParams") 
	public void createTableRow(JSONArray bDayList, TableLayout tableLayout,
			boolean isMonth) {
		applyBackgroundColors();
		TableRow tableRow = new TableRow(this);
		ImageView imageView;
		TextView t1;
		Typeface typeFace;
		// The label typeface is loaded from assets on each call and applied to every name label.
		typeFace=Typeface.createFromAsset(getAssets(),"fonts/gnyrwn.ttf");
		for (int i = 0; i <= bDayList.length() - 1; i++) {
			// Each entry's TempData is set as the tag of its photo so that the click handler can
			// read the friend back.
			TempData friend = new TempData();
			if (isMonth && (i % 4 == 0)) {
				tableRow = new TableRow(this);
			} else {
				if (isMonth && (bDayList.length() <= 3)) {
					tableRow = new TableRow(this);
				}
			}
			// Any missing key throws JSONException, which drops only this entry; the loop goes on
			// with the next one.
			try {
				friend.setToday_fb_name(bDayList.getJSONObject(i).getString(
						"name"));
				friend.setToday_fb_bday(bDayList.getJSONObject(i).getString(
						"birthDate"));
				friend.setToday_fb_id(bDayList.getJSONObject(i).getString(
						"facebookId"));
				friend.setToday_fb_picture(bDayList.getJSONObject(i).getString(
						"picture"));
				friend.setToday_gender(bDayList.getJSONObject(i).getString(
						"gender"));
				friend.setToday_Relationship(bDayList.getJSONObject(i)
						.getString("relation"));
				friend.setToday_age(bDayList.getJSONObject(i).getString("age"));
				LayoutInflater inflator = getLayoutInflater();
				View v = inflator.inflate(R.layout.relative, null);
				imageView = (ImageView) v.findViewById(R.id.dynamicimage);
				ImageView imageView1 = (ImageView) v.findViewById(R.id.blacktrans);
				imageView1.setVisibility(View.VISIBLE);
				// Any relation other than "others" shows a fading badge. Alpha goes from 0 to 1
				// over 1000 ms, and the later setRepeatCount(30) replaces INFINITE, so the fade
				// plays 31 times.
				if(!(friend.getToday_Relationship().equalsIgnoreCase("others"))){
					final ImageView relationImage=(ImageView) v.findViewById(R.id.relationImage);
					relationImage.setVisibility(View.VISIBLE);
					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(1000);
					anim.setStartOffset(50);
					anim.setRepeatCount(Animation.INFINITE);
					anim.setRepeatCount(30);
					relationImage.startAnimation(anim);
				}
				imageView.setTag(friend);

				t1 = (TextView) v.findViewById(R.id.text_name);
				TextView t2 = (TextView) v.findViewById(R.id.text_dob);
				imageLoader.DisplayImage(bDayList.getJSONObject(i).getString(
						"picture"), imageView);
				// animBounce keeps only the last photo's animation, and this activity is its
				// listener.
				animBounce = AnimationUtils.loadAnimation(this, R.anim.zoom);
				animBounce.setAnimationListener(this);
				imageView.startAnimation(animBounce);
				// Month photos are width * 2 / 3 square, for example 236 px when width is 355.
				// Today photos add 40, giving 276 px.
				if (isMonth) {
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							(width * 2 / 3), (width * 2 / 3)));
					imageView1.setLayoutParams(new RelativeLayout.LayoutParams(
							(width * 2 / 3), (width * 2 / 3)));
				} else {
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							(width * 2 / 3 + 40), (width * 2 / 3 + 40)));
					imageView1.setLayoutParams(new RelativeLayout.LayoutParams(
							(width * 2 / 3 + 40), (width * 2 / 3 + 40)));
				}
				t1.setTypeface(typeFace);
				if (bDayList.length() == 2) {
					imageView.setScaleType(ScaleType.FIT_XY);
					imageView1.setScaleType(ScaleType.FIT_XY);
				} else {
					imageView.setScaleType(ScaleType.FIT_XY);
					imageView1.setScaleType(ScaleType.FIT_XY);
				}
				// If this friend's images are already in preferences, the selection is stored and
				// card choice opens directly. Otherwise, when online, DownloadFbImagesAsyncTask
				// fetches them for category "3". In every case the birthday category and the
				// friend's id and name are saved first.
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v1) {
						TempData temp = (TempData) v1.getTag();
						final String friendImages = Common.getPrefrenceValue("images"
								+ temp.getToday_fb_id(), Login.this);
						Common.saveStringPrefrence("selectedCategoryId", "3", Login.this);
						Common.saveStringPrefrence("selectedCategoryName",
								"HAPPY BIRTHDAY", Login.this);
						Common.storeFbFriendsToPref(
								temp.getToday_fb_id(),Login.this);
						Common.saveStringPrefrence("friendFbId", temp.getToday_fb_id(), Login.this);
						Common.saveStringPrefrence("friendFbName", temp.getToday_fb_name(), Login.this);
						// The picture is committed before branching, so both paths find it in
						// preferences.
						editor_preference.putString("picture", temp.getToday_fb_picture()).commit();
						if (friendImages != null && !friendImages.equalsIgnoreCase("")) {
							TempData.getInstance().setNewfriend_count(0);
							editor_preference.remove("albumfriends");
							editor_preference.putString("picture", temp.getToday_fb_picture());
							editor_preference.putString("fb_id",
									temp.getToday_fb_id());
							editor_preference.putString("fb_relation", temp.getToday_Relationship());
							editor_preference.putString("fb_age",temp.getToday_age());
							Common.saveStringPrefrence("friendFbName", temp.getToday_fb_name(), Login.this);
							editor_preference.putString("gender", temp.getToday_gender());
							editor_preference.commit();
							Intent intent;
							intent = new Intent(Login.this,
									List_of_CardsActivity.class);
							TempData.getInstance().setShowFBFriendName(true);
							TempData.getInstance().setFriendSelected(true);
							intent.putExtra("show_name", true);
							intent.putExtra("fbId", temp.getToday_fb_id());
							intent.putExtra("fbRelation", temp.getToday_Relationship());

							Common.saveStringPrefrence("selectedCategoryId", "3", Login.this);
							Common.saveStringPrefrence("selectedCategoryName",
									"HAPPY BIRTHDAY", Login.this);
							startActivity(intent);
						} else {
							if (Common.isOnline(Login.this)) {
								DownloadFbImagesAsyncTask fbImage = new DownloadFbImagesAsyncTask(
										temp.getToday_fb_id(),
										temp.getToday_fb_name(), "3",
										temp.getToday_Relationship(), Login.this);
								fbImage.execute();
							} else {
								Common.noNetConnection(Login.this);
							}
						}

					}
				});
				String name = bDayList
						.getJSONObject(i).getString("name");
				String Db = bDayList.getJSONObject(i)
						.getString("birthDate");
				t1.setText(name);
				t2.setText(Db);
				tableRow.addView(v);
				// A month row is attached to the table when it is created, so cells added to it
				// later still appear.
				if (isMonth && (i % 4 == 0)) {
					tableLayout.addView(tableRow);
				} else {
					if (isMonth && (bDayList.length() <= 3)) {
						tableLayout.addView(tableRow);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		tableRow.setGravity(Gravity.LEFT);
		// The single non-month row is attached only once all of its cells are in place.
		if (!isMonth)
			tableLayout.addView(tableRow);
		AnimationFactory.flipTransition(viewf, AnimationFactory.FlipDirection.RIGHT_LEFT);
	}
	private void applyBackgroundColors() {
		
	}
	@Override
	public void onClick(View v) {
		onClickPostStatusUpdate();
		switch(v.getId()){
		case R.id.updatefrndlist:
			if(Common.isOnline(this))
				new UpdateFriendList().execute();
			break;
		case R.id.hola_l:
			if(Common.isOnline(this)){
			Intent intent = new Intent(Login.this,FriendsListActivity.class);
			startActivity(intent);
			}
			else{
				Common.noNetConnection(this);
			}
			break;
		case R.id.not_l:
			if(Common.isOnline(this)){
			// "no" becomes "yes" ("On"), and any other value, "" included, becomes "no" ("Off").
			// The field changes before the server confirms, and BirthdayNotication sends the new
			// value.
			if (notification_status.equalsIgnoreCase("no")) {
				notification_status = "yes";
				appnotification="On";
			} else {
				notification_status = "no";
				appnotification="Off";
			}
			new BirthdayNotication().execute();
			}
			else{
				Common.noNetConnection(this);
			}
			break;
		case R.id.text:
			if(Common.isOnline(this))
				new UpdateFriendList().execute();	
			else{
				Common.noNetConnection(this);
			}
			break;
		case R.id.more:
			Intent settings=new Intent(this,SettingsActivity.class);
			startActivity(settings);
			break;
		case R.id.privacy_l:
			if(Common.isOnline(this)){
				// The privacy page opens through a generic VIEW intent. All three privacy ids
				// behave the same way.
				Intent intent= new Intent("android.intent.action.VIEW",
						Uri.parse("https://app.greetings.example/privacy.html"));
				startActivity(intent);
			}
			else{
				Common.noNetConnection(this);
			}
			break;
		case R.id.privacy_img:
			if(Common.isOnline(this)){
				Intent intent= new Intent("android.intent.action.VIEW",
						Uri.parse("https://app.greetings.example/privacy.html"));
				startActivity(intent);
			}
			else{
				Common.noNetConnection(this);
			}
			break;
		case R.id.privacy_text:
			if(Common.isOnline(this)){
				Intent intent= new Intent("android.intent.action.VIEW",
						Uri.parse("https://app.greetings.example/privacy.html"));
				startActivity(intent);
			}
			else{
				Common.noNetConnection(this);
			}
			break;
		}

	}
	/**
	 * Sends the chosen notification_status with the userId to the backend and saves the outcome to
	 * preferences.
	 */
	class BirthdayNotication extends AsyncTask<Void, Void, Void> {
		private String serverResponse;
		JSONObject jsonResponse;

		public void onPreExecute() {
			super.onPreExecute();
			// The message reads, for example, "Turning On...", built from appnotification.
			showProgress("App Notification", "Turning "+appnotification+"...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonData = new JSONObject();
			try {
				Log.i("BirthdayNotication doInBackground ", "we do not have data *****");
				jsonData.put("notificationStatus", notification_status);
				jsonData.put("userId",	Common.getPrefrenceValue("userId", Login.this));
				serverResponse = ReusableMethods.postRequest(
						Common.getPrefrenceValue("VCASURL", Login.this)+ "hola/changeNotificationStatus", jsonData, Login.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissProgress();
			try{
				// A "500" or "false" status shows its dialog and returns, so nothing is saved.
				if(serverResponse!=null){
					jsonResponse= new JSONObject(serverResponse);
					if(jsonResponse.has("statusCode")&&jsonResponse.getString("statusCode").equals("500")){
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate), jsonResponse.getString("statusMessage"), Login.this);
						return;
					}
					else if(jsonResponse.has("statusCode")&&jsonResponse.getString("statusCode").equals("false")){
						Common.getAlertDialog( "Server Timed out", getString(R.string.Falseresponce), Login.this);  

						return;
					}
				}
				if(serverResponse!=null){
					final String status = jsonResponse
							.getString("statusCode");
					// The else pairs only with the "no" test. notify is set to black whenever the
					// status is not "true" or the new state is not "no", and that includes a
					// successful switch to "yes".
					if (status.equalsIgnoreCase("true")&&notification_status.equals("yes")) {
						shared_pref_edit.putString("notificationStatus", "yes");
						shared_pref_edit.commit();
					}
					if (status.equalsIgnoreCase("true")&&notification_status.equals("no")) {
						shared_pref_edit.putString("notificationStatus", "no");
						shared_pref_edit.commit();
					}
					else{
						shared_edit.putString("notify", "black");
						shared_edit.commit();
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}			
		}

	}

	protected void showProgress(String title, String message) {
		// Replaces mProgressDialog with a non-cancelable spinner that shows only the message, and
		// dismissProgress closes it again.
		mProgressDialog = CustomProgressDialog.getDialog(Login.this, message);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	protected void dismissProgress() {
		// Dismisses only a dialog that is showing and still has a window. An
		// IllegalArgumentException from a detached window is ignored.
		if (mProgressDialog != null && mProgressDialog.isShowing() && mProgressDialog.getWindow() != null) {
			try{
				mProgressDialog.dismiss();
			}catch(IllegalArgumentException e){
			}
		}
		// Clearing the reference makes a second call a no-op.
		mProgressDialog = null;
	}	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animBounce) {
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	/**
	 * Asks the backend to refresh the user's Facebook friends and caches the reply when it holds a
	 * friends list.
	 */
	class UpdateFriendList extends AsyncTask<Void, Void, Void> {
		JSONObject post_json, jsonResponse = null; 
		String post_url = null,post_responce = null;
		JSONArray jsonarray = null;
		Intent intent;
		public void onPreExecute() {
			super.onPreExecute();
			showProgress("Synchronizing FriendList", "Updating Friends");
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject();
				post_url = Common.getPrefrenceValue("VCASURL", Login.this)+ "hola/updateFacebookFriends";
				json.put("userId",	Common.getPrefrenceValue("userId", Login.this));
				post_responce = ReusableMethods.postRequest(post_url,json, Login.this);	
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			} 
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result); 
			dismissProgress();
			if(post_responce!=null){  
				try {
					// A reply that is not JSON throws here and is logged. The else branch below
					// then fails to parse it again, so no toast appears.
					jsonResponse = new JSONObject(post_responce);
					if(jsonResponse.has("statusCode")&&jsonResponse.getString("statusCode").equals("500")){
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate), jsonResponse.getString("statusMessage"), Login.this);
						return;
					}
					else if(jsonResponse.has("statusCode")&&jsonResponse.getString("statusCode").equals("false")){
						Common.getAlertDialog( "Server Timed out", getString(R.string.Falseresponce), Login.this);  
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (post_responce == null) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Login.this);
				builder1.setMessage(getResources().getString(R.string.responsenull));
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						dialog.cancel();
					}
				});
				final AlertDialog alert11 = builder1.create();
				alert11.show();
			} 
			else { 
				try {
					JSONObject jsonResponse = new JSONObject(post_responce);
					// The whole reply is cached under prefFbFriendsList only when statusCode is
					// "true" and friendsList exists. The toast shows for any reply that parses.
					if (jsonResponse.has("statusCode")&& jsonResponse.getString("statusCode").equalsIgnoreCase("true")) {
                        if(jsonResponse.has("friendsList")){
							Common.saveStringPrefrence("prefFbFriendsList",post_responce,Login.this);
							};
						}
						Toast.makeText(Login.this,"Friendlist is updated",Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Loads the upcoming-event categories, cached for one day, and shows the first category's
	 * image as a full-width banner. A timer then cycles the banner through every category URL.
	 */
	class UpComingEvents extends AsyncTask<Void, Void, Void> {
		ProgressDialog upComingDialog = null;
		JSONObject jsonResponse = null;
		String serverResponse = null;
		JSONArray categoryArray;
		String[] categoryUrls;

		/**
		 * i is the build-loop index. currentimageindex is the slideshow position, which the
		 * timer's runnable advances.
		 */
		private int i = 0;
		private int currentimageindex = 0;
		ImageLoader loader;
		private ImageView upcoming1;
		Intent intent;
		@Override
		public void onPreExecute() {
			upComingDialog = CustomProgressDialog.getDialog(Login.this, "Upcoming events...");
			upComingDialog.setIndeterminate(true);
			upComingDialog.setCancelable(false);
			if (upComingDialog != null) {
				if (!upComingDialog.isShowing()) {
					// The dialog is shown inside a try because the activity's window may already
					// be gone, which throws BadTokenException.
					try {
						upComingDialog.show();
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
			
			String prefUpcomingDate=Common.getPrefrenceValue("deviceDateUpcoming",Login.this);
			try {	
				// The server is called when no date is stored or the stored date differs from
				// today. Otherwise the saved reply is reused without network access.
				if(prefUpcomingDate.equalsIgnoreCase("")||!(prefUpcomingDate.equalsIgnoreCase(deviceDate))){
					Log.i("UpComingEvents doInBackground", "we have no data calling  server***");

					JSONObject json = new JSONObject();
					json.put("action", "getCategoriesList");
					json.put("eventType", "upcoming");
					json.put("userId",Common.getPrefrenceValue("userId", Login.this));
					// This call uses the separate HOLAURL base with the categories action for
					// upcoming events.
					serverResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", Login.this) + "scripts/mobile_card_master_service.php", json, Login.this); 
					try {
						if (serverResponse != null && !serverResponse.equalsIgnoreCase("")) {
                               
								final JSONObject jo = new JSONObject(serverResponse);
								// Only a "200" reply is cached with today's date. Any other reply
								// is still used for display this time, and the next load asks the
								// server again.
								if(jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")){
									Common.saveStringPrefrence("prefUpComingEvents", serverResponse, Login.this);
									Common.saveStringPrefrence("deviceDateUpcoming",String.valueOf(deviceDate), Login.this);
								}
							} 

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					serverResponse=Common.getPrefrenceValue("prefUpComingEvents", Login.this);
					Log.i("UpComingEvents doInBackground", "We have data already" + serverResponse);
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
			super.onPostExecute(result);
			if (upComingDialog != null) {
				if (upComingDialog.isShowing()) {
					try {
						upComingDialog.dismiss();
					} catch (BadTokenException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			}
			// A null reply gives the same Timed Out prompt as the login task.
			if (serverResponse == null) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Login.this);
				builder1.setMessage("Timed Out");
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						Intent intent = new Intent(Login.this, MainActivity.class);
						intent.putExtra("clearCache", true);
						startActivity(intent);
					} 
				});
				builder1.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				final AlertDialog alert11 = builder1.create();
				alert11.show();
			} else {
				try {
					jsonResponse = new JSONObject(serverResponse);

					if (jsonResponse.has("statusCode")&& jsonResponse.getString("statusCode").equals("500")){
						Common.getAlertDialog(
								getResources().getString(
										R.string.softwareupdate),
										jsonResponse.getString("statusMessage"), Login.this);
					} else if (jsonResponse.has("statusCode")
							&& jsonResponse.getString("statusCode").equals("false")) {
						Common.getAlertDialog("Server Timed Out",
								jsonResponse.getString("statusMessage"), Login.this);
					} else {
						JSONObject categoryJson = null;
						if (jsonResponse.has("categories")) {
							categoryJson = jsonResponse.getJSONObject("categories");
						}

						// The category array is null when either the categories object or its
						// category key is missing, and that null leads to the empty-section
						// branch.
						categoryArray = categoryJson != null && categoryJson.has("category") ? categoryJson.getJSONArray("category") : null;

						if (categoryArray != null && categoryArray.length() > 0) {
							// categoryUrls gets one slot per category, filled in the loop and read
							// by the slideshow runnable.
							categoryUrls = new String[categoryArray.length()];
							upcomingText.setVisibility(View.VISIBLE);

							// The row ends up holding only the first category's cell. Later
							// iterations add only their URL.
							TableRow tableRow = new TableRow(getApplicationContext());
							android.widget.TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							tableRow.setLayoutParams(lp);
							tableRow.setGravity(Gravity.LEFT);
							i = 0;
							while (i <= categoryArray.length() - 1) {

								TempData temp = new TempData();

								temp.setDashbord_categoryname(categoryArray
										.getJSONObject(i).getString(
												"categoryName"));
								temp.setDashbord_categoryUrl(categoryArray
										.getJSONObject(i).getString(
												"categoryUrl"));
								temp.setDashbord_categoryId(categoryArray
										.getJSONObject(i).getString("categoryId"));
								temp.setTemplateCount(categoryArray.getJSONObject(i)
										.getInt("templateCount"));

								try {

									categoryUrls[i] = categoryArray
											.getJSONObject(i).getString(
													"categoryUrl");
									LayoutInflater inflator = getLayoutInflater();
									View v = inflator.inflate(
											R.layout.relative, null);
									// The IS_IN_SESSION extra hides the cell.
									if (getIntent().getBooleanExtra(
											IS_IN_SESSION, false)) {
										v.setVisibility(View.GONE);
									} 
									ImageView transperentimage = (ImageView) v
											.findViewById(R.id.blacktrans);
									transperentimage
									.setVisibility(View.GONE);
									// upcoming1 is bound to the first cell's image. Every later
									// iteration updates that same view.
									if (i == 0) {

										upcoming1 = (ImageView) v
												.findViewById(R.id.dynamicimage);
									}
									upcoming1.setTag(temp);
									ImageView transperentimage1 = (ImageView) v
											.findViewById(R.id.blacktrans);
									transperentimage1
									.setVisibility(View.GONE);

									final Runnable mUpdateResults = new Runnable() {
										public void run() {
											AnimateandSlideShow();
										}

										private void AnimateandSlideShow() {

											try {
												// Shows the URL at the current position, stretched
												// to display width by width / 3 high, for example
												// 1080 by 118 px.
												imageLoader.DisplayImage(categoryUrls[currentimageindex],
														upcoming1);
												upcoming1.setScaleType(ScaleType.FIT_XY);

												upcoming1.setLayoutParams(new RelativeLayout.LayoutParams(mDisplay.getWidth(), width / 3));
												// currentimageindex is read when the runnable runs,
												// not when it is created, so the click handler
												// targets the category shown at that moment; the
												// next run shows the next category.
												upcoming1.setOnClickListener(new UpcomingBirthdayClickHandler(categoryArray,currentimageindex));
												// The position wraps, so with three URLs the banner
												// shows 0, 1, 2, 0 and so on.
												currentimageindex = (currentimageindex + 1) % categoryUrls.length;


											} catch (Exception e) {
												e.printStackTrace();
											}
											// Each banner change fades in.
											Animation rotateimage = AnimationUtils
													.loadAnimation(Login.this,
															R.anim.fade_in);

											upcoming1
											.startAnimation(rotateimage);



										}
									};
									int period=6000;

									// One timer task, scheduled with the first category, posts a
									// slideshow update every 6 seconds on the shared timer, which
									// is never cancelled.
									if (i == 0) timer.scheduleAtFixedRate(new TimerTask() {
										@Override
										public void run() {
											// post a runnable to the handler	
											mHandler.post(mUpdateResults);
										}
									}, 0,period); 
									TextView  t1= (TextView) v
											.findViewById(R.id.text_name);
									TextView t2 = (TextView) v
											.findViewById(R.id.text_dob);
									// The name and date labels of the reused cell layout are
									// hidden for banners.
									t1.setVisibility(View.INVISIBLE);
									t2.setVisibility(View.INVISIBLE);
									if (i == 0) {
										tableRow.addView(v);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								i++;
							}
							((LinearLayout) upcomingText.getParent()).addView(tableRow, ((LinearLayout) upcomingText.getParent()).indexOfChild(upcomingText) + 1);
						}else{
							// Counts this empty section toward the shared no-occasions threshold.
							count++;
							if(count==4){
								nofriend_ocations.setVisibility(View.VISIBLE);
							}
							upcomingText.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Keeps the category array and the index that was showing when the banner's listener was set.
	 */
	class UpcomingBirthdayClickHandler implements OnClickListener {
		private JSONArray categoryArray;
		private int currentimageindex;

		public UpcomingBirthdayClickHandler(JSONArray p_categoryArray,int p_currentimageindex) {
			categoryArray = p_categoryArray;
			currentimageindex = p_currentimageindex;
		}

		@Override
		public void onClick(View arg0) {
			int cardCount = 0;
			try {
				// A missing templateCount leaves cardCount at 0, so that category is treated as
				// having no cards.
				cardCount = categoryArray.getJSONObject(currentimageindex).getInt("templateCount");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// An empty category only shows a note. Otherwise the selected category goes to
			// TempData and preferences, and the friend picker opens for it.
			if (cardCount < 1) {
				Common.alertBox("Note",getResources().getString(R.string.nocardsincategory),Login.this);
			} else {
				TempData.getInstance().setNewfriend_count(0);
				editor_preference.remove("albumfriends");
				editor_preference.commit();

				try {
					// parseInt needs categoryId to be a numeric string.
					TempData.getInstance().setDyn_categiry_id(Integer.parseInt(categoryArray.getJSONObject(currentimageindex).getString("categoryId")));

					Common.saveStringPrefrence("selectedCategoryId", categoryArray.getJSONObject(currentimageindex).getString("categoryId"), Login.this);
					Common.saveStringPrefrence("selectedCategoryName", categoryArray.getJSONObject(currentimageindex).getString("categoryName"), Login.this);
					Intent intent = new Intent(Login.this,FaceBookFriendsActivity.class);
					intent.putExtra("navigationFrom", "designcards");
					intent.putExtra("categoryId", categoryArray.getJSONObject(currentimageindex).getString("categoryId"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	private class BirthdayAnimationListener1 implements AnimationListener {
		private String[] categoryUrls;
		private int currentimageindex;
		private ImageView upcoming1;

		public BirthdayAnimationListener1(String[] p_categoryUrls,
				int p_currentimageindex, ImageView p_upcoming1) {
			categoryUrls = p_categoryUrls;
			currentimageindex = p_currentimageindex;
			upcoming1 = p_upcoming1;
		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {

			if ((categoryUrls.length - 1) == currentimageindex) {
				currentimageindex = 0;
			} else {
				currentimageindex++;
			}

			imageLoader.DisplayImage(categoryUrls[currentimageindex],
					upcoming1);

		}

	}
	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for this activity, paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Posts the userId to the logout endpoint, then removes userId from "MyShared_Data" whatever
	 * the reply, before showing any "500" or "false" dialog.
	 */
	class Notification_status extends AsyncTask<Void, Void, Void> {
		private JSONObject json;
		private String serverResponse;
		private JSONObject jsonResponse;

		public void onPreExecute() {
			super.onPreExecute();
			// Reopens the preference file and replaces the shared editor_preference field with a
			// fresh editor, which onPostExecute uses to remove userId.
			shared_preference=getSharedPreferences("MyShared_Data", MODE_PRIVATE);
			editor_preference=shared_preference.edit();
		}
		@Override
		protected Void doInBackground(Void... params) {
			json=new JSONObject();
			try {
				json.put("userId", Common.getPrefrenceValue("userId", Login.this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			serverResponse = ReusableMethods.postRequest(
					Common.getPrefrenceValue("VCASURL", Login.this) + "hola/logout",json, Login.this);
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			editor_preference.remove("userId");
			editor_preference.commit();
			try {
				 
				jsonResponse = new JSONObject(serverResponse);
				if (jsonResponse.has("statusCode")
						&& jsonResponse.getString("statusCode").equals("500")) {
					Common.getAlertDialog(
							getResources().getString(R.string.softwareupdate),
							jsonResponse.getString("statusMessage"), Login.this);
				} else if (jsonResponse.has("statusCode")
						&& jsonResponse.getString("statusCode").equals("false")) {
					Common.getAlertDialog("Server Timed out",
							getString(R.string.Falseresponce), Login.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
