package com.lanvovex.holacards.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gcm.GCMRegistrar;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import org.json.JSONObject;

/**
 * The launcher: hosts the home, design, gallery, my cards and messages screens as tabs. The
 * embedded screens send their back presses and dialogs here through getParent().
 */
public class MainActivity extends TabActivity {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		// First start: the first server of the list SettingsActivity applies.
		if (Common.getPrefrenceValue("HOLAURL", this).equals("")) {
			Common.saveStringPrefrence("HOLAURL", "https://main.prod-site.example/", this);
			Common.saveStringPrefrence("VCASURL", "https://api.prod-site.example/", this);
		}
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, new GCMIntentService().getSenderIds(this));
		}
		tabHost = getTabHost();
		addTab("home", R.string.tab_home, new Intent(this, Login.class));
		addTab("design", R.string.tab_design, new Intent(this, DesignCardsActivity.class)
				.putExtra("newCardNotification", getIntent().getBooleanExtra("newCardNotification", false)));
		addTab("gallery", R.string.tab_gallery, new Intent(this, GalleryTabActivity.class));
		addTab("cards", R.string.tab_cards, new Intent(this, CardsDetailsTabActivity.class));
		addTab("messages", R.string.tab_messages, new Intent(this, MessagesActivity.class));
	}

	private void addTab(String tag, int label, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(intent));
	}

	/** Back from any other tab returns to the home tab; back on the home tab leaves the app. */
	@Override
	public void onBackPressed() {
		if (tabHost.getCurrentTab() != 0) {
			tabHost.setCurrentTab(0);
		} else {
			super.onBackPressed();
		}
	}

	/** After a Facebook sign-in started from here, shows the home tab, which reads the new session. */
	public void updateAsSessionState() {
		tabHost.setCurrentTab(0);
	}

	/** Asks the server to refresh the friend list and caches the reply when it holds friendsList. */
	public class UpdateFriendList extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("userId", Common.getPrefrenceValue("userId", MainActivity.this));
				String reply = ReusableMethods.postRequest(Common.getPrefrenceValue("VCASURL", MainActivity.this)
						+ "hola/updateFacebookFriends", json, MainActivity.this);
				if (reply != null && new JSONObject(reply).has("friendsList")) {
					Common.saveStringPrefrence("prefFbFriendsList", reply, MainActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
