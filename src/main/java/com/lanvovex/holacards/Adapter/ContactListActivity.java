/*
 * Lists the device contacts in sorted order, narrows them by prefix as the user types, and on a
 * tapped contact asks for confirmation and then opens an SMS app with a prefilled message. The
 * message text and the card link it carries depend on the sharefrom value in the TempData
 * singleton, which picks the preference key that supplies the URL. When the SMS screen returns
 * with request code 100, a background task posts a send record tagged "sms" to the server, except
 * when the share came from the dashboard. The contact list is loaded once in onCreate, and every
 * search filters that same list.
 */
package com.lanvovex.holacards.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ContactListActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * "collections" supplies the gallery cover URL, while "MyShared_Data" supplies cover_url and
	 * 2nd_cardurl; both are read only when the SMS body is built.
	 */
	private SharedPreferences shared_collection, shared_preference;
	private ListView listView;
	private EditText searchEdit = null;
	/**
	 * Filtering always starts again from this full list rather than from the last result, so
	 * deleting characters widens the matches again.
	 */
	private List<ContactBean> contactList = null;
	private TextView noContactText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		System.out.println("searchEdit *****" + searchEdit);

		shared_collection = getSharedPreferences("collections", MODE_PRIVATE);

		listView = (ListView) findViewById(R.id.list);
		noContactText = (TextView) findViewById(R.id.noContactText);
		listView.setOnItemClickListener(this);

		shared_preference = getSharedPreferences("MyShared_Data", MODE_PRIVATE);

		contactList = Common.getContacts(ContactListActivity.this);

		// When Common.getContacts returns null, no adapter is set and only the empty-list text is
		// shown.
		if (contactList != null) {
			// ContactBean also acts as the Comparator, so a fresh instance is used here only to
			// supply the ordering.
			Collections.sort(contactList, new ContactBean());
			ContanctAdapter contactAdapter = new ContanctAdapter(this, R.layout.alluser_row, contactList);
			listView.setAdapter(contactAdapter);
		} else {
			noContactText.setVisibility(View.VISIBLE);
		}

		searchEdit.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, refiltering the full list with the trimmed text; the before and
			// after hooks do nothing.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("addTextChangedListener*****"+searchEdit.getText().toString().trim());
				getMatchedCollection(searchEdit.getText().toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	/**
	 * Builds a new list and a new adapter on every call. An empty query copies every contact; any
	 * other query keeps contacts whose name or phone number starts with it, ignoring case. For
	 * example, "an" matches "Anna" and "Andrew" but not "Joan". If nothing matches, the list is
	 * hidden and the no-contact text is shown instead.
	 */
	private void getMatchedCollection(String searchName) {

		List<ContactBean> matchedList = new ArrayList<ContactBean>();

		if (searchName.equalsIgnoreCase("")) {
			matchedList.clear();
			for (ContactBean aContactList : contactList) {
				matchedList.add(aContactList);
			}

			if (matchedList.size() > 0) {
				Collections.sort(matchedList, new ContactBean());
				ContanctAdapter objAdapter = new ContanctAdapter(this, R.layout.alluser_row, matchedList);
				listView.setVisibility(View.VISIBLE);
				noContactText.setVisibility(View.GONE);
				listView.setAdapter(objAdapter);
			} else {
				listView.setVisibility(View.GONE);
				noContactText.setVisibility(View.VISIBLE);
			}
		} else {
			matchedList.clear();
			for (ContactBean contact : contactList) {
				// Only the start of each field is compared, and both sides are lowercased, so "AN"
				// and "an" select the same contacts.
				if (contact.getName().toLowerCase()
						.startsWith(searchName.toLowerCase())
						|| contact.getPhoneNo().toLowerCase()
								.startsWith(searchName.toLowerCase())) {
					matchedList.add(contact);
				}
			}

			if (matchedList.size() > 0) {
				// The filtered list is sorted with the same comparator used in onCreate.
				Collections.sort(matchedList, new ContactBean());
				ContanctAdapter objAdapter = new ContanctAdapter(this, R.layout.alluser_row, matchedList);
				listView.setVisibility(View.VISIBLE);
				noContactText.setVisibility(View.GONE);
				listView.setAdapter(objAdapter);
			} else {
				listView.setVisibility(View.GONE);
				noContactText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The item comes from the adapter currently set, so the position refers to the filtered
		// list on screen, not to contactList.
		final ContactBean contactBean = (ContactBean) parent.getItemAtPosition(position);
		String contactName = contactBean.getName();
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Send Message");
		alert.setMessage("Are you sure want to Send SMS to " + contactName + " ?");
		alert.setButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setButton2("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// ACTION_SENDTO with an smsto: URI targets SMS apps with the recipient filled
					// in, and the sms_body extra supplies the text.
					Uri uri = Uri.parse("smsto:" + contactBean.getPhoneNo());
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					String htmlString = "";
					
					System.out.println("TempData.getInstance().getSharefrom()"+TempData.getInstance().getSharefrom());
					// Chooses where the card link comes from. "gallery" reads cover from
					// collections; "cardbox" or "recived" reads cover_url; "dashbord" sends a
					// fixed app recommendation; "direct" reads 2nd_cardurl through Common;
					// "editcard" reads 2nd_cardurl from MyShared_Data. Any other value leaves the
					// body empty.
					if (TempData.getInstance().getSharefrom().equalsIgnoreCase("gallery")) {
						String urlString = shared_collection.getString("cover", "");
						
						  htmlString = "Hello, "+
						  Common.getPrefrenceValue("shareSocialText",ContactListActivity.this)+
						  ". Click here to view it "+urlString+
						  " and let me know what you think.";						
						
					} else if (TempData.getInstance().getSharefrom().equalsIgnoreCase("cardbox")||TempData.getInstance().getSharefrom().equals("recived")) {
						
						String urlString = shared_preference.getString("cover_url","");
						htmlString = "Hello, "+ Common.getPrefrenceValue("shareSocialText",ContactListActivity.this)+ ". Click here to view it "+ urlString+ " and let me know what you think.";
						
					} else if (TempData.getInstance().getSharefrom().equalsIgnoreCase("dashbord")) {
						
						String urlString = "https://app.greetingcards.example/";
						htmlString = "Hello, Check out this cool mobile app for sending personalized Greeting cards via Facebook, Email, SMS or even WhatsApp  "+urlString;

					}  
					else if (TempData.getInstance().getSharefrom().equalsIgnoreCase("direct")) {
						
						String urlString = Common.getPrefrenceValue("2nd_cardurl", ContactListActivity.this);
						System.out.println(" in sms sending url "+urlString);
						htmlString = "Hello, "+ Common.getPrefrenceValue("shareSocialText",ContactListActivity.this)+ ". Click here to view it "+ urlString+ " and let me know what you think.";
						
					}   else if (TempData.getInstance().getSharefrom().equalsIgnoreCase("editcard")) {
						
						String urlString = shared_preference.getString("2nd_cardurl", "");
						htmlString = "Hello, "+ Common.getPrefrenceValue("shareSocialText",ContactListActivity.this)+ ". Click here to view it "+ urlString+ " and let me know what you think.";
						
					}
					
					
					Log.w("SMS BODY********", htmlString);
					it.putExtra("sms_body", htmlString);
					// Request code 100 is the value onActivityResult checks before reporting the
					// send.
					startActivityForResult(it, 100);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("data " + data);
		if (data != null) {
			System.out.println("data.getAction()" + data.getAction());
		}
		System.out.println("ContactListActivty  its workingrequestCode "+ requestCode + "resultCode" + resultCode);
		// Reports the send whatever resultCode is, so a cancelled SMS screen is counted too; a
		// recommendation of the app is no card send and is not reported.
		if (requestCode == 100 && !TempData.getInstance().getSharefrom().equalsIgnoreCase("dashbord")) {
			System.out.println("heloo its working ***");
			// The send is reported from a background thread because it is a network request.
			new Posting_Status().execute("sms");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts a JSON record containing collectionId from cardId, receiverName from friendFbName,
	 * fbId from friendFbId and sentBy from the first argument. The server reply is stored in
	 * response, errors are printed, and the task returns null.
	 */
	class Posting_Status extends AsyncTask<String, Void, Void> {
		String response;
		JSONObject json = null;
		int status = 0;
		String upLoadServerUri;

		@Override
		protected Void doInBackground(String... params) {
			try {

				// The path is appended directly to HOLAURL, so the stored base URL must end with a
				// slash.
				upLoadServerUri = Common.getPrefrenceValue("HOLAURL",ContactListActivity.this)+ "scripts/upload.php?action=send";
				JSONObject jo = new JSONObject();
				jo.put("collectionId", Common.getPrefrenceValue("cardId",
						ContactListActivity.this));
				jo.put("receiverName",
						Common.getPrefrenceValue("friendFbName",
								ContactListActivity.this));
				jo.put("fbId", Common.getPrefrenceValue("friendFbId",
						ContactListActivity.this));
				jo.put("sentBy", params[0]);
				System.out.println("jo ******" + jo);
				response = ReusableMethods.postRequest(upLoadServerUri, jo,
						ContactListActivity.this);

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}
}
