/*
 * Robolectric tests that drive the signed-in user's screens by clicking their views: sign-in from
 * the launcher, the birthday dashboard, Settings, the Hola friends list, the feedback screens and
 * the promo code screen. Each test checks what the clicks left behind, such as started intents,
 * stored preferences, dialogs, toasts and what the local HTTP server now holds. Failure cases
 * start a second server with errorServer, which answers every request with one fixed statusCode,
 * and the tests point the app at it. The field holding that server is shared with an @After hook
 * that stops it. Server state is read back by posting to the API (api) or by reading the feedback
 * file (serverFeedback).
 */
package com.lanvovex.holacards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.Session;
import com.lanvovex.holacards.Activity.FaceBookFriendsActivity;
import com.lanvovex.holacards.Activity.FeedBackActivity;
import com.lanvovex.holacards.Activity.FriendsListActivity;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.PromoCodeActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.SettingsActivity;
import com.lanvovex.holacards.Activity.SharePageActivity;
import com.lanvovex.holacards.Activity.ShareToHolaFriend;
import com.lanvovex.holacards.Activity.SharingActivity;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.common.Common;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Sign in, birthday dashboard, settings, feedback and promo code. */
public class AccountJobsTest extends HolaTestBase {

	/**
	 * The latest server made by errorServer. Each call overwrites this field, so a test that needs
	 * a second error server calls stopErrorServer first; otherwise the first server would be left
	 * listening.
	 */
	private HttpServer errorServer;

	/**
	 * Runs after every test. The field is null when the test started no error server, and stop(0)
	 * shuts the server down without waiting for open exchanges.
	 */
	@After
	public void stopErrorServer() {
		if (errorServer != null) {
			errorServer.stop(0);
		}
	}

	/** The Hola friends picked for a share stay in a static list; no later test should find them. */
	@After
	public void clearPickedHolaFriends() {
		ShareToHolaFriend.selectedHolaFriends.clear();
	}

	/**
	 * Checks that a first sign-in stores the server's user, then that a second launch reuses the
	 * cached session and logs in without a click.
	 */
	@Test
	public void signInStoresTheServerUserAndACachedSessionLogsInAgain() throws Exception {
		Login login = signIn(startLauncher());
		// Looks up the same email on the server, so the stored userId is compared with the
		// server's own record rather than with a fixed value.
		JSONObject user = api("getFacebookUserDetails", new JSONObject().put("email", "alex.morgan@example.com"));
		assertEquals(user.getString("userId"), Common.getPrefrenceValue("userId", login));
		assertEquals("Alex", Common.getPrefrenceValue("loginUserName", login));
		// The Facebook id is read straight from the "MyShared_Data" preferences file, not through
		// Common.
		assertEquals("1001", login.getSharedPreferences("MyShared_Data", 0).getString("my_fb_id", ""));
		// The dashboard table appearing marks the end of the first sign-in, before the second
		// launch begins.
		waitFor(() -> login.findViewById(R.id.displayLinear3) != null);

		// the next start finds the cached session and goes to the server login without a click
		Common.saveStringPrefrence("userId", "", login);
		// The userId was blanked on the line above, so a matching userId afterwards can only come
		// from this second start's server login.
		Login again = (Login) startTab(startLauncher(), "home").get();
		waitFor(() -> again.findViewById(R.id.displayLinear3) != null);
		assertEquals(user.getString("userId"), Common.getPrefrenceValue("userId", again));
		// No login button on the second start shows that the login screen was skipped.
		assertNull(again.findViewById(R.id.login_button));
		assertEquals("[Helen, Sam, Maria, Tom]", names((TableLayout) again.findViewById(R.id.displayLinear3)).toString());
	}

	@Test
	public void dashboardListsBirthdaysCollapsesAndOpensTheCardsForAFriend() throws Exception {
		// Covers the dashboard's two birthday tables, collapsing them, opening a friend's cards by
		// tapping a tile, and the rotating upcoming-occasion slide.
		MainActivity main = startLauncher();
		Login login = signIn(main);
		waitFor(() -> login.findViewById(R.id.displayLinear3) != null);
		TableLayout todayAndWeek = (TableLayout) login.findViewById(R.id.displayLinear3);
		// The first table holds today and this week; displayLinear5 holds the later friends.
		assertEquals("[Helen, Sam, Maria, Tom]", names(todayAndWeek).toString());
		assertEquals("[Nina, Omar]", names((TableLayout) login.findViewById(R.id.displayLinear5)).toString());
		// the upcoming occasions are fetched for the dashboard too
		waitFor(() -> login.findViewById(R.id.upcomingtext).getVisibility() == View.VISIBLE);

		// relativelayout2 is the header of the first table. One click hides the table and shows
		// rightarrow1, and a second click shows the table again.
		login.findViewById(R.id.relativelayout2).performClick();
		assertEquals(View.GONE, todayAndWeek.getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rightarrow1).getVisibility());
		login.findViewById(R.id.relativelayout2).performClick();
		assertEquals(View.VISIBLE, todayAndWeek.getVisibility());

		// Helen's pictures aren't cached yet: they are fetched and stored before her card list opens
		((TableRow) todayAndWeek.getChildAt(0)).getChildAt(0).findViewById(R.id.dynamicimage).performClick();
		// The picture download runs in the background. peekNextStartedActivity waits without
		// consuming the intent, and getNextStartedActivity then takes it off the queue.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent cards = shadowOf(main).getNextStartedActivity();
		assertEquals(List_of_CardsActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals("1002", cards.getStringExtra("fbId"));
		assertEquals("mother", cards.getStringExtra("fbRelation"));
		assertEquals("1002", Common.getPrefrenceValue("friendFbId", login));
		assertEquals("3", Common.getPrefrenceValue("selectedCategoryId", login));
		// "images1002" holds a JSON object keyed by the friend's id, whose value is itself a
		// JSON-array string of local file paths. Here it holds three paths, and the first file
		// must be non-empty.
		JSONArray paths = new JSONArray(new JSONObject(Common.getPrefrenceValue("images1002", login)).getString("1002"));
		assertEquals(3, paths.length());
		assertTrue(new File(paths.getString(0)).length() > 0);

		// with her pictures stored, the next tap opens her card list at once
		((TableRow) todayAndWeek.getChildAt(0)).getChildAt(0).findViewById(R.id.dynamicimage).performClick();
		// There is no wait here: with the pictures stored, the intent is started during the click
		// itself.
		assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("fbId"));
		assertEquals("mother", login.getSharedPreferences("MyShared_Data", 0).getString("fb_relation", ""));

		// the upcoming-occasion slide under its header shows the categories in turn; a tap opens the
		// friends for the category shown, and a friend there opens that category's cards for them
		View header = login.findViewById(R.id.upcomingtext);
		// The slide is found as the sibling directly after the header. Looking it up by
		// R.id.dynamicimage alone could return a friend tile, because the tiles use the same id.
		ViewGroup dashboard = (ViewGroup) header.getParent();
		ImageView slide = (ImageView) dashboard.getChildAt(dashboard.indexOfChild(header) + 1).findViewById(R.id.dynamicimage);
		Intent friends = null;
		// Each entry packs a two-character category id in front of an image name. "11anniversary"
		// gives categoryId "11" and the URL base + "images/category/anniversary.png". The wait
		// compares the slide's bitmap by identity with the cached one for that URL, so the click
		// lands while that category is shown.
		for (String shown : new String[] {"11anniversary", "21new-year"}) {
			String url = server.baseUrl() + "images/category/" + shown.substring(2) + ".png";
			waitFor(() -> slide.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) slide.getDrawable()).getBitmap() == new ImageLoader(login).fromBmpMemoryCache(url));
			slide.performClick();
			// getNextStartedActivity consumes each intent. After the loop, friends holds the one
			// for category "21".
			friends = shadowOf(main).getNextStartedActivity();
			assertEquals(FaceBookFriendsActivity.class.getName(), friends.getComponent().getClassName());
			assertEquals("designcards", friends.getStringExtra("navigationFrom"));
			assertEquals(shown.substring(0, 2), friends.getStringExtra("categoryId"));
		}
		// The grid is built from the last intent, so it opens with category "21".
		FaceBookFriendsActivity grid = Robolectric.buildActivity(FaceBookFriendsActivity.class, friends).setup().get();
		ShareJobsTest.child((AbsListView) grid.findViewById(R.id.fb_grid), 0, R.id.fb_img).performClick();
		waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
		Intent friendsCards = shadowOf(grid).getNextStartedActivity();
		assertEquals(List_of_CardsActivity.class.getName(), friendsCards.getComponent().getClassName());
		assertEquals("1002", friendsCards.getStringExtra("fbId"));
		// The stored category becomes "21", the grid's category, replacing the "3" stored by the
		// earlier tile tap.
		assertEquals("21", Common.getPrefrenceValue("selectedCategoryId", grid));
	}

	@Test
	public void dashboardWithNoOccasionsRefersTheAppThroughSharing() throws Exception {
		// Written before the launcher starts so that the sign-in which follows reads it. With this
		// value, the test expects the dashboard to show the no-occasions view.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("FB_STANDIN_USER", 2).commit();
		MainActivity main = startLauncher();
		Login login = signIn(main);
		// The refer button exists only once the empty dashboard has been built, so waiting for it
		// also waits for the dashboard.
		waitFor(() -> login.findViewById(R.id.refer) != null);
		assertEquals(View.VISIBLE, login.findViewById(R.id.nofriend_ocations).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.refer).getVisibility());
		login.findViewById(R.id.refer).performClick();
		assertEquals(SharingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// "Iam" records the screen the share began from, spelled "dashbord" exactly as stored.
		assertEquals("dashbord", login.getSharedPreferences("MyShared_Data", 0).getString("Iam", ""));
	}

	@Test
	public void settingsShowsTheProfileTogglesNotificationsAndSyncsFriends() throws Exception {
		SettingsActivity settings = openSettings(signIn(startLauncher()));
		assertEquals("Alex", ((TextView) settings.findViewById(R.id.profname)).getText().toString());
		assertEquals("alex.morgan@example.com", ((TextView) settings.findViewById(R.id.profmail)).getText().toString());
		TextView label = (TextView) settings.findViewById(R.id.enable);
		// The label names the action on offer, so "Turn OFF" means notifications are currently on.
		assertEquals("Turn OFF Notifications", label.getText().toString());

		// The toggle posts to the server in the background. The label change is awaited, then the
		// server record and the local copy are both expected to read "no".
		settings.findViewById(R.id.not_l).performClick();
		waitFor(() -> label.getText().toString().equals("Turn ON Notifications"));
		assertEquals("no", api("getFacebookUserDetails", new JSONObject().put("email", "alex.morgan@example.com"))
				.getString("notificationStatus"));
		assertEquals("no", settings.getSharedPreferences("MyShared_Data", 0).getString("notificationStatus", ""));

		// The friend sync must leave the cached prefFbFriendsList equal to the server's
		// friendsList, compared as JSON text.
		settings.findViewById(R.id.updatefrndlist).performClick();
		waitFor(() -> "Friendlist is updated".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(api("getFacebookFriends", new JSONObject().put("userId", Common.getPrefrenceValue("userId", settings)))
				.getJSONArray("friendsList").toString(), new JSONObject(Common.getPrefrenceValue("prefFbFriendsList", settings))
				.getJSONArray("friendsList").toString());
	}

	@Test
	public void holaFriendsFeedbackRecommendAndPrivacyOpenFromLoginAndSettings() throws Exception {
		MainActivity main = startLauncher();
		// settled lets the dashboard's last call finish first, so pointAt below affects only the
		// Hola friends fetch.
		Login login = settled(signIn(main));
		// a refused first fetch is not kept: the next visit asks the server again
		pointAt(errorServer("false"));
		// Clears earlier dialogs so that waitForAlert finds the one raised by this fetch.
		ShadowAlertDialog.reset();
		login.findViewById(R.id.hola_l).performClick();
		// The screen's fetch gets statusCode "false", and the alert shows that reply's
		// statusMessage, "reply false".
		Robolectric.buildActivity(FriendsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		assertEquals("reply false", shadowOf(waitForAlert()).getMessage().toString());
		// Back on the real server, a second visit must list friends, which proves the refused
		// reply was not cached.
		pointAt(server.baseUrl());
		login.findViewById(R.id.hola_l).performClick();
		Intent hola = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendsListActivity.class.getName(), hola.getComponent().getClassName());
		FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class, hola).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		// Lays out the list's rows so that getChildAt returns them.
		shadowOf(list).populateItems();
		assertEquals("Sam Lee", ((TextView) list.getChildAt(0).findViewById(R.id.friendName)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// a list cached on another day is fetched again
		Common.saveStringPrefrence("holafriends", "{\"statusCode\":\"true\",\"holaFriendsList\":[]}", login);
		// The cached list is empty, so seeing both names afterwards proves a fresh fetch took
		// place.
		Common.saveStringPrefrence("holafriendsdevicedate", "0", login);
		assertEquals("[Sam Lee, Maria Gomez]", holaFriends(main, login).toString());

		// Each item in the Settings footer starts its own screen. Only the intent's target is
		// checked, and none of these activities is built.
		SettingsActivity settings = openSettings(login);
		settings.findViewById(R.id.hola_l).performClick();
		assertEquals(FriendsListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.recomnd).performClick();
		assertEquals(SharingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.privacy_l).performClick();
		Intent privacy = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		// Privacy opens as an ACTION_VIEW intent on a URL ending in "/privacy.html".
		assertTrue(privacy.getDataString().endsWith("/privacy.html"));
	}

	@Test
	public void settingsHiddenServerPickerAndLogout() throws Exception {
		// Tests the server picker that appears after repeated taps on the top bar, then logout,
		// then a sign-in by a different user.
		SettingsActivity settings = openSettings(settled(signIn(startLauncher())));
		View picker = settings.findViewById(R.id.serverLayout1);
		assertEquals(View.GONE, picker.getVisibility());
		assertNull(shadowOf(settings).getNextStartedActivity());
		// The test taps exactly five times and asserts the picker is visible afterwards.
		for (int i = 0; i < 5; i++) {
			settings.findViewById(R.id.topbarLayout).performClick();
		}
		assertEquals(View.VISIBLE, picker.getVisibility());
		// An always-true wait gives queued work a turn, so the next check shows that revealing the
		// picker alone started nothing.
		waitFor(() -> true);
		assertNull(shadowOf(settings).getNextStartedActivity());
		((Spinner) settings.findViewById(R.id.serverSpinner)).setSelection(3, true);
		// Choosing item 3 stores the position and a different HOLAURL, then restarts MainActivity
		// with clearCache set.
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("clearCache", false));
		assertEquals("3", Common.getPrefrenceValue("serverItemPosition", settings));
		assertFalse(Common.getPrefrenceValue("HOLAURL", settings).equals(server.baseUrl()));

		// The spinner changed HOLAURL, so the app is pointed back at the test server before it
		// starts again.
		pointAt(server.baseUrl());
		MainActivity main = startLauncher();
		Login login = settled((Login) startTab(main, "home").get());
		assertEquals("[Sam Lee, Maria Gomez]", holaFriends(main, login).toString());
		SettingsActivity again = openSettings(login);
		// Logout: MainActivity is started, Settings finishes, the cached Facebook session is gone,
		// and the login email is cleared in both stores.
		again.findViewById(R.id.lgt_l).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
		assertNull(Session.openActiveSessionFromCache(again));
		assertEquals("", Common.getPrefrenceValue("loginUserEmail", again));
		assertEquals("", again.getSharedPreferences("MyShared_Data", 0).getString("loginUserEmail", ""));

		// the next user to sign in (Lena) gets her own Hola friends from the server, not Alex's
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("FB_STANDIN_USER", 7).commit();
		MainActivity next = startLauncher();
		// Only "Alex Morgan" appears, so the previous user's Hola friends were not reused after
		// logout.
		assertEquals("[Alex Morgan]", holaFriends(next, settled(signIn(next))).toString());
	}

	@Test
	public void feedbackScreenRefusesAnEmptyFieldAndPostsFeedback() throws Exception {
		SettingsActivity settings = openSettings(signIn(startLauncher()));
		settings.findViewById(R.id.feedback).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.editText3)).setText("   ");
		// A field holding only spaces counts as empty: a toast appears and nothing reaches the
		// server.
		feedback.findViewById(R.id.button1).performClick();
		assertEquals("Please enter proper details", ShadowToast.getTextOfLatestToast());
		assertEquals("", serverFeedback());

		((EditText) feedback.findViewById(R.id.editText3)).setText("Lovely cards");
		feedback.findViewById(R.id.button1).performClick();
		// The screen finishes once the post succeeds.
		waitFor(() -> feedback.isFinishing());
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		// With one post, the trimmed file is a single JSON object.
		JSONObject sent = new JSONObject(serverFeedback());
		assertEquals("Lovely cards", sent.getString("feedback"));
		assertEquals("alex.morgan@example.com", sent.getString("email"));
	}

	@Test
	public void feedbackDialogAfterAHolaShareRefusesAnEmptyFieldAndPostsFeedback() throws Exception {
		signIn(startLauncher());
		// The pager's page 1 holds the Hola friends list. Picking the first friend and choosing
		// send opens the feedback dialog.
		SharePageActivity share = Robolectric.buildActivity(SharePageActivity.class, new Intent()).setup().get();
		((ViewPager) share.findViewById(R.id.pager)).setCurrentItem(1);
		ListView friends = (ListView) share.findViewById(R.id.holafriendList);
		waitFor(() -> friends.getAdapter() != null);
		shadowOf(friends).populateItems();
		friends.getChildAt(0).findViewById(R.id.isSelected).performClick();
		shadowOf(share).clickMenuItem(R.id.send);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// An empty submit raises an alert while the dialog stays open. The second submit closes it
		// and sends the text in the background.
		dialog.findViewById(R.id.submit).performClick();
		assertEquals("Please write feedback before submit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) dialog.findViewById(R.id.feedBackEdit)).setText("Quick and easy");
		dialog.findViewById(R.id.submit).performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> "Your feedback has sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Quick and easy", new JSONObject(serverFeedback()).getString("feedback"));
		// "isFeedbackDialog" is stored as "yes" once feedback has been given.
		assertEquals("yes", Common.getPrefrenceValue("isFeedbackDialog", share));
	}

	@Test
	public void promoCodeRefusesAWrongCodeAndTheRightOneOpensLogin() throws Exception {
		PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, new Intent()).setup().get();
		// An empty field and a wrong code each raise their own alert and start nothing.
		promo.findViewById(R.id.submitButton).performClick();
		assertEquals("Please Enter Promo Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) promo.findViewById(R.id.promocode)).setText("wrong");
		promo.findViewById(R.id.submitButton).performClick();
		assertEquals("Please Enter Correct Promo Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(promo).getNextStartedActivity());

		((EditText) promo.findViewById(R.id.promocode)).setText("aynran");
		promo.findViewById(R.id.submitButton).performClick();
		waitFor(() -> shadowOf(promo).peekNextStartedActivity() != null);
		assertEquals(Login.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
		// The right code opens Login and finishes the promo screen.
		assertTrue(promo.isFinishing());
	}

	@Test
	public void loginShowsTheServersUpdateAndTimeOutRepliesAndANullReply() throws Exception {
		String base = server.baseUrl();
		// VCASURL is set before the launch, so the login call goes to a server answering
		// statusCode "500". The app shows an update alert whose message is the reply's "reply
		// 500".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("VCASURL", errorServer("500") + "api/").commit();
		Login login = (Login) startTab(startLauncher(), "home").get();
		ShadowAlertDialog.reset();
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> shownAlerts().contains(login.getString(R.string.softwareupdate) + ": reply 500"));
		assertTrue(shownAlerts().contains("Update!: reply 500"));
		// A failed login leaves userId empty and builds no dashboard.
		assertEquals("", Common.getPrefrenceValue("userId", login));
		assertNull(login.findViewById(R.id.displayLinear3));

		// Stopped before another errorServer call overwrites the field.
		stopErrorServer();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("VCASURL", errorServer("false") + "api/").commit();
		ShadowAlertDialog.reset();
		// The session cached by the attempt above sends this start straight to the server login,
		// which gets "false" and shows "Server Timed Out".
		Login cached = (Login) startTab(startLauncher(), "home").get();
		waitFor(() -> shownAlerts().contains("Server Timed Out: reply false"));
		assertNull(cached.findViewById(R.id.displayLinear3));

		// Stopped with no new server, VCASURL points at a closed port, so the login gets no reply.
		// The app shows "Timed Out", and its OK button restarts MainActivity with clearCache and
		// HOLAURL set back to base.
		stopErrorServer();
		MainActivity main = startLauncher();
		ShadowAlertDialog.reset();
		startTab(main, "home");
		AlertDialog none = waitForAlert();
		assertEquals("Timed Out", shadowOf(none).getMessage().toString());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("clearCache", false));
		assertEquals(base, Common.getPrefrenceValue("HOLAURL", main));
	}

	@Test
	public void settingsAndFeedbackShowTheServersUpdateTimeOutAndNullReplies() throws Exception {
		// Each server failure must leave the screen unchanged: the label, the stored status and
		// the friend cache stay as they were.
		SettingsActivity settings = openSettings(settled(signIn(startLauncher())));
		// A "500" reply to the notification toggle raises an alert titled with the softwareupdate
		// string.
		pointAt(errorServer("500"));
		ShadowAlertDialog.reset();
		settings.findViewById(R.id.not_l).performClick();
		AlertDialog update = waitForAlert();
		assertEquals(settings.getString(R.string.softwareupdate), shadowOf(update).getTitle().toString());
		assertEquals("Turn OFF Notifications", ((TextView) settings.findViewById(R.id.enable)).getText().toString());
		assertEquals("yes", settings.getSharedPreferences("MyShared_Data", 0).getString("notificationStatus", ""));

		stopErrorServer();
		// A "false" reply to the friend sync raises the Falseresponce message and stores no friend
		// list.
		pointAt(errorServer("false"));
		ShadowAlertDialog.reset();
		settings.findViewById(R.id.updatefrndlist).performClick();
		AlertDialog timeOut = waitForAlert();
		assertEquals(settings.getString(R.string.Falseresponce), shadowOf(timeOut).getMessage().toString());
		assertEquals("", Common.getPrefrenceValue("prefFbFriendsList", settings));

		// The app still points at the "false" server, so this post gets the "Server Timed out"
		// alert and the screen stays open.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
		((EditText) feedback.findViewById(R.id.editText3)).setText("Lovely cards");
		ShadowAlertDialog.reset();
		feedback.findViewById(R.id.button1).performClick();
		AlertDialog feedbackTimeOut = waitForAlert();
		assertEquals("Server Timed out", shadowOf(feedbackTimeOut).getTitle().toString());
		assertFalse(feedback.isFinishing());

		// With that server stopped, the post gets no reply: "Timed Out" is shown, the screen
		// stays, and the server received no feedback.
		stopErrorServer();
		ShadowAlertDialog.reset();
		feedback.findViewById(R.id.button1).performClick();
		assertEquals("Timed Out", shadowOf(waitForAlert()).getMessage().toString());
		assertFalse(feedback.isFinishing());
		assertEquals("", serverFeedback());
	}

	@Test
	public void offlineTheScreensRefuseServerWorkWithTheNoConnectionNotice() throws Exception {
		MainActivity main = startLauncher();
		Login login = signIn(main);
		waitFor(() -> login.findViewById(R.id.displayLinear3) != null);
		SettingsActivity settings = openSettings(login);
		// The test relies on this single change reaching every screen, including the dashboard
		// opened before Settings and the feedback screen built afterwards.
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String noConnection = settings.getString(R.string.noconnection);

		TableLayout todayAndWeek = (TableLayout) login.findViewById(R.id.displayLinear3);
		((TableRow) todayAndWeek.getChildAt(0)).getChildAt(1).findViewById(R.id.dynamicimage).performClick();
		// Tapping the second tile of the first row gives the no-connection toast and starts
		// nothing.
		assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		ShadowToast.reset();
		settings.findViewById(R.id.not_l).performClick();
		assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
		// The server still reads "yes", so no request was sent.
		assertEquals("yes", api("getFacebookUserDetails", new JSONObject().put("email", "alex.morgan@example.com"))
				.getString("notificationStatus"));
		ShadowToast.reset();
		settings.findViewById(R.id.hola_l).performClick();
		assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		ShadowToast.reset();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
		((EditText) feedback.findViewById(R.id.editText3)).setText("Lovely cards");
		feedback.findViewById(R.id.button1).performClick();
		assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
		// An always-true wait gives any queued post a turn before the server's feedback file is
		// checked for emptiness.
		waitFor(() -> true);
		assertEquals("", serverFeedback());
	}

	// ---- helpers

	/**
	 * Waits until the dashboard shows its upcoming occasions, the sign-in's last server call, so a
	 * later change of server reaches only the screen under test.
	 */
	private static Login settled(Login login) throws Exception {
		// The null check comes first because upcomingtext exists only once the dashboard has been
		// built.
		waitFor(() -> login.findViewById(R.id.upcomingtext) != null
				&& login.findViewById(R.id.upcomingtext).getVisibility() == View.VISIBLE);
		return login;
	}

	/** Opens Settings from Login's header button as a user does. */
	private static SettingsActivity openSettings(Login login) {
		// The assertion fails early if the header button starts some other screen.
		login.findViewById(R.id.more).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	/** Opens the Hola friends list from Login's footer as a user does; the names it lists. */
	private static List<String> holaFriends(MainActivity main, Login login) throws Exception {
		login.findViewById(R.id.hola_l).performClick();
		ListView list = (ListView) ShareJobsTest.follow(main, FriendsListActivity.class).findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		// Reads every laid-out row; populateItems on the line above is what creates them.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.friendName)).getText().toString());
		}
		return names;
	}

	/** The names on the friends' tiles, row by row. */
	private static List<String> names(TableLayout table) {
		List<String> names = new ArrayList<String>();
		// Rows first, then cells, so names come in reading order. In "[Helen, Sam, Maria, Tom]",
		// Helen is row 0, cell 0, the tile the dashboard test taps.
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				names.add(((TextView) row.getChildAt(c).findViewById(R.id.text_name)).getText().toString());
			}
		}
		return names;
	}

	/** The title and message of each alert shown so far. */
	private static java.util.List<String> shownAlerts() {
		java.util.List<String> alerts = new java.util.ArrayList<>();
		// ProgressDialog extends AlertDialog, so it has to be excluded explicitly. Each entry
		// reads "title: message", for example "Server Timed Out: reply false".
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				alerts.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		return alerts;
	}

	/** Waits for a message dialog (not a progress dialog) shown since the last ShadowAlertDialog.reset(). */
	private static AlertDialog waitForAlert() throws Exception {
		// Both checks are needed because the latest dialog may be a progress dialog that is still
		// showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts a server on 127.0.0.1 that answers every request with {"statusCode": code}. */
	private String errorServer(String code) throws Exception {
		// The reply is built once. For code "500" it is {"statusCode":"500","statusMessage":"reply
		// 500"}, so tests can match on "reply 500".
		final byte[] reply = new JSONObject().put("statusCode", code).put("statusMessage", "reply " + code)
				.toString().getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back below through getAddress.
		errorServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		errorServer.createContext("/", exchange -> {
			// The request body is read in full before replying.
			exchange.getRequestBody().readAllBytes();
			// The length sent is exactly the reply's byte count, so the body is sent with that
			// fixed length.
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		errorServer.start();
		// The trailing slash lets callers append "api/" directly.
		return "http://127.0.0.1:" + errorServer.getAddress().getPort() + "/";
	}

	/** Posts to the stand-in server's API host as the app does, for what it now holds. */
	private JSONObject api(String path, JSONObject body) throws Exception {
		// Posts the JSON body to base + "api/hola/" + path and parses the reply as a JSONObject.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "api/hola/" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The "\\A" delimiter makes the whole stream a single token.
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** The feedback the stand-in server has received, one JSON object a line ("" for none). */
	private String serverFeedback() throws Exception {
		// Reads the server object's private dataDir field through reflection to find feedback.txt.
		Field dataDir = server.getClass().getDeclaredField("dataDir");
		dataDir.setAccessible(true);
		File file = new File((File) dataDir.get(server), "feedback.txt");
		// trim drops the trailing line break. A missing file gives "", which tests treat as no
		// feedback received.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
	}
}
