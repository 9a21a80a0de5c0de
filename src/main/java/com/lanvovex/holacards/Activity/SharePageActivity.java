/*
 * Hosts a two-page screen for sharing a card: page 0 shows ShareSocialNetworkFragment and page 1
 * shows ShareToHolaFriend, with the action-bar tabs and the ViewPager kept in step in both
 * directions. Both fragments are created once by initializeFragments and returned by
 * SectionsPagerAdapter in the order of mTabs. The exits work on the unzipped card folder named by
 * the "zipName" preference and on its sibling folder with "copy" appended: back and home delete
 * the copy, while the custom back image puts the copy in place of the original. The send menu item
 * is shown only on the friends page; it turns the selected friends into JSON and passes them to
 * SendPublishStatusAsync.
 */
package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.common.Common;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contains sharecards by share in social network and hola friends.
 * 
 * 
 */
public class SharePageActivity extends ActionBarActivity implements
		ActionBar.TabListener {
	/**
	 * Defines the page order: index 0 is the social page and index 1 is the friends page. getItem,
	 * getCount, getPageTitle and the position check in onPageSelected all depend on this order.
	 */
	private static final int[] mTabs = { R.string.sharecardsocial,
			R.string.sharecarddirect };
	private ViewPager mViewPager;
    private ImageView back,send,home;
	private ShareSocialNetworkFragment mSocialShareCardsFragment = null;
	public ShareToHolaFriend mShareToHolaFreind = null;
	private FeedBackDialog feedbackDialog = null;
	/**
	 * Stays null until onCreateOptionsMenu runs; onPageSelected hides it on page 0 and shows it on
	 * page 1.
	 */
	private MenuItem sendMenuOption = null;

	@Override
	public void onBackPressed() {

		// Builds the path SDCARD_PATH + SDCARD_UNZIPPED_PATH + zipName + "copy". Deleting that
		// folder keeps the edited original before the screen returns to MainActivity.
		File copy = new File(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH
				+ Common.getPrefrenceValue("zipName", SharePageActivity.this)
				+ "copy");
		Common.deleteRecursive(copy);
		Intent i = new Intent(SharePageActivity.this, MainActivity.class);
		// CLEAR_TOP removes the activities stacked above an existing MainActivity instead of
		// adding another one on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		super.onBackPressed();
	}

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sharingpagecard);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		// Must run before the adapter is set further down, because getItem returns the two
		// fragment fields filled here.
		initializeFragments();
		
		final ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.base);
		
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				File zip = new File(Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH
						+ Common.getPrefrenceValue("zipName",
								SharePageActivity.this));
				// The original folder is deleted first, so that renameTo can move the copy onto
				// the freed path.
				Common.deleteRecursive(zip);

				File curFile = new File(Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH
						+ Common.getPrefrenceValue("zipName",
								SharePageActivity.this) + "copy");
				// Restore the copy in place of the original.
				curFile.renameTo(zip);
				
				finish();
				
			}
			
		});
		
		
		send=(ImageView) findViewById(R.id.send);
		// Sending is offered through the R.id.send menu item, so this image stays hidden.
		send.setVisibility(View.GONE);
		
		
		home=(ImageView) findViewById(R.id.next);
		// The R.id.next view is reused as a home button and given the home icon.
		home.setImageResource(R.drawable.home_icon);
		
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Performs the same cleanup and navigation as onBackPressed.
				File copy = new File(Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH
						+ Common.getPrefrenceValue("zipName",
								SharePageActivity.this) + "copy");
				Common.deleteRecursive(copy);
				Intent i = new Intent(SharePageActivity.this,
						MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbarbg));
		SectionsPagerAdapter mSectionPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(mSectionPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Keeps the tab in step with swipes; onTabSelected does the reverse by
						// moving the pager.
						actionBar.setSelectedNavigationItem(position);
						if (position == 0) {

							if (sendMenuOption != null)
								sendMenuOption.setVisible(false);
						} else {

							// below logic works for hola friends.
							if (Session.openActiveSessionFromCache(SharePageActivity.this) == null) {
								// With no cached Facebook session, shows a prompt and starts a
								// login through Common.openFacebookSession, tagged
								// "sharetoholafriends".
								Toast.makeText(SharePageActivity.this,
										"Please Login to view your Hola friends",
										Toast.LENGTH_SHORT).show();
								sendMenuOption.setVisible(true);
								Common.openFacebookSession(
										SharePageActivity.this,
										"sharetoholafriends");
								
							} else {
								// With a session, asks the friends fragment to load its list; that
								// call does nothing if a response is already held.
								mShareToHolaFreind
										.updateHolaFriends(SharePageActivity.this);
							}
							// this loaction is to avoid the previous screen
							// menu options.
							if (sendMenuOption != null
									&& Session
											.openActiveSessionFromCache(SharePageActivity.this) != null) {
								sendMenuOption.setVisible(true);

							}

						}
					}
				});

		// Creates one action-bar tab per adapter page, titled from mTabs, with this activity as
		// the tab listener.
		for (int i = 0; i < mSectionPagerAdapter.getCount(); i++) {
			ActionBar.Tab tab = actionBar
					.newTab()
					.setText(mSectionPagerAdapter.getPageTitle(i))
					.setTabListener(SharePageActivity.this);
			actionBar.addTab(tab);
		}
		
	}
	
	private void initializeFragments() {

		/*
		 * All tabs fragments will be initialized once here.
		 */

		ShareSocialNetworkFragment f = (ShareSocialNetworkFragment) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");

		// Reuses a fragment the manager already holds under the pager's tag for that page (after
		// the activity is recreated), so the fields and the pager hold the same instance.
		if (f == null) {
			mSocialShareCardsFragment = new ShareSocialNetworkFragment();
		}

		else
			mSocialShareCardsFragment = f;

		ShareToHolaFriend c = (ShareToHolaFriend) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");

		if (c == null) {
			mShareToHolaFreind = new ShareToHolaFriend();
		} else {
			mShareToHolaFreind = c;
		}

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	

	/*
	 * The action bar menu; keeps a reference to the send option.
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.overflow, menu);
		// Kept so that onPageSelected can toggle the option when the page changes.
		sendMenuOption = menu.findItem(R.id.send);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.send:
			
			try {
				JSONArray sendStatusArray = new JSONArray();
				// Sending needs at least one selected friend and a network connection; if either
				// is missing, the "select at least one" note is shown, even when the only problem
				// is being offline.
				if ((ShareToHolaFriend.selectedHolaFriends.size() > 0)
						&& Common.isOnline(SharePageActivity.this)) {

					for (int i = 0; i < ShareToHolaFriend.selectedHolaFriends
							.size(); i++) {

						// Each friend becomes {"receiverName": name, "fbId": id}, so two selected
						// friends produce a two-element array.
						JSONObject receiver = new JSONObject();
						receiver.put("receiverName",
								ShareToHolaFriend.selectedHolaFriends.get(i)
										.getFriendName());
						receiver.put("fbId",
								ShareToHolaFriend.selectedHolaFriends.get(i)
										.getFbId());
						sendStatusArray.put(receiver);

					}

					// Passes the activity, an empty string, null and the serialized friend array
					// to the task.
					new SendPublishStatusAsync(SharePageActivity.this,
							"holafriends").execute(SharePageActivity.this, "",
							null, sendStatusArray.toString());
					
					String isFeedback = Common.getPrefrenceValue("isFeedbackDialog",SharePageActivity.this);
					// The feedback dialog appears only while the preference is empty; closeDialog
					// stores "yes", so it is not shown again.
					if(isFeedback.equalsIgnoreCase("")) {
						
						feedbackDialog = new FeedBackDialog(SharePageActivity.this) {

							@Override
							protected void closeDialog() {
								 Common.saveStringPrefrence("isFeedbackDialog", "yes",SharePageActivity.this);
									feedbackDialog.dismiss();
								
							}
						};
						
						feedbackDialog.show();
						
						 }
						

				} else {

					Common.alertBox("Note",
							"Please select at least one Hola friend",
							SharePageActivity.this);
				}

			} catch (Exception e) {
				// Any failure, including JSON errors, is only logged, and no message is shown to
				// the user.
				e.printStackTrace();
			}
			break;
		case android.R.id.home:

			// The action-bar home item returns to MainActivity the same way, but does not delete
			// the copy folder.
			Intent intent = new Intent(SharePageActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			break;
		}

		return super.onOptionsItemSelected(item);

	}

	private class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/*
		 * Get item will return the respective fragment reference based on the tab selections. 
		 */

		@Override
		public Fragment getItem(int position) {
			Fragment myFragment = null;

			// Chooses the fragment by the resource id at this position rather than by the index
			// itself. A position beyond mTabs throws an exception.
			switch (mTabs[position]) {
			case R.string.sharecardsocial:
				myFragment = mSocialShareCardsFragment;
				break;

			case R.string.sharecarddirect:
				myFragment = mShareToHolaFreind;
				break;

			}

			return myFragment;
		}

		
		/*
		 * This will return number of tabs created in the action bar
		 */
		@Override
		public int getCount() {

			return mTabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return getString(mTabs[position]);
		}

	}

	/**
	 * Looks up only the friends fragment again, in the same way initializeFragments does.
	 */
	public void setFragment() {
		ShareToHolaFriend c = (ShareToHolaFriend) getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");

		if (c == null) {
			mShareToHolaFreind = new ShareToHolaFriend();
		} else {
			mShareToHolaFreind = c;

		}

	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Non-cancelled results go to the active Facebook session so it can complete a login. A
		// cancelled result unticks the social fragment's cb checkbox.
		if (resultCode != RESULT_CANCELED) {

			Session activeSession = Session.getActiveSession();

				activeSession.onActivityResult(SharePageActivity.this, requestCode,
				resultCode, data);

		} else {

			if (mSocialShareCardsFragment.cb.isChecked()) {

				mSocialShareCardsFragment.cb.setChecked(false);

			}

		}
	}
}
