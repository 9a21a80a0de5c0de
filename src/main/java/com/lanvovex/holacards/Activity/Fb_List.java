/*
 * Lists Facebook photo albums and hands a chosen picture on to MaskCropActivity for cropping. When
 * the "myfbimages" extra equals "myfbimages", the user's own albums are used: from the cached
 * prefMyFbImages preference, or else fetched in the background and then cached. Otherwise a
 * friend's albums are read only from preferences. Either way the JSON string goes through
 * GetFbAlbums, which stores it in Responce_from_Server, parses it with
 * Common.formatFbAlbumsResponse and binds it to FbAlbumListAdapter. A bitmap returned under
 * request code 2 goes to getImage, which writes it to disk and starts the crop screen.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.FbAlbumListAdapter;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Fb_List extends Activity {

	/**
	 * Responce_from_Server is shared state: getFblist sets it, and GetFbAlbums overwrites it on
	 * its worker thread before onPostExecute parses it on the UI thread.
	 */
	@SuppressWarnings("unused")
	private String fb_id, Responce_from_Server, token, file_name;
	private GridView grid;
	private ListView fbalbumlist;
	private SharedPreferences sharedpreference_data;

	private String myfbimages;
	TextView fb_list;
	/**
	 * Stays 0 when the "pageCount" extra is absent; a nonzero value makes getImage look up a page
	 * overlay and is forwarded to the adapter and the crop screen.
	 */
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_list);
		findViewById(R.id.send).setVisibility(View.GONE);

		if (getIntent().getExtras() !=null && getIntent().getExtras().containsKey("pageCount")) {
			pageCount=getIntent().getExtras().getInt("pageCount");
		}


		String deviceDate = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
		System.out.println("date *******" + deviceDate);

		// The same "MyShared_Data" file holds my_fb_id and
		// access_token, read just below.
		sharedpreference_data = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedpreference_data.edit();
		edit.putString("webmessage", file_name);
		edit.commit();

		grid = (GridView) findViewById(R.id.gridView1);
		fbalbumlist = (ListView) findViewById(R.id.fbalbumlist);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		fb_id = sharedpreference_data.getString("my_fb_id", "");
		token = sharedpreference_data.getString("access_token", "");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ProgressDialog dialog = CustomProgressDialog.getDialog(Fb_List.this, "");

		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		if (getIntent().getExtras() != null &&  getIntent().getExtras().containsKey("myfbimages")) {
			myfbimages = getIntent().getExtras().getString("myfbimages");
		}

		// Reuses the in-memory Facebook session, or tries to restore one from the SDK's cache when
		// none is active yet.
		Session session = Session.getActiveSession();
		if (session == null) {
			session = Session.openActiveSessionFromCache(this);
		}

		// Only the own-images path needs an open session; the friend path never touches the
		// network.
		if (myfbimages != null && myfbimages.equalsIgnoreCase("myfbimages")) {

				if(session != null && session.isOpened()){
					getFblist();
			} else {
				Toast.makeText(this, "Session is Lost Please Relogin",	2000).show();
				Common.openFacebookSession(this, "fb_list");
			}
		} else {
			// The key is built by appending the friend's id, so friendFbId "123" reads
			// "FriendFaceBookImages123"; the second task argument is never read by doInBackground.
			String FacebookImageResponce = Common.getPrefrenceValue("FriendFaceBookImages"+ Common.getPrefrenceValue("friendFbId", Fb_List.this), Fb_List.this);
 			GetFbAlbums getfbalbums = new GetFbAlbums();
			getfbalbums.execute(FacebookImageResponce, "MyFacebookImages");
 		}
	}

	/**
	 * Does nothing but show the no-connection notice when offline; otherwise it picks a cached or
	 * empty response and always starts GetFbAlbums.
	 */
	public void getFblist() {
		if (Common.isOnline(Fb_List.this)) {
 			// Both tests check for a non-empty cached value, so any earlier successful fetch is
 			// reused without a network call.
 			if (!Common.getPrefrenceValue("prefMyFbImages", this).equals("") && Common.getPrefrenceValue("prefMyFbImages", this).length() > 0) {
				Responce_from_Server = Common.getPrefrenceValue("prefMyFbImages", this);
			} else {
				if (!fb_id.equals("") && !token.equals("")) {
					// An empty response makes GetFbAlbums fetch the list from Facebook
					Responce_from_Server = "";
				}

			}

			GetFbAlbums getfbalbums = new GetFbAlbums();
			getfbalbums.execute(Responce_from_Server, "FbImg");
		} else {
			Common.noNetConnection(Fb_List.this);
		}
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
	 * Takes par[0] as the album JSON string; an empty string triggers a fetch, and any other
	 * string is used as is.
	 */
	public class GetFbAlbums extends AsyncTask<Object, Void, Void> {
		private ProgressDialog dialog;
		private String is_from_drafts = "no";
		private String draftName = null;

		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.getDialog(Fb_List.this, "Loading...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			// Each run shows its own dialog, which onPostExecute dismisses.
			if (dialog != null && !dialog.isShowing()) {
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... par) {
			Responce_from_Server = (String) par[0];

			if (Responce_from_Server == "") {
				fb_id = sharedpreference_data.getString("my_fb_id", "");
				token = sharedpreference_data.getString("access_token", "");
				// Caches the fetched list under prefMyFbImages, so the next getFblist call takes
				// the cached branch instead.
				Responce_from_Server = ReusableMethods.getFacebookAlbums(token, Fb_List.this, fb_id);
 				System.out.println("MyData In else");
				Common.saveStringPrefrence("prefMyFbImages", Responce_from_Server, Fb_List.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Parsing first confirms the string is a JSON object; on invalid or null input the
				// exception skips the adapter, but the dialog below is still dismissed because
				// that code sits outside the try.
				JSONObject jobject = new JSONObject(Responce_from_Server);
				System.out.println("Responce" + jobject);
				ArrayList<TempData> Saved_Data = Common.formatFbAlbumsResponse(Responce_from_Server);

				// Without the extra, the adapter receives "no" and a null draft name.
				if (getIntent().hasExtra("is_from_drafts")) {
					is_from_drafts = getIntent().getExtras().getString("is_from_drafts");
					draftName = getIntent().getExtras().getString("draftName");
				}
				// A null result from formatFbAlbumsResponse leaves the list with no adapter set.
				if (Saved_Data != null) {
					FbAlbumListAdapter adapter = new FbAlbumListAdapter(Fb_List.this, Saved_Data, token,pageCount, is_from_drafts, draftName);
					fbalbumlist.setAdapter(adapter);
				}

			} catch (JSONException e) {
				e.printStackTrace();
 			} catch (Exception e){
				
			}

			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			super.onPostExecute(result);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// For request code 2 with RESULT_OK, a Bitmap stored under the "data" extra is passed to
		// getImage; a missing or non-Bitmap value is only logged.
		case 2:
			if (resultCode == RESULT_OK) {
				try{
				Bundle extras = data.getExtras();
				if (extras != null) {
					try {
 						Bitmap img = (Bitmap) data.getExtras().get("data");
						getImage(img);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		// Every result, whatever its request code, is forwarded to the active Facebook session so
		// that it can process its own login results.
		Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Slides a view in from one parent width to the right (+1.0) to its place (0.0) over 240 ms,
	 * speeding up as it goes.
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

	/**
	 * Starts one parent width to the left (-1.0) and moves to 0.0, so the view enters from the
	 * left over 240 ms.
	 */
	public Animation outToRightAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(240);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public class GetMyFbImages extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... par) {
			Responce_from_Server = (String) par[0];
 			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				JSONObject jobject = new JSONObject(Responce_from_Server);
				System.out.println("Responce" + jobject);

				if (Common.formatFbImagesResponse(Responce_from_Server) != null) {

					FbListAdapter1 recived_gridAdapter = new FbListAdapter1(Fb_List.this, Common.formatFbImagesResponse(Responce_from_Server), token) {
						@Override
						public void doCrop(final Bitmap bmp) {
							getImage(bmp);
						}
					};
					grid.setAdapter(recived_gridAdapter);
 				}

			} catch (JSONException e) {
				e.printStackTrace();
 			} catch (Exception ex) {
				
			}

			super.onPostExecute(result);

		}
	}

	/**
	 * Closes the screen directly.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Saves the bitmap and opens the crop screen. The overlay path is set only when pageCount is
	 * nonzero and templateObject is non-empty; otherwise an empty path is sent. For example,
	 * templateId "7" and pageCount 2 give SDCARD_PATH + SDCARD_TEMPLATES_PATH +
	 * "Template7/overlay2.png".
	 */
	private void getImage(Bitmap bmp) {

		String filename;

		File fl = null;
		String imagePath="";
		System.out.println("pageCount is=========>>>>>>>>>>" +pageCount);

		if(pageCount!=0){
			String templateObjectString = Common.getPrefrenceValue("templateObject", this);

			if (!templateObjectString.equalsIgnoreCase("")) {
				JSONObject templateObject;
                // Without a templateId the path becomes ".../Template/overlay2.png".
                String templaet_id="";
				try {
					templateObject = new JSONObject(templateObjectString);
					if (templateObject.has("templateId")) {
						templaet_id=templateObject.getString("templateId");
					}

					imagePath = Common.SDCARD_PATH+Common.SDCARD_TEMPLATES_PATH+"Template"+ templaet_id+"/overlay"+pageCount+".png";

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		// fl is only printed for logging; the crop screen gets imagePath as a string.
		fl = new File(imagePath);

		String extstoragedir = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH;

		// The name is fixed, so every pick overwrites the previous backgroundImage.png in the
		// unzipped folder.
		filename = "backgroundImage.png";

		File file = new File(extstoragedir,filename);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 is ignored by Bitmap.compress.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so the file handle is released even when compression
			// fails.
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable ignore) {
			}
		}
		try {
			System.out.println("bitmap" + fl);
			// The crop screen gets the saved file's path rather than the Bitmap. This screen then
			// finishes, so leaving the crop screen does not come back here.
			Intent intent = new Intent(Fb_List.this, MaskCropActivity.class);
			intent.putExtra("crop", 1);
			intent.putExtra("overLayPath", imagePath);
			intent.putExtra("bitmap", file.getAbsolutePath());
			System.out.println("fileName" + file_name);
			intent.putExtra("class", "Fb_List");
			intent.putExtra("pageCount", pageCount);
			intent.putExtra("fileName", file_name);
			startActivity(intent);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
