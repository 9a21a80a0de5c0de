/*
 * A fragment that lists the user's Hola friends so that some can be picked as recipients.
 * onCreateView inflates the list and reads the account type and the stored fetch date.
 * updateHolaFriends, called by the host when the friends page is shown, starts GetHolaFriendsAsync
 * only while no response is held. The task posts the user id to the "VCASURL" base +
 * "hola/getHolaFriendsList", stores the response together with today's date, then parses
 * it into HolaFriend items and binds them to the list. Picks made in the list are copied into the
 * static selectedHolaFriends, which the host's send action reads, and shown as a row of
 * thumbnails.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.Session;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.HolaFriendsAdapter;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.HolaFriend;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This will create the Fragment which contains Hola friends of user will be
 * displayed here.
 * 
 * 
 */

@SuppressWarnings("deprecation")
public class ShareToHolaFriend extends Fragment {
	LayoutInflater mInflater = null;
	ViewGroup mContainer = null;
	/**
	 * The date saved at the last fetch, read from "holafriendsdevicedate".
	 */
	private String prefdeviceDateCardBox;
	/**
	 * deviceDate holds today's date as text, for example "2026-12-07".
	 */
	private String deviceDate, accountType;
	ImageLoader loader;
	
	/**
	 * Static, so it is shared across instances and read directly by SharePageActivity;
	 * changeHorizantalScroll rebuilds it on every change to the selection.
	 */
	public static  ArrayList<HolaFriend> selectedHolaFriends=new ArrayList<HolaFriend>();
	static SharedPreferences shared ;
	static SharedPreferences.Editor sharedPrefEditor ;
	private ListView holaFriendList = null;
	LinearLayout selectedListLayout;
	/**
	 * The raw server response. Once it is non-empty, updateHolaFriends returns at once, so each
	 * instance loads its list at most once.
	 */
	private String post_responce = null;
	Activity mActivity = null;

	/**
	 * Default Constructor
	 */
	public ShareToHolaFriend() {
	}

	@Override
	public void onAttach(Activity activity) {
		System.out.println("onAttach called ***");
		// Kept so that the task and its dialogs have an activity to use.
		mActivity = activity;
		super.onAttach(activity);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set only here, so a call to updateHolaFriends before onCreateView finds it null and
		// falls back to the session check.
		accountType = Common.getPrefrenceValue("accountType", getActivity());
		mInflater = inflater;
		mContainer = container;

		final View mRootView = mInflater.inflate(R.layout.sharetoholafriend,
				mContainer, false);
		selectedListLayout = (LinearLayout) mRootView
				.findViewById(R.id.selectedListLayout);
		holaFriendList = (ListView) mRootView
				.findViewById(R.id.holafriendList);
		deviceDate = String.format("%tF", Calendar.getInstance());
		prefdeviceDateCardBox = Common.getPrefrenceValue(
				"holafriendsdevicedate", getActivity());
		loader = new ImageLoader(getActivity());

		return mRootView;
	}

	public void updateHolaFriends(Activity act) {

		if (post_responce == null || post_responce.equalsIgnoreCase("")) {
            mActivity = act;
			// Fetches when the fragment is attached and the account is "facebook", or failing
			// that, when a cached Facebook session exists. Otherwise it only shows a login prompt.
			if (isAdded() && (null != accountType)
					&& !(accountType.equalsIgnoreCase(""))
					&& (accountType.equalsIgnoreCase("facebook"))) {

				GetHolaFriendsAsync getHolaFriendsAsy = new GetHolaFriendsAsync();
				getHolaFriendsAsy.execute();

			} else if (null != Session.openActiveSessionFromCache(act)) {

				GetHolaFriendsAsync getHolaFriendsAsy = new GetHolaFriendsAsync();
				getHolaFriendsAsy.execute();
			} else {
				Toast.makeText(act,
						"Please Login to view your Hola friends",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		Session activeSession = Session.getActiveSession();

		// Forwards results to the active Facebook session so it can complete a login started from
		// this fragment.
		activeSession.onActivityResult(getActivity(), requestCode,resultCode, data);
	}

	public class GetHolaFriendsAsync extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		Intent intent;
		JSONObject getting_json = null;
		String post_url = null;

		JSONArray jsonarray = null;
		JSONObject holaFriendsList = null;
		ArrayList<HolaFriend> friends_list = null;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			System.out.println("getActivity()****"+getActivity());
			System.out.println("mActivity****"+mActivity);
			System.out.println("R.style.ProgressDialog"+R.style.ProgressDialog);
			
			// The dialog is tied to mActivity; errors raised by show, such as a stale window
			// token, are caught so the fetch still runs.
			dialog  = CustomProgressDialog.getDialog(mActivity, "Hola! Friends");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			if (dialog != null && !dialog.isShowing()) {
				try {
					dialog.show();

				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		@SuppressLint("ShowToast")
		protected Void doInBackground(Void... arg0) {
			try {
				JSONObject json = new JSONObject();

				if (Common.getPrefrenceValue("userId", mActivity) == "") {
					// Fetches the user id first when none is stored, because the request body
					// carries it.
					Common.getUserID(mActivity);
				}
				post_url = Common.getPrefrenceValue("VCASURL", mActivity)
						+ "hola/getHolaFriendsList";

				json.put("userId", Common.getPrefrenceValue("userId",
						mActivity));

				/*
				 * If the stored date is today's and a response is already
				 * loaded, read the cached data; otherwise send the request
				 * and cache its response with today's date.
				 */

				if (!prefdeviceDateCardBox.equalsIgnoreCase("") && prefdeviceDateCardBox.equalsIgnoreCase(deviceDate) && (post_responce != null) && post_responce != "") {

					// For example, a stored date equal to today's with a response already held reads
					// the "holafriends" preference instead of calling the server.
					post_responce = Common.getPrefrenceValue("holafriends",
							mActivity);
				} else {
					post_responce = ReusableMethods.postRequest(post_url, json,
							mActivity);
					
					// Saves the fresh response and today's date, so a later fetch on the same day
					// can reuse them.
					Common.saveStringPrefrence("holafriends", post_responce,
							mActivity);
					Common.saveStringPrefrence("holafriendsdevicedate",
                            String.valueOf(deviceDate),
							mActivity);

				}
				// The request JSON is only logged here.
				String jsonData = json.toString();
				System.out
						.println("****************88jsonData" + jsonData);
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
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (post_responce == null) {

				// A null response, from either source, shows the responsenull message and leaves
				// the list unchanged.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
				builder1.setMessage(mActivity.getResources().getString(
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

					getting_json = new JSONObject(post_responce);
					
					// A statusCode of "500" shows an "Update!" alert and "false" shows "Server
					// Timed Out"; both return before the list is built. Any other response goes on
					// to parsing, and unparsable JSON is only logged.
					if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals(
									"500")) {

						Common.getAlertDialog("Update!",
								getting_json.getString("statusMessage"),
								mActivity);
						return;

					}

					else if (getting_json.has("statusCode")
							&& getting_json.getString("statusCode").equals(
									"false")) {
						Common.getAlertDialog(
								"Server Timed Out",
								getting_json.getString("statusMessage"),
								mActivity);
						return;

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

				friends_list = new Common().getHolaFriends(post_responce);
				// An empty or null parse result leaves the current list as it is.
				if (null != friends_list && friends_list.size() > 0) {

					HolaFriendsAdapter adpter = new HolaFriendsAdapter(
							mActivity, friends_list) {

						@Override
						public void changeHorizantalScroll(ArrayList<HolaFriend> mArrayholacards) {
                            // Rebuilds the selection from scratch on every change: it clears the
                            // static list and the thumbnail row, then adds back each selected
                            // friend with a 50x50 thumbnail. For example, three friends with two
                            // selected give two entries and two images.
                            if(selectedHolaFriends.size() > 0){
                                selectedHolaFriends.clear();
                            }
                            if(selectedListLayout.getChildCount() > 0){
                                selectedListLayout.removeAllViews();
                            }
                            ImageView thumbnail = null;
                            JSONArray jarray = new JSONArray();
                            for(HolaFriend aData: mArrayholacards){
                                if(aData.isSelected()){
                                    selectedHolaFriends.add(aData);

                                    thumbnail = new ImageView(mActivity);
                                    thumbnail.setLayoutParams(new ViewGroup.LayoutParams(50,50));
                                    ImageLoader aILoader = new ImageLoader(mActivity);
                                    aILoader.DisplayImage(aData.getFriendThumbNail(), thumbnail);
                                    selectedListLayout.addView(thumbnail);
                                }
                            }
							Common.saveStringPrefrence("selectedHolaFriends", jarray.toString(),mActivity);
                            // The adapter's own handling runs after the selection has been copied.
                            super.changeHorizantalScroll(mArrayholacards);
                        }
				};
					holaFriendList.setAdapter(adpter);
					
				
				}

			}

		}

	}

}
