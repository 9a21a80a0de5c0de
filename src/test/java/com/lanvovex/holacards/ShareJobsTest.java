/*
 * Drives the app's sharing screens end to end against the server the base class starts for each
 * test. Results are checked by posting JSON to that server through box and card rather than
 * through the app. Screens are chained with follow, which pops the intent an activity started and
 * builds it, so each start is followed once and in order. Slow work is awaited with waitFor and
 * child, which keep idling the main looper. Failures are forced by pointing a URL setting at a
 * throwaway host from web, and contacts come from an in-memory provider that addContact registers.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.FBAlbumImages;
import com.lanvovex.holacards.Activity.FBAlbumsActivity;
import com.lanvovex.holacards.Activity.FaceBookFriendsActivity;
import com.lanvovex.holacards.Activity.FbAlbumPhotos;
import com.lanvovex.holacards.Activity.Fb_List;
import com.lanvovex.holacards.Activity.Fb_Share;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.MaskCropActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.RecommendationWebActivity;
import com.lanvovex.holacards.Activity.SharePageActivity;
import com.lanvovex.holacards.Activity.SharingActivity;
import com.lanvovex.holacards.Adapter.ContactListActivity;
import com.lanvovex.holacards.Adapter.FBAlbum;
import com.lanvovex.holacards.CropImages.CropImagesActivity;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.common.Common;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.FutureTask;

/** Send and share a card, recommend the app, Facebook friends, Facebook photos. */
public class ShareJobsTest extends HolaTestBase {

	/** The phone's contacts as ContactListActivity reads them; Robolectric has no contacts provider. */
	public static class Contacts extends ContentProvider {
		/**
		 * The list is static so that rows added through the resolver stay visible to later
		 * queries, whichever provider instance handles them.
		 */
		static final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			// addContact registers a new provider on every call, and this clear runs each time, so
			// only the last contact added is listed: two calls leave one row.
			rows.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored; every query returns every row under
			// these two columns.
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The given URI is returned as is, not a row URI.
			rows.add(new Object[] {values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Registering under the contacts authority makes Phone.CONTENT_URI, and the app's own queries,
	 * resolve to this provider.
	 */
	static void addContact(String name, String number) {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	/** Posts JSON to the stand-in server as the app does. */
	JSONObject post(String path, JSONObject body) throws Exception {
		// setDoOutput turns the request into a POST; a reply status of 400 or above makes
		// getInputStream throw.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body; an empty body throws instead of returning.
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** The server's card box of the person with this email: "receivedCards" or "sentCards". */
	JSONArray box(String email, String list) throws Exception {
		// Two calls: the email is resolved to a userId, and that id fetches the person's card box.
		String userId = post("api/hola/getFacebookUserDetails", new JSONObject().put("email", email)).getString("userId");
		return post("scripts/mobile_card_master_service.php", new JSONObject().put("action", "getCardBoxList")
				.put("userId", userId).put("versionNumber", "3.0")).getJSONObject("cards").getJSONArray(list);
	}

	/**
	 * Returns null when no card has that cardId, so callers can poll with card(...) != null until
	 * a send lands.
	 */
	JSONObject card(String email, String list, String cardId) throws Exception {
		JSONArray cards = box(email, list);
		for (int i = 0; i < cards.length(); i++) {
			if (cards.getJSONObject(i).getString("cardId").equals(cardId)) {
				return cards.getJSONObject(i);
			}
		}
		return null;
	}

	/** Starts the activity the given one started, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent, so the same start cannot be followed twice;
		// setup() takes the new activity through create, start, resume and visible.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Pre-order search that appends every view with the id to found and returns that same list, so
	 * repeated calls inside one waitFor keep adding to it.
	 */
	static List<View> views(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), id, found);
		}
		return found;
	}

	static View child(AbsListView list, int position, int id) throws Exception {
		// position counts laid-out child views, not adapter items, so this waits until at least
		// position + 1 rows are on screen.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > position);
		return list.getChildAt(position).findViewById(id);
	}

	/** Today's first birthday tile (Helen) opens her card list. */
	static List_of_CardsActivity openCardList(MainActivity main) throws Exception {
		List<View> table = new ArrayList<>(), tiles = new ArrayList<>();
		waitFor(() -> !views(main.getWindow().getDecorView(), R.id.displayLinear3, table).isEmpty()
				&& !views(table.get(0), R.id.dynamicimage, tiles).isEmpty());
		tiles.get(0).performClick();
		// peek leaves the intent in place so follow can still take it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		List_of_CardsActivity cards = follow(main, List_of_CardsActivity.class);
		waitFor(() -> ((ViewPager) cards.findViewById(R.id.overlayPager)).getAdapter() != null);
		// the card list takes the card's thumbnail five seconds after showing it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return cards;
	}

	/** Sends the card list's card with a long press, the send option and its confirmation. */
	static SharePageActivity sendFromCardList(MainActivity main) throws Exception {
		List_of_CardsActivity cards = openCardList(main);
		// The long press opens a dialog whose send entry leads to a confirmation; only the
		// positive answer starts the share page.
		cards.findViewById(R.id.rellayout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		return follow(cards, SharePageActivity.class);
	}

	@Test
	public void cardSentFromTheCardListReachesHolaFriendsAndSocialNetworks() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		SharePageActivity page = sendFromCardList(main);
		String cardId = Common.getPrefrenceValue("cardId", page);
		// The sender's saved box holds the card as soon as the share page is reached.
		assertNotNull(card("alex.morgan@example.com", "savedCards", cardId));

		// Hola friends: Sam is chosen and sent the card
		page.getSupportActionBar().setSelectedNavigationItem(1);
		ListView friends = (ListView) page.findViewById(R.id.holafriendList);
		child(friends, 0, R.id.isSelected).performClick();
		assertEquals("Sam Lee", ((TextView) friends.getChildAt(0).findViewById(R.id.friendName)).getText().toString());
		shadowOf(page).clickMenuItem(R.id.send);
		waitFor(() -> "Your card has been sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(card("sam.lee@example.com", "receivedCards", cardId));

		// social: my wall, then SMS to a contact, each recorded for Helen
		page.getSupportActionBar().setSelectedNavigationItem(0);
		((EditText) page.findViewById(R.id.shareSocialMessage)).setText("Happy birthday Helen");
		page.findViewById(R.id.shareMyWall).performClick();
		// A wall post is recorded on the sender's sent copy of the card, in its sendersList.
		waitFor(() -> card("alex.morgan@example.com", "sentCards", cardId).getString("sendersList").contains("Helen"));

		addContact("Dana Smith", "555-0101");
		page.findViewById(R.id.shareSms).performClick();
		ContactListActivity contacts = follow(page, ContactListActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.list);
		assertEquals("Dana Smith", ((TextView) child(list, 0, R.id.contactName)).getText().toString());
		// Tapping the contact asks for confirmation; idling afterwards lets the SMS intent be
		// started.
		shadowOf(list).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals("smsto:555-0101", sms.getDataString());
		// The body ends with the typed message, then a link made from the server's base URL,
		// "cards/" and the cardId.
		assertTrue(sms.getStringExtra("sms_body").contains("Happy birthday Helen. Click here to view it "
				+ server.baseUrl() + "cards/" + cardId));
		// Handing back RESULT_OK for the SMS intent is what makes the app record the send, which
		// is awaited in the recipient's received box.
		shadowOf(contacts).receiveResult(sms, Activity.RESULT_OK, null);
		waitFor(() -> card("helen.morgan@example.com", "receivedCards", cardId) != null);

		// a friend's wall: Maria, found by search
		page.findViewById(R.id.shareFriendWall).performClick();
		FaceBookFriendsActivity fb = follow(page, FaceBookFriendsActivity.class);
		// the search only filters once the friends list has loaded
		child((AbsListView) fb.findViewById(R.id.fb_grid), 0, R.id.fb_img);
		((EditText) fb.findViewById(R.id.search)).setText("maria");
		// The friends list is filtered down to one entry by "maria".
		assertEquals(1, ((AbsListView) fb.findViewById(R.id.fb_grid)).getAdapter().getCount());
		child((AbsListView) fb.findViewById(R.id.fb_grid), 0, R.id.fb_img).performClick();
		waitFor(() -> card("maria.gomez@example.com", "receivedCards", cardId) != null);
		// Posting on a friend's wall finishes the friends screen.
		assertTrue(fb.isFinishing());
	}

	@Test
	public void recommendingTheAppPostsOnMyWallAFriendsWallAndBySms() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("FB_STANDIN_USER", 2).commit();
		MainActivity main = startLauncher();
		Login login = signIn(main);
		Common.saveStringPrefrence("cardId", "1", main); // Sam's card, as an earlier send leaves it
		waitFor(() -> login.findViewById(R.id.refer) != null);
		login.findViewById(R.id.refer).performClick();
		SharingActivity sharing = follow(main, SharingActivity.class);
		// The recommendation page hides the message field that the card share page shows.
		assertEquals(View.GONE, sharing.findViewById(R.id.shareSocialMessage).getVisibility());

		sharing.findViewById(R.id.shareMyWall).performClick();
		waitFor(() -> "You card sent successfully".equals(ShadowToast.getTextOfLatestToast()));

		sharing.findViewById(R.id.shareFriendWall).performClick();
		FaceBookFriendsActivity fb = follow(sharing, FaceBookFriendsActivity.class);
		// Opened from the recommendation page, the friends screen hides button2.
		assertEquals(View.GONE, fb.findViewById(R.id.button2).getVisibility());
		child((AbsListView) fb.findViewById(R.id.fb_grid), 0, R.id.fb_img).performClick();
		waitFor(() -> "Successfully recommended".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fb.isFinishing());

		// With no contacts to read, the list opens empty.
		sharing.findViewById(R.id.shareSms).performClick();
		// No contacts provider has been registered yet in this test, so the list has no rows.
		assertEquals(0, ((ListView) follow(sharing, ContactListActivity.class).findViewById(R.id.list)).getCount());

		addContact("Dana Smith", "555-0101");
		sharing.findViewById(R.id.shareSms).performClick();
		ContactListActivity contacts = follow(sharing, ContactListActivity.class);
		shadowOf((ListView) contacts.findViewById(R.id.list)).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals("smsto:555-0101", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("Greeting cards via Facebook, Email, SMS"));
		shadowOf(contacts).receiveResult(sms, Activity.RESULT_OK, null);
		FutureTask<Void> queued = new FutureTask<>(() -> null); // runs after the app's queued sends
		// SERIAL_EXECUTOR runs one task at a time in order, so get() returns only after every task
		// the app queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(queued);
		queued.get();
		// Recommending by SMS must add no card to the sender's sent box.
		assertEquals(0, box("sam.lee@example.com", "sentCards").length());
	}

	@Test
	public void facebookFriendsAreSearchedAndATapOpensTheCardsForThatFriend() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		// as the dashboard's upcoming-occasion slide opens it
		Common.saveStringPrefrence("selectedCategoryId", "3", main);
		Intent upcoming = new Intent(main, FaceBookFriendsActivity.class).putExtra("navigationFrom", "designcards")
				.putExtra("categoryId", "3");
		FaceBookFriendsActivity fb = Robolectric.buildActivity(FaceBookFriendsActivity.class, upcoming).setup().get();
		AbsListView grid = (AbsListView) fb.findViewById(R.id.fb_grid);
		child(grid, 0, R.id.fb_img);
		// The grid's adapter holds seven friends once loaded, the count the filter tests return
		// to.
		assertEquals(7, grid.getAdapter().getCount());

		EditText search = (EditText) fb.findViewById(R.id.search);
		search.setText("gomez");
		assertEquals(1, grid.getAdapter().getCount());
		// the clear icon at the search field's right end empties it
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, search.getWidth() - 2, 5, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 2, 5, 0));
		assertEquals("", search.getText().toString());
		// Clearing the search restores the full list of seven.
		assertEquals(7, grid.getAdapter().getCount());

		search.setText("gomez");
		// After filtering, the grid's children are rebuilt here so getChildAt(0) is the one
		// remaining friend.
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.fb_img).performClick();
		waitFor(() -> shadowOf(fb).peekNextStartedActivity() != null);
		Intent cards = shadowOf(fb).getNextStartedActivity();
		assertEquals(List_of_CardsActivity.class.getName(), cards.getComponent().getClassName());
		// The tapped friend's id is passed to the card list, and the friend's name is stored as
		// friendFbName.
		assertEquals("1004", cards.getStringExtra("fbId"));
		assertEquals("Maria", Common.getPrefrenceValue("friendFbName", fb));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photosFromMyAndAFriendsFacebookAlbumsAreCroppedIntoTheCard() throws Exception {
		CardEditActivity editor = EditorJobsTest.openEditor();
		EditorJobsTest.onPage(editor, 4).performClick();
		CropImagesActivity crop = follow(editor, CropImagesActivity.class);
		// the picked photo is stored beside the unzipped card
		File picked = new File(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH, "backgroundImage.png");

		// my albums, from the editor's photo choice
		crop.findViewById(R.id.editfb).performClick();
		Fb_List albums = follow(crop, Fb_List.class);
		ListView albumList = (ListView) albums.findViewById(R.id.fbalbumlist);
		// Row 1 of the album list; its name view handles the tap itself, not the list.
		TextView album = (TextView) child(albumList, 1, R.id.albumname);
		assertEquals("Holidays", album.getText().toString());
		album.performClick();
		waitFor(() -> shadowOf(albums).peekNextStartedActivity() != null);
		FbAlbumPhotos photos = follow(albums, FbAlbumPhotos.class);
		child((AbsListView) photos.findViewById(R.id.gridView1), 0, R.id.imageView1).performClick();
		waitFor(() -> shadowOf(photos).peekNextStartedActivity() != null);
		Intent mask = shadowOf(photos).getNextStartedActivity();
		assertEquals(MaskCropActivity.class.getName(), mask.getComponent().getClassName());
		// The mask crop receives the path of the saved photo, not the image itself.
		assertEquals(picked.getAbsolutePath(), mask.getStringExtra("bitmap"));
		// Deleting the file both asserts that it was written and clears it before the friend's
		// photo is saved to the same path.
		assertTrue(picked.delete());

		// a friend's albums, from the photo choice: the photo in the mask, the card's art round it
		crop.findViewById(R.id.editfriendfb).performClick();
		FaceBookFriendsActivity fb = follow(crop, FaceBookFriendsActivity.class);
		child((AbsListView) fb.findViewById(R.id.fb_grid), 2, R.id.fb_img).performClick();
		FBAlbumsActivity friendAlbums = follow(fb, FBAlbumsActivity.class);
		AbsListView albumGrid = (AbsListView) friendAlbums.findViewById(R.id.gridView1);
		child(albumGrid, 1, R.id.ablumImage);
		// Album ids here take the form <friendId>_<n>, and the grid's second album is checked by
		// its id.
		assertEquals("1004_2", ((FBAlbum) albumGrid.getAdapter().getItem(1)).id);
		shadowOf(albumGrid).performItemClick(1);
		FBAlbumImages images = follow(friendAlbums, FBAlbumImages.class);
		AbsListView imageGrid = (AbsListView) images.findViewById(R.id.gridView1);
		child(imageGrid, 0, R.id.ablumImage);
		assertEquals(3, imageGrid.getAdapter().getCount());
		shadowOf(imageGrid).performItemClick(0);
		MaskCropActivity crops = follow(images, MaskCropActivity.class);
		crops.findViewById(R.id.mask_crop_done).performClick();
		CardEditActivity again = follow(crops, CardEditActivity.class);
		String page = Common.getImagePath("overlay1.png", again);
		// The page's pixel at (160, 200) must equal the picked photo's pixel at (50, 50), and its
		// corner at (5, 5) must equal the overlay art's corner.
		assertEquals(BitmapFactory.decodeFile(picked.getPath()).getPixel(50, 50), EditorJobsTest.pixel(page, 160, 200));
		assertEquals(EditorJobsTest.pixel(Common.getImagePath("photooverlay1.png", again), 5, 5), EditorJobsTest.pixel(page, 5, 5));

		// an album the Graph can't be reached for shows no photos and closes its progress
		PreferenceManager.getDefaultSharedPreferences(again).edit().putString("GRAPHURL", web("")).commit();
		FBAlbumImages none = Robolectric.buildActivity(FBAlbumImages.class, new Intent().putExtra("albumId", "1004_2")
				.putExtra("accessToken", "standin-1001")).setup().get();
		waitFor(() -> none.findViewById(R.id.noAlbumsText).getVisibility() == View.VISIBLE);
		// The progress dialog must be closed even though the load failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A web host answering every call with the given reply; for an empty reply, an address where nothing listens. */
	static String web(String reply) throws Exception {
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		web.createContext("/", ex -> {
			byte[] body = reply.getBytes("UTF-8");
			// Every request, whatever its path or method, gets status 200 and this exact body.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		web.start();
		if (reply.isEmpty()) {
			// Stopped straight after start, the port is freed but its address is still returned,
			// so callers get a connection refusal rather than a reply.
			web.stop(0);
		}
		return "http://127.0.0.1:" + web.getAddress().getPort() + "/";
	}

	/**
	 * Only HOLAURL changes; VCASURL and GRAPHURL stay on the per-test server, so sign-in and Graph
	 * calls still work.
	 */
	static void setHolaUrl(String url) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("HOLAURL", url).commit();
	}

	@Test
	public void unreachableOrRefusedSendsAndNoFriendChosenAreReported() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		String base = server.baseUrl();
		List_of_CardsActivity cards = openCardList(main);

		// the card can't be posted: the send button's confirmation ends in a failure note
		setHolaUrl(web(""));
		cards.findViewById(R.id.send).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends once the confirmation's send has failed and its alert message is shown.
		waitFor(() -> "Unable To Reach Server".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// A failed send must not open the share page.
		assertNull(shadowOf(cards).peekNextStartedActivity());

		setHolaUrl(base);
		cards.findViewById(R.id.send).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		SharePageActivity page = follow(cards, SharePageActivity.class);
		page.getSupportActionBar().setSelectedNavigationItem(1);
		View sam = child((ListView) page.findViewById(R.id.holafriendList), 0, R.id.isSelected);

		// no friend chosen
		shadowOf(page).clickMenuItem(R.id.send);
		// With no friend checked, the app shows this message at once, with no network call.
		assertEquals("Please select at least one Hola friend", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// the server refuses the send, or can't be reached; the friends are picked again each time
		sam.performClick();
		// The reply's statusMessage is shown as the alert's message when the server answers with a
		// non-success statusCode.
		setHolaUrl(web("{\"statusCode\":\"500\",\"statusMessage\":\"Please update Hola Cards\"}"));
		shadowOf(page).clickMenuItem(R.id.send);
		waitFor(() -> "Please update Hola Cards".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// A failed send unchecks the friends, so the next send with none re-picked gets the
		// select-a-friend message.
		assertFalse(((CheckBox) sam).isChecked());
		shadowOf(page).clickMenuItem(R.id.send);
		assertEquals("Please select at least one Hola friend", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		setHolaUrl(web(""));
		sam.performClick();
		shadowOf(page).clickMenuItem(R.id.send);
		waitFor(() -> "Unable To Reach Server".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// Neither the refused send nor the unreachable one delivered the card.
		assertEquals(0, box("sam.lee@example.com", "receivedCards").length());

		// a wall post of this card, opened by the first tap on Helen's tile, reaches Helen
		setHolaUrl(base);
		page.getSupportActionBar().setSelectedNavigationItem(0);
		page.findViewById(R.id.shareMyWall).performClick();
		// The cardId saved in preferences by the earlier send is the one the wall post carries.
		waitFor(() -> card("helen.morgan@example.com", "receivedCards", Common.getPrefrenceValue("cardId", page)) != null);
	}

	@Test
	public void withoutAFacebookSessionTheShareChoicesSignInFirst() throws Exception {
		MainActivity main = startLauncher();
		startTab(main, "home");

		// the Hola friends page, turned once (a rotation recreates it), asks to sign in, then lists them
		SharePageActivity page = Robolectric.buildActivity(SharePageActivity.class).setup().recreate().get();
		page.getSupportActionBar().setSelectedNavigationItem(1);
		assertEquals("Please Login to view your Hola friends", ShadowToast.getTextOfLatestToast());
		// Choosing the friends tab without a session starts sign-in, and the stored userId shows
		// it finished.
		waitFor(() -> !Common.getPrefrenceValue("userId", page).isEmpty());
		assertEquals("Sam Lee", ((TextView) child((ListView) page.findViewById(R.id.holafriendList), 0, R.id.friendName))
				.getText().toString());

		// a friend's wall post with the session lost signs the user out
		Session.getActiveSession().closeAndClearTokenInformation();
		Intent wall = new Intent(page, FaceBookFriendsActivity.class).putExtra("navigationFrom", "ShareSocialNetworkFragment");
		FaceBookFriendsActivity fb = Robolectric.buildActivity(FaceBookFriendsActivity.class, wall).setup().get();
		child((AbsListView) fb.findViewById(R.id.fb_grid), 0, R.id.fb_img).performClick();
		// With the session closed, tapping a friend shows this toast and finishes the screen
		// without posting.
		assertEquals("Session Lost Please Login1 ", ShadowToast.getTextOfLatestToast());
		assertTrue(fb.isFinishing());

		// recommending on my wall signs in first, then posts
		SharingActivity sharing = Robolectric.buildActivity(SharingActivity.class).setup().get();
		sharing.findViewById(R.id.shareMyWall).performClick();
		waitFor(() -> "You card sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		// Signing in from the recommendation page stores the account's id under my_fb_id.
		assertEquals("1001", sharing.getSharedPreferences("MyShared_Data", 0).getString("my_fb_id", ""));

		// Fb_Share (which no screen starts) posts a gallery card on the friend's wall, or without a
		// session asks to sign in again
		Common.saveStringPrefrence("cardId", "1", page);
		page.getSharedPreferences("MyShared_Data", 0).edit().putString("fb_id", "1003").commit();
		// Only create() runs; the post goes ahead without the activity being resumed.
		Fb_Share posting = Robolectric.buildActivity(Fb_Share.class).create().get();
		assertFalse(posting.isFinishing()); // the feed dialog is up until it completes
		waitFor(() -> posting.isFinishing());
		waitFor(() -> card("sam.lee@example.com", "receivedCards", "1") != null);
		Session.getActiveSession().closeAndClearTokenInformation();
		// The idle pass lets the close's callbacks run before the active session is cleared, so
		// Fb_Share finds no session at all.
		waitFor(() -> true);
		Session.setActiveSession(null);
		Fb_Share share = Robolectric.buildActivity(Fb_Share.class).setup().get();
		assertEquals("Sesson time out please relogin to facebook", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());

		// a Facebook account without an email signs in and posts on my wall the same way
		PreferenceManager.getDefaultSharedPreferences(page).edit()
				.putString("GRAPHURL", web("{\"data\":[{\"id\":\"1001\"}],\"id\":\"1001\",\"first_name\":\"Alex\"}")).commit();
		// Removing my_fb_id and resetting toasts means neither the earlier id nor the earlier
		// toast can satisfy the checks below.
		sharing.getSharedPreferences("MyShared_Data", 0).edit().remove("my_fb_id").commit();
		ShadowToast.reset();
		sharing.findViewById(R.id.shareMyWall).performClick();
		waitFor(() -> "You card sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1001", sharing.getSharedPreferences("MyShared_Data", 0).getString("my_fb_id", ""));
	}

	@Test
	public void aGalleryCardSentBySmsCarriesItsLink() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		Activity gallery = startTab(main, "gallery").get();
		// getRefreshableView is the grid inside the pull-to-refresh wrapper, where the card tiles
		// live.
		View card = child(((PullToRefreshGridView) gallery.findViewById(R.id.publicCardsGrid)).getRefreshableView(), 0, R.id.card);
		card.performClick();
		Activity web = follow(main, RecommendationWebActivity.class);
		web.findViewById(R.id.shareCard).performClick();
		SharePageActivity page = follow(web, SharePageActivity.class);
		addContact("Dana Smith", "555-0101");
		page.findViewById(R.id.shareSms).performClick();
		ContactListActivity contacts = follow(page, ContactListActivity.class);
		shadowOf((ListView) contacts.findViewById(R.id.list)).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first gallery's coverUrl comes from the server's gallery list; the SMS body must
		// carry it as the card's link.
		String cover = post("scripts/mobile_card_master_service.php", new JSONObject().put("action", "getGallery"))
				.getJSONObject("galleries").getJSONArray("gallery").getJSONObject(0).getString("coverUrl");
		assertTrue(shadowOf(contacts).getNextStartedActivity().getStringExtra("sms_body").contains("view it " + cover + " and"));
	}
}
