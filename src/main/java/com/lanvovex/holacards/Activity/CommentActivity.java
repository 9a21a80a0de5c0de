/*
 * Shows the comment thread for one card and lets the user add to it. onCreate fills the header
 * from SharedPreferences and, when online, starts GetCommentListTask, which posts a getCommentList
 * request and loads the parsed comments into CommentList and the list view. The send button starts
 * AddComment, which posts the typed text and, on a YES status, appends a local entry, raises count
 * and starts UpdateCommentTask with the new total. Both tasks choose the collection by the "Iam"
 * preference, and they share the dialog, count, CommentList and adapter fields.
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
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CommentAdapter;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class CommentActivity extends Activity implements View.OnClickListener{

	private ListView listview;
	private EditText chat_text;
	private TextView coment_notification_text;
	/**
	 * Holds every comment shown on screen: GetCommentListTask fills it from the server and
	 * AddComment appends to it, and each adapter is built over this same list.
	 */
	private ArrayList<TempData> CommentList;
	private SharedPreferences shared_preference;




	/**
	 * Progress dialog of whichever task started last; each task's onPreExecute replaces it, its
	 * onPostExecute dismisses it, and onDestroy dismisses it too.
	 */
	public ProgressDialog dialog;
	public CommentAdapter adapter;
	/**
	 * Comment total taken from the server's "count" field; AddComment adds one per accepted
	 * comment and sends the result on, so a server count of 3 becomes 4 after one post.
	 */
	int count=0;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentscreen);
		shared_preference = getSharedPreferences("MyShared_Data",Context.MODE_PRIVATE);
		// The "collections" preferences are read only for the callid image URL used in Gallery
		// mode.
		SharedPreferences shared_collection = getSharedPreferences("collections",Context.MODE_PRIVATE);

		ImageView recipientImage=(ImageView)findViewById(R.id.imageView1);
		TextView fromComment=(TextView)findViewById(R.id.textView1);
		TextView date=(TextView)findViewById(R.id.textView3);
		chat_text=(EditText)findViewById(R.id.editText1);
		coment_notification_text=(TextView)findViewById(R.id.textView2);

		Button send_btn=(Button)findViewById(R.id.button1);
		ImageLoader imageloader=new ImageLoader(this);
		CommentList= new ArrayList<TempData>();
		imageloader.clearCache();

		/*code to hide soft keyboard when came to current screen first time*/
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		
		
		// The comment list is requested only if a connection is found here; otherwise the list
		// stays empty and this screen does not try again.
		if(Common.isOnline(CommentActivity.this))
		{
		new GetCommentListTask().execute();
		}
		else
		{
			Common.noNetConnection(CommentActivity.this);
		}
		
		
		// The default "lanvovex" never equals "Gallery", so a missing "Iam" value falls through
		// to the template URL.
		if(shared_preference.getString("Iam", "lanvovex").equalsIgnoreCase("Gallery")){
			imageloader.DisplayImage(shared_collection.getString("callid", ""),recipientImage);
		}
		else{
			imageloader.DisplayImage(shared_preference.getString("templte_url", ""),recipientImage);	
		}

		// The header shows chat_from and chat_date whatever "Iam" holds; a missing chat_date shows
		// a fixed placeholder text.
		if(shared_preference.getString("Iam", "").equals("MyCrads")){
			fromComment.setText(shared_preference.getString("chat_from", ""));
			date.setText(shared_preference.getString("chat_date","11 Dec 11:22 Am"));		
		}
		else{
			fromComment.setText(shared_preference.getString("chat_from", ""));
			date.setText(shared_preference.getString("chat_date","11 Dec 11:22 Am"));	
		}

		send_btn.setOnClickListener(this);
		// listview is assigned after the task starts, but the task's onPostExecute runs on the UI
		// thread only after onCreate returns, so the field is set by then.
		listview=(ListView)findViewById(R.id.listView1);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			
			// Whitespace-only input is rejected with a toast; the check trims, but AddComment
			// sends the untrimmed text.
			if(chat_text.getText().toString().trim().length()>0)
			{
			if(Common.isOnline(CommentActivity.this))
			{
			// The keyboard is hidden as soon as the task starts; the input is cleared only when
			// the post succeeds, so a failed send keeps the typed text.
			new AddComment().execute();
			/*code to close the keyboard*/
			InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(chat_text.getWindowToken(), 0);
			}
			else
			{
				Common.noNetConnection(CommentActivity.this);
			}
			}
			else
			{
				Toast.makeText(CommentActivity.this, "Please enter proper text", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {

		// Removes pending push notification 4 each time the screen comes back to the front.
		Common.cancelPushNotification(CommentActivity.this, 4);
		super.onResume();
	}

	/**
	 * Loads the thread once: it shows a blocking dialog, posts getCommentList on a background
	 * thread, then parses the reply on the UI thread.
	 */
	class GetCommentListTask extends AsyncTask<Void, Void, Void>{

		private ImageLoader imageloader;
		JSONObject coment_list = null;
		private String serverResponse;
		String   update_pref=null,Id=null;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			imageloader=new ImageLoader(CommentActivity.this);
			imageloader.clearCache();
			dialog = CustomProgressDialog.getDialog(CommentActivity.this, "Loading Comments...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			// show is wrapped because the window may already be gone; a BadTokenException is only
			// logged and the request still runs.
			if(dialog!=null && !dialog.isShowing()){
				try{
					dialog.show();
				}
				catch(WindowManager.BadTokenException e){
					e.printStackTrace();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			JSONObject jsonData=new JSONObject();

			try {
				jsonData.put("action", "getCommentList");
				// Gallery reads the cardId preference; any other "Iam" value uses
				// Mycard_Collection_id, falling back to "100".
				if(shared_preference.getString("Iam", "lanvovex").equalsIgnoreCase("Gallery")){
					jsonData.put("collectionId", Common.getPrefrenceValue("cardId", CommentActivity.this));
				}
				else{
					jsonData.put("collectionId", shared_preference.getString("Mycard_Collection_id", "100"));
				}

				// A null result from postRequest is treated as a timeout in onPostExecute; a
				// JSONException while building the request also leaves serverResponse null.
				this.serverResponse=ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", CommentActivity.this)+"scripts/comment_master_service.php", jsonData, CommentActivity.this);
				System.out.println("Coment"+serverResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();

			if(serverResponse==null){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(CommentActivity.this);
				builder1.setMessage("Timed Out");
				builder1.setCancelable(true);
				builder1.setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
			else
			{
				try {
					coment_list=new JSONObject(serverResponse);
					System.out.println("Responce"+coment_list);
					// statusCode "500" shows a software-update alert with the server's
					// statusMessage, "false" shows a timeout alert, and anything else, including
					// no statusCode at all, is read as a comment list.
					if(coment_list.has("statusCode") && coment_list.getString("statusCode").equals("500")){
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate), coment_list.getString("statusMessage"), CommentActivity.this);
					}else{
						if(coment_list.has("statusCode") && coment_list.getString("statusCode").equals("false")){
						    Common.getAlertDialog("Server Timed out", coment_list.getString("statusMessage"), CommentActivity.this);
						}else{
							JSONObject commentJson=coment_list.getJSONObject("comments");
											
							// The "comments" object and "count" are read before the array, so a
							// missing key goes to the JSONException handler; count must be a
							// numeric string for parseInt.
							count=Integer.parseInt(coment_list.getString("count")); 	
							
							JSONArray commentsArray=commentJson.getJSONArray("comment");

							if(commentsArray.length()>0)
							{



								// Each comment must carry collectionId, comment, commentedBy and
								// commentDateTime. A missing key ends the loop in the
								// JSONException handler, which shows the no-response message.
								for(int i=0;i<=commentsArray.length()-1;i++)
								{
									TempData temp= new TempData();
									temp.setComment_Card_Id(commentsArray.getJSONObject(i).getString("collectionId"));
									temp.setComment(commentsArray.getJSONObject(i).getString("comment"));
									temp.setComment_By(commentsArray.getJSONObject(i).getString("commentedBy"));
									temp.setCommentDateTime(commentsArray.getJSONObject(i).getString("commentDateTime"));
									CommentList.add(temp);

								}

								// Each load builds a new adapter over the shared CommentList and
								// clears the input box.
								adapter= new CommentAdapter(CommentActivity.this,CommentList);
								listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								chat_text.setText("");
							}
							else
							{
								// An empty array hides the list and shows "No comments"; adapter
								// stays null, which AddComment checks so that it can build one on
								// the first post.
								listview.setVisibility(View.GONE);
								coment_notification_text.setVisibility(View.VISIBLE);
								coment_notification_text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
								coment_notification_text.setTextSize(16);
								coment_notification_text.setText("No comments");
							}

						}
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Common.getAlertDialog("", getString(R.string.responsenull), CommentActivity.this);
				}
			}
		}

	}


	/**
	 * Posts the typed comment: the request is built and sent on a background thread, and the reply
	 * is applied on the UI thread.
	 */
	class AddComment extends AsyncTask<Void, Void, Void>{
		JSONObject jsonResponse;
		String serverResponse;
		String   update_pref=null,Id=null;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog = CustomProgressDialog.getDialog(CommentActivity.this, "Sending...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			if(dialog!=null && !dialog.isShowing()){
				try{
					dialog.show();
				}
				catch(WindowManager.BadTokenException e){
					e.printStackTrace();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			JSONObject jsonData=new JSONObject();

			try {
				jsonData.put("action", "addComment");
				jsonData.put("comment", chat_text.getText().toString());
				jsonData.put("commentedBy", Common.getPrefrenceValue("loginUserName", CommentActivity.this));
				jsonData.put("email",shared_preference.getString("loginUserEmail", ""));

				// In Gallery mode cardType is "own" only when the logged-in userId equals
				// cardOwnerId; for example userId "7" with cardOwnerId "7" sends own, and "7" with
				// "9" sends notOwn.
				if(shared_preference.getString("Iam", "").equalsIgnoreCase("Gallery")){
					String  cardOwnerId = shared_preference.getString("cardOwnerId", "");
					System.out.println("cardOwnerId *****"+cardOwnerId);
					String  userId = Common.getPrefrenceValue("userId", CommentActivity.this);
					System.out.println("userId *******"+userId);
					System.out.println("commenting gallery cards***");

					jsonData.put("collectionId", Common.getPrefrenceValue("cardId", CommentActivity.this));
					jsonData.put("cardOwnerId",cardOwnerId);
					if(Common.getPrefrenceValue("userId", CommentActivity.this).equals(shared_preference.getString("cardOwnerId", "") )){
						jsonData.put("cardType", "own");
					}else{
						System.out.println("going else i am typing ****");
						jsonData.put("cardType","notOwn");
					}

				}else{
				
				jsonData.put("collectionId", shared_preference.getString("Mycard_Collection_id", "100"));

				// For other cards, only a card with status "recived" is compared with
				// My_cardOwnerId; any other status sends the user's own id with type own.
				if(TempData.getInstance().getCard_status().equals("recived")){
					if(Common.getPrefrenceValue("userId", CommentActivity.this).equals(shared_preference.getString("My_cardOwnerId", ""))){
						jsonData.put("cardOwnerId", Common.getPrefrenceValue("userId", CommentActivity.this));
						jsonData.put("cardType","own");
					}
					else{
						jsonData.put("cardType","notOwn");
						jsonData.put("cardOwnerId", shared_preference.getString("My_cardOwnerId", ""));
					}}
				else{
					jsonData.put("cardOwnerId", Common.getPrefrenceValue("userId", CommentActivity.this));
					jsonData.put("cardType","own");
				}}
				System.out.println("JsonData"+jsonData);
				// Any exception while building or posting the request is caught below, which
				// leaves serverResponse null and leads to the timeout alert.
				this.serverResponse=ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", CommentActivity.this)+"scripts/comment_master_service.php", jsonData, CommentActivity.this);
				System.out.println("Commentdata"+serverResponse); 		  		 

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();

			if(serverResponse==null){
				AlertDialog.Builder builder1 = new AlertDialog.Builder(CommentActivity.this);
				builder1.setMessage("Timed Out");
				builder1.setCancelable(true);
				builder1.setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
			else
			{
				try {

					jsonResponse=new JSONObject(serverResponse);

					if(jsonResponse.has("statusCode") && jsonResponse.getString("statusCode").equals("500")){
						Common.getAlertDialog(getResources().getString(R.string.softwareupdate), jsonResponse.getString("statusMessage"), CommentActivity.this);
					}else{
						if(jsonResponse.has("statusCode") && jsonResponse.getString("statusCode").equals("false")){
							// Unlike the load task, "false" here shows the fixed Falseresponce
							// string instead of the server's message.
							Common.getAlertDialog("Server Timed out", CommentActivity.this.getString(R.string.Falseresponce), CommentActivity.this);
						}else{
							
							JSONObject  resultJson=null;
							
							if(jsonResponse.has("result")){
								resultJson=	jsonResponse.getJSONObject("result");
							}
							
							// success stays null when there is no result object and becomes ""
							// when result has no status; only a case-insensitive "YES" changes the
							// screen, and any other reply leaves it as it was.
							String success = null;
							
							if(resultJson!=null){
								if(resultJson.has("status")){
									success=resultJson.getString("status");
								}else{
									success="";
								}
							}

							if(success!=null && success.equalsIgnoreCase("YES"))
							{
								Common.saveStringPrefrence("isCardSharedMycard","yes", CommentActivity.this);

								// The new entry is built locally from the input text and the login
								// name, with a fixed "few seconds ago" time, and is not read back
								// from the server.
								TempData temp= new TempData();
								temp.setComment(chat_text.getText().toString());
								temp.setComment_By(Common.getPrefrenceValue("loginUserName", CommentActivity.this));
								temp.setCommentDateTime("few seconds ago");
								CommentList.add(temp);
								
								count=count+1;
								
								
								// Gallery passes prefGallery, "gallery" and the cardId; other
								// cards pass prefMyCards, "cards" and Mycard_Collection_id; both
								// pass the raised count.
								if(shared_preference.getString("Iam", "lanvovex").equalsIgnoreCase("Gallery")){
									update_pref=Common.getPrefrenceValue("prefGallery",CommentActivity.this);
									Id=Common.getPrefrenceValue("cardId", CommentActivity.this);
									System.out.println("InGallery"+update_pref);
									System.out.println("InGallery"+Id);
									System.out.println("InGallery"+count);
									new UpdateCommentTask(CommentActivity.this).execute(CommentActivity.this,update_pref,"gallery",Id,count);
								}
								else{
									update_pref=Common.getPrefrenceValue("prefMyCards",CommentActivity.this);
									 System.out.println("MycardBox"+update_pref);
									Id=shared_preference.getString("Mycard_Collection_id", "");
									System.out.println("InMycards"+update_pref);
									System.out.println("InMycards"+Id);
									System.out.println("InMycards"+count);
									new UpdateCommentTask(CommentActivity.this).execute(CommentActivity.this,update_pref,"cards",Id,count);
								}
								coment_notification_text.setVisibility(View.GONE);
								// adapter is null when the load found no comments or failed, so
								// the hidden list is made visible again and given a new adapter.
								if(adapter!=null)
								{
									adapter.refreshAdapter(CommentList);
								}
								else
								{
									Log.i("Commnets", "ADAPTER IS NUl case");
									adapter= new CommentAdapter(CommentActivity.this,CommentList);
									listview.setVisibility(View.VISIBLE);
									listview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
								// Scrolls to the newest entry, so with 4 comments it selects
								// position 3; the input is cleared last because the new entry
								// above was read from it.
								listview.setSelection(CommentList.size()-1);
								chat_text.setText("");
							}}}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}}



	@Override
	public void onStart(){
		super.onStart();
		// Reports the start and stop of this screen to Google Analytics through EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// A request still running keeps its dialog; it goes with this window, so the task's later
		// dismiss finds it closed instead of throwing on a window that is gone.
		if(dialog!=null){
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
