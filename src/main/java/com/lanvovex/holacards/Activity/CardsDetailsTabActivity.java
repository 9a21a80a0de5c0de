/*
 * Shows a two-tab screen, with MyCardBoxActivity embedded as tab 0 and ReceivedCardsActivity as
 * tab 1, each labelled by an inflated customtab view. onCreate copies the "Cardbox" entry of
 * "shared-pref" into "pushcard" of "MyShared_Data" and reads that copy back to pick the opening
 * tab. onTabChanged highlights the selected tab and stores the choice in the TempData singleton.
 * Back presses go to the parent activity, and onStart/onStop report to EasyTracker.
 */
package com.lanvovex.holacards.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

public class CardsDetailsTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_tab);

		
		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.header);
		// Apply Theme
		Common.applyTheme(this, topbarLayout);
		
		
		// The two preference files differ in role: "shared-pref" is only read for "Cardbox", while
		// "MyShared_Data" gets the copy under "pushcard" and is read again to choose the tab.
		final SharedPreferences shared_pref = getSharedPreferences(
				"shared-pref", MODE_PRIVATE);
		final SharedPreferences shared_preference = getSharedPreferences(
				"MyShared_Data", MODE_PRIVATE);
		final SharedPreferences.Editor shared_edit = shared_preference.edit();
		
		
		tabHost = getTabHost();
		
		
		// commit() writes synchronously, so "pushcard" holds the new value before the tab choice
		// below reads it; a missing "Cardbox" entry is copied as an empty string.
		shared_edit.putString("pushcard",
				shared_pref.getString("Cardbox", ""));
		shared_edit.commit();

		// Tab for my cards

		final TabHost.TabSpec cardBoxTab = tabHost.newTabSpec("My Cards");

		final View tabview_1 = createTabView(this, "My Cards");

		cardBoxTab.setIndicator(tabview_1);

		final Intent card_Intent = new Intent(this, MyCardBoxActivity.class);

		cardBoxTab.setContent(card_Intent);

		// Tab for received cards
		final TabHost.TabSpec recommendationTab = tabHost
				.newTabSpec("Received Cards");

		final View recommendView = createTabView(this, "Received Cards");

		recommendationTab.setIndicator(recommendView);

		final Intent recomnd = new Intent(this, ReceivedCardsActivity.class);

		recommendationTab.setContent(recomnd);

		// Adding all TabSpec to TabHost

		tabHost.addTab(cardBoxTab);
		tabHost.addTab(recommendationTab);

		tabHost.setOnTabChangedListener(this);

		// The listener is set only after addTab has selected the first tab, so tab 0 gets its
		// white background here rather than through onTabChanged.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#ffffff"));

		// Example: a stored "CARDBOX" matches ignoring case and opens tab 1, Received Cards; an
		// empty or any other value opens tab 0, My Cards.
		if (shared_preference.getString("pushcard", "").equalsIgnoreCase(
				"Cardbox")) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling is passed to the hosting parent activity, so this screen expects to run
		// embedded inside another activity.
		getParent().onBackPressed();
	}

	/**
	 * Inflates customtab with no parent view and sets its tabsText label, giving one indicator
	 * view per tab.
	 */
	private static View createTabView(final Context context, final String text) {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.customtab, null);
		final TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	@Override
	public void onTabChanged(String tab_id) {
		// Every indicator is reset to transparent first, so only the current tab stays white after
		// the next statement.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.TRANSPARENT);
		}

		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#ffffff"));

		// Children 0 and 1 are read directly, relying on the two tabs added in onCreate.
		TextView cardbox_Textview = (TextView) tabHost.getTabWidget()
				.getChildAt(0).findViewById(R.id.tabsText);
		TextView receive_Textview = (TextView) tabHost.getTabWidget()
				.getChildAt(1).findViewById(R.id.tabsText);

		// The selected label turns black and the other white; TempData records 0 with
		// "cardbox"/"cardBox" for My Cards, or 1 with "recived" for Received Cards.
		if (tabHost.getCurrentTab() == 0) {

			TempData.getInstance().setCard(0);
			TempData.getInstance().setSharefrom("cardbox");
			TempData.getInstance().setCard_status("cardBox");

			cardbox_Textview.setTextColor(Color.BLACK);
			receive_Textview.setTextColor(Color.WHITE);

		} else {

			TempData.getInstance().setCard(1);
			TempData.getInstance().setSharefrom("recived");
			TempData.getInstance().setCard_status("recived");

			receive_Textview.setTextColor(Color.BLACK);
			cardbox_Textview.setTextColor(Color.WHITE);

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
          EasyTracker.getInstance(this).activityStop(this);
    }	
	
}
