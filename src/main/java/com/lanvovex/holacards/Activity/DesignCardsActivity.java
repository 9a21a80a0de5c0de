/*
 * An activity embedded in a parent activity lists card-design categories fetched from the server.
 * onCreate handles the one-time database setup and computes today's date. It also reads the
 * previously saved sync date, clears the "Pefers" preferences and the image cache, and starts
 * GetCategoriesList when the device is online or a stored "prefDesignCards" response exists. The
 * task posts the request off the UI thread and stores the response and date. Back on the UI thread
 * it turns the categories into TempData rows for DesignCardAdapter, or shows an alert or a
 * blinking empty-state message.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.DesignCardAdapter;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.DataBaseHandler;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignCardsActivity extends Activity {
	private ArrayList<TempData> categories;
	private ListView listviewDetails;
	private TextView text_no_info;
	private String deviceDate, deviceDateDesignCards;
	ImageView image, image1;
	LinearLayout view_parent;
	HorizontalListView hlistview;

	@Override
	public void onBackPressed () {
		// Back is forwarded to the parent, so this activity must run inside one. Without a parent,
		// getParent() is null and this call throws.
		getParent().onBackPressed();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designcardlist);
		//to create database for the first time application is installed
		if (Common.isDefaultDatabaseCreated("default_db", this)) {
			DataBaseHandler db = new DataBaseHandler(this);
			Common.saveDefaultDatabaseCreation("default_db", false, this);
		}

		// Today's date, for example "2026-12-05", is the value compared against the saved date;
		// blanking it on a cache clear or a new-card notification makes it differ from any saved day.
		deviceDate=String.format("%tF", Calendar.getInstance());
		// The cache-clear flag is read from the parent's intent, while the notification flag below
		// comes from this activity's own intent.
		if(getParent().getIntent().getBooleanExtra("clearCache",false))
			deviceDate="";
		if(getIntent().getBooleanExtra("newCardNotification",false))
			deviceDate="";
		// The previous sync date is captured here, before the background task overwrites the same
		// preference with deviceDate. This lets the adapter compare the old date with today's.
		deviceDateDesignCards = Common.getPrefrenceValue("deviceDateDesignCards",this);
		// Clears every entry in the "Pefers" preference file on each creation.
		clearingSharedPreference();
		
		ImageLoader imageloaader = new ImageLoader(this);
		imageloaader.clearCache();

		this.text_no_info = (TextView) findViewById(R.id.text_no_info);
		
		LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		this.listviewDetails = (ListView) findViewById(R.id.dsgnlistview);
		this.categories = new ArrayList<TempData>();

		// With no connection and no stored response, only the no-connection message is shown and
		// no request is made.
		if (Common.isOnline(this) || !Common.getPrefrenceValue("prefDesignCards",this).equals("")){
			new GetCategoriesList().execute();
		}else{
			this.text_no_info.setText(R.string.noconnection);
			this.text_no_info.setVisibility(View.VISIBLE);
		}

	}
	
	
	private void clearingSharedPreference() {
		SharedPreferences sharedpreference_data3 =getSharedPreferences("Pefers", MODE_PRIVATE);
		SharedPreferences.Editor editor4 = sharedpreference_data3.edit();
		editor4.clear().commit();
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Loads the category hierarchy with one server request. Every outcome, including success, a
	 * server status error, a null response and a parse failure, is reported on the UI thread in
	 * onPostExecute.
	 */
	class GetCategoriesList extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private String serverResponse = null;
		JSONObject jsonResponse = null;

		private GetCategoriesList() {}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user. show() is wrapped because it can throw
			// BadTokenException when the activity window is no longer valid.
			dialog = CustomProgressDialog.getDialog(DesignCardsActivity.this,"Loading cards...Hang on!");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			if(dialog!=null && !dialog.isShowing())
	        {
	            try {
	            	dialog.show();
	            } catch (BadTokenException e) {
	                e.printStackTrace();
	            }
	            catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
			
		}

		@Override
		protected Void doInBackground(Void... param) {
			Log.i("GetCategoriesList doInBackground", "We have no data calling to server");
			 try{

				 JSONObject request = new JSONObject();
				 // The request always asks for the full hierarchy, with an empty lastSync and
				 // eventType and groupId 1.
				 request.put("action", "getCategoryHirarchyList");
				 request.put("versionNumber","3.0" );
				 request.put("lastSync", "");
				 request.put("eventType", "");
				 request.put("groupId",1);

				 // The endpoint is the base URL stored under "HOLAURL" plus the script path. Any
				 // exception here is printed and swallowed, leaving serverResponse null, which
				 // leads to the "response null" alert.
				 serverResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL",DesignCardsActivity.this)+"scripts/web_app_services.php", request, DesignCardsActivity.this);
				 Common.saveStringPrefrence("prefDesignCards", serverResponse,DesignCardsActivity.this);
				 // When deviceDate was blanked, an empty string is saved. On the next launch that
				 // empty value is what gets compared against today's date.
				 Common.saveStringPrefrence("deviceDateDesignCards", String.valueOf(deviceDate),DesignCardsActivity.this);

			 }catch(NullPointerException e){
				 e.printStackTrace();
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			return null;
		}

		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			if(serverResponse!=null && !serverResponse.equalsIgnoreCase("")){
				try {
					jsonResponse=new JSONObject(serverResponse) ;
					// A statusCode of "500" shows a software-update alert with the server's
					// message. "false" shows a timeout alert. Both dismiss the progress dialog
					// themselves and return before any list is built.
					if(jsonResponse.has("statusCode") && jsonResponse.getString("statusCode").equals("500")){
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate),jsonResponse.getString("statusMessage"),DesignCardsActivity.this);
						return;
					}else if(jsonResponse.has("statusCode") && jsonResponse.getString("statusCode").equals("false")){
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
						Common.getAlertDialog("Server Timed Out", jsonResponse.getString("statusMessage"),DesignCardsActivity.this);
						return;
					}

					JSONArray categoryJsonn = null;
					// If the response has no "categories" array, the blinking no-info text is
					// shown instead of the list.
					if(jsonResponse.has("categories")){
						categoryJsonn = jsonResponse
								.getJSONArray("categories");
					}
					if(categoryJsonn!=null){

						// The adapter is rebuilt and set on each pass, so the one set last covers
						// every category kept. With an empty array, no adapter is ever set.
						for (int j = 0; j < categoryJsonn.length(); j++) {
							JSONObject categoryJson = categoryJsonn.getJSONObject(j);
							TempData tempp = new TempData();

							tempp.setParentname(categoryJsonn.getJSONObject(j).getString("parentname"));
							tempp.setSubCategories(categoryJson
									.getJSONArray("subcategories"));

							// Only categories with at least one subcategory are listed. An element
							// missing "parentname" or "subcategories" throws JSONException, which
							// stops the loop for the remaining elements.
							if (categoryJson.getJSONArray("subcategories").length() != 0) {
								categories.add(tempp);
							}
							DesignCardAdapter adapter = new DesignCardAdapter(DesignCardsActivity.this, categories,deviceDateDesignCards,deviceDate);
							listviewDetails.setAdapter(adapter);

						}

					}else{
						text_no_info.setVisibility(View.VISIBLE);
						// The text fades in over one second after a five-second delay. It then
						// reverses for ten repeats, giving eleven alternating fade-in and fade-out
						// runs.
						Animation anim = new AlphaAnimation(0.0f, 1.0f);
						anim.setDuration(1000); //You can manage the time of the blink with this parameter
						anim.setStartOffset(5000);
						anim.setRepeatMode(Animation.REVERSE);
						anim.setRepeatCount(10);
						text_no_info.startAnimation(anim);
					}
					
				}catch (JSONException e) {
					// After a parse failure, the progress dialog is still dismissed by the block
					// below.
					e.printStackTrace();
				}
			}else{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(DesignCardsActivity.this);
				builder1.setMessage(getResources().getString(R.string.responsenull));
				builder1.setCancelable(true);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			}

			// This is the common dismissal for the success, parse-failure and null-response paths.
			// The status-error paths returned earlier.
			if(dialog!=null && dialog.isShowing())
			{
				try {
					dialog.dismiss();
				} catch (BadTokenException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}


		}

	}

}
