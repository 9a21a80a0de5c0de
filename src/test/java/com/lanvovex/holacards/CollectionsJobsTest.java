/*
 * Drives the gallery tab, the card box's My Cards and Received Cards tabs, the comment and card
 * pages, and the messages tab under Robolectric against the HolaServer held in server. It checks
 * both what the screens show and what the server holds afterwards. Test data goes in through the
 * app's own calls: postCard uploads a card for a user, send delivers it to a friend id,
 * keepTemplate stores a favourite template, and payingBilling binds a billing service that sells
 * the upgrade. Results are read back with call, cardBox and galleryOnServer. await advances the
 * main looper's clock on each poll, and follow and started take the next started intent and assert
 * its class.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.billing.BillingStandInService;
import com.android.vending.billing.IInAppBillingService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.CardsDetailsTabActivity;
import com.lanvovex.holacards.Activity.CommentActivity;
import com.lanvovex.holacards.Activity.GalleryTabActivity;
import com.lanvovex.holacards.Activity.InboxActivity;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.MessagesActivity;
import com.lanvovex.holacards.Activity.MyCardBoxActivity;
import com.lanvovex.holacards.Activity.PreviewOfCards;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.ReceivedCardsActivity;
import com.lanvovex.holacards.Activity.RecommendationWebActivity;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ListOfCardsHandler;
import com.lanvovex.holacards.database.TempImageBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.server.HolaServer;

/** The public gallery, my and received cards, messages; and the checks they rest on. */
public class CollectionsJobsTest extends HolaTestBase {

	/**
	 * Relative to the working directory, so drafts are written under a local storage folder that
	 * removeDrafts can delete whole.
	 */
	private static final File DRAFTS = new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");

	/** The drafts folder is the app's relative path: whatever a test leaves there goes afterwards. */
	@After
	public void removeDrafts() {
		deleteTree(new File("storage"));
	}

	/** The gallery grid with thumbnails, pull to refresh, like, comments, opening a card, spam. */
	@Test
	public void galleryLikesCommentsOpensAndReportsCards() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		GalleryTabActivity gallery = (GalleryTabActivity) startTab(main, "gallery").get();
		PullToRefreshGridView pull = (PullToRefreshGridView) gallery.findViewById(R.id.publicCardsGrid);
		GridView grid = pull.getRefreshableView();
		// Both seed cards must be laid out with their images before anything else is checked.
		await(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0).findViewById(R.id.card)).getDrawable() != null
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.card)).getDrawable() != null);
		assertEquals("Maria Gomez To Tom", text(grid.getChildAt(0), R.id.toname));
		// The card image is loaded by Picasso, as its drawable's class name shows.
		assertTrue(((ImageView) grid.getChildAt(0).findViewById(R.id.card)).getDrawable().getClass().getName().contains("picasso"));

		// Another user's new public card shows up after a pull.
		postCard(user("sam.lee@example.com"), "Nina", "1006", "public");
		pullDown(pull);
		await(() -> grid.getChildCount() == 3);

		// Like the newest card; the server counts it.
		grid.getChildAt(0).findViewById(R.id.likeimage).performClick();
		await(() -> text(grid.getChildAt(0), R.id.likecount).equals("1"));
		// The server's gallery list has the liked card first, with likedStatus yes.
		assertEquals("yes", galleryOnServer().getJSONObject(0).getString("likedStatus"));

		// Comments of the seed card: read the list, add one.
		grid.getChildAt(2).findViewById(R.id.commentimage).performClick();
		CommentActivity comments = follow(gallery, CommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		((TextView) comments.findViewById(R.id.editText1)).setText("Lovely colours");
		comments.findViewById(R.id.button1).performClick();
		await(() -> list.getChildCount() == 2);
		assertEquals("Lovely colours", text(list.getChildAt(1), R.id.commentText));
		// Read back from the server, the new comment is second in the list and carries the
		// signed-in user's email.
		JSONObject added = call("comment_master_service", new JSONObject().put("action", "getCommentList").put("collectionId", "1"))
				.getJSONObject("comments").getJSONArray("comment").getJSONObject(1);
		assertEquals("Lovely colours", added.getString("comment"));
		assertEquals("alex.morgan@example.com", added.getString("email"));

		// Open the seed card: its page with its counts; like it there.
		grid.getChildAt(2).findViewById(R.id.card).performClick();
		RecommendationWebActivity page = follow(gallery, RecommendationWebActivity.class);
		// The page loads cards/1 and counts two comments: the seed one and the one just added.
		assertEquals(server.baseUrl() + "cards/1", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("2 Comments", text(page.getWindow().getDecorView(), R.id.noOfComments));
		page.findViewById(R.id.fblike).performClick();
		await(() -> text(page.getWindow().getDecorView(), R.id.noOfLikes).equals("2 Likes"));
		// Liking it on the page raises the server's like count for collection 1 to 2.
		assertEquals("2", find(galleryOnServer(), "galleryId", "1").getString("likeCount"));

		// Back on the tab, the cached gallery keeps the likes and the comment.
		GalleryTabActivity again = (GalleryTabActivity) startTab(main, "gallery").get();
		GridView grid2 = ((PullToRefreshGridView) again.findViewById(R.id.publicCardsGrid)).getRefreshableView();
		await(() -> grid2.getChildCount() == 3);
		assertEquals("1 Likes", text(grid2.getChildAt(0), R.id.likecount));
		assertEquals("2 Likes", text(grid2.getChildAt(2), R.id.likecount));
		assertEquals("2 Comments", text(grid2.getChildAt(2), R.id.commentcount));

		// Report the newest card as spam: it leaves the grid and the gallery.
		grid2.getChildAt(0).findViewById(R.id.card).performLongClick();
		confirm();
		await(() -> grid2.getChildCount() == 2);
		assertEquals(2, galleryOnServer().length());
		// The like image of the first remaining cell is drawn from R.drawable.selected.
		assertEquals(R.drawable.selected, shadowOf(((ImageView) grid2.getChildAt(0).findViewById(R.id.likeimage)).getDrawable()).getCreatedFromResId());
		GalleryTabActivity third = (GalleryTabActivity) startTab(main, "gallery").get();
		await(() -> ((PullToRefreshGridView) third.findViewById(R.id.publicCardsGrid)).getRefreshableView().getChildCount() == 2);
	}

	/** My cards (public/private, like, comment, delete) and a received card (opened, marked viewed, liked). */
	@Test
	public void myAndReceivedCardsOpenLikeCommentShareAndDelete() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		// mine goes to the signed-in user's saved cards. fromSam is posted by another user and
		// sent to friend id 1001, the id cardBox also asks with, so it lands in receivedCards.
		String mine = postCard(Common.getPrefrenceValue("userId", main), "Helen", "1002", "private");
		String fromSam = postCard(user("sam.lee@example.com"), "Alex", "1001", "private");
		send(fromSam, "Alex", "1001");
		CardsDetailsTabActivity cards = (CardsDetailsTabActivity) startTab(main, "cards").get();
		MyCardBoxActivity box = (MyCardBoxActivity) startInnerTab(cards, "My Cards");
		GridView grid = ((PullToRefreshGridView) box.findViewById(R.id.my_gridView1)).getRefreshableView();
		await(() -> grid.getChildCount() == 1);
		View cell = grid.getChildAt(0);
		// My Cards shows only the saved card, labelled with its sender and its receiver.
		assertEquals("Alex Morgan To Helen", text(cell, R.id.toname));

		cell.findViewById(R.id.public_private).performClick();
		// The toggle makes the saved card public on the server, and a like is counted both in the
		// cell and on the server.
		await(() -> myCard(mine).getString("shareType").equals("public"));
		cell.findViewById(R.id.likeimage).performClick();
		await(() -> text(cell, R.id.likecount).equals("1"));
		assertEquals("1", myCard(mine).getString("likeCount"));

		cell.findViewById(R.id.commentimage).performClick();
		CommentActivity comments = follow(cards, CommentActivity.class);
		// textView2 showing marks the comment screen as loaded before any text is typed.
		await(() -> comments.findViewById(R.id.textView2).getVisibility() == View.VISIBLE);
		((TextView) comments.findViewById(R.id.editText1)).setText("For mum");
		comments.findViewById(R.id.button1).performClick();
		// The comment raises the card's commentCount on the server.
		await(() -> myCard(mine).getString("commentCount").equals("1"));

		// The received card: opening it marks it viewed; like it on its page.
		ReceivedCardsActivity received = (ReceivedCardsActivity) startInnerTab(cards, "Received Cards");
		GridView inbox = ((PullToRefreshGridView) received.findViewById(R.id.receivedCardsGrid)).getRefreshableView();
		await(() -> inbox.getChildCount() == 1);
		inbox.getChildAt(0).findViewById(R.id.card).performClick();
		RecommendationWebActivity page = follow(cards, RecommendationWebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals(server.baseUrl() + "cards/" + fromSam, shadowOf(web).getLastLoadedUrl());
		// The shadow WebView only records loads, so the page-finished callback is called by hand;
		// that call is what sends the viewed status.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		await(() -> receivedCard(fromSam).getString("cardViewedStatus").equals("yes"));
		// The viewed status is also written into the JSON kept in the prefMyCards preference.
		await(() -> Common.getPrefrenceValue("prefMyCards", page).contains("\"cardViewedStatus\":\"yes\""));
		page.findViewById(R.id.fblike).performClick();
		await(() -> text(page.getWindow().getDecorView(), R.id.noOfLikes).equals("1 Likes"));
		assertEquals("1", receivedCard(fromSam).getString("likeCount"));
		// Recreated after the process was gone, the page opens again without the shared card status.
		TempData.getInstance().setCard_status(null);
		RecommendationWebActivity recreated = Robolectric.buildActivity(RecommendationWebActivity.class, page.getIntent()).setup().get();
		assertEquals(server.baseUrl() + "cards/" + fromSam, shadowOf((WebView) recreated.findViewById(R.id.webView1)).getLastLoadedUrl());

		// Delete my card with a long press.
		MyCardBoxActivity box2 = (MyCardBoxActivity) startInnerTab(cards, "My Cards");
		GridView grid2 = ((PullToRefreshGridView) box2.findViewById(R.id.my_gridView1)).getRefreshableView();
		await(() -> grid2.getChildCount() == 1);
		// A long press and a confirm delete the saved card: the server's savedCards empties, and a
		// new My Cards tab shows mylinear2 with no cells.
		grid2.getChildAt(0).findViewById(R.id.card).performLongClick();
		confirm();
		await(() -> grid2.getChildCount() == 0);
		assertEquals(0, cardBox().getJSONArray("savedCards").length());
		MyCardBoxActivity box3 = (MyCardBoxActivity) startInnerTab(cards, "My Cards");
		await(() -> box3.findViewById(R.id.mylinear2).getVisibility() == View.VISIBLE);
		assertEquals(0, ((PullToRefreshGridView) box3.findViewById(R.id.my_gridView1)).getRefreshableView().getChildCount());

		// Liking the received card, already liked on its page, shows it liked.
		inbox.getChildAt(0).findViewById(R.id.likeimage).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.drawable.likenormal, shadowOf(((ImageView) inbox.getChildAt(0).findViewById(R.id.likeimage)).getDrawable()).getCreatedFromResId());

		// The server gone: a like and a delete fail quietly; after a pull each grid shows again and takes the next pull.
		server.stop();
		inbox.getChildAt(0).findViewById(R.id.likeimage).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		inbox.getChildAt(0).findViewById(R.id.card).performLongClick();
		confirm();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Each pull must bring up a new Timed Out alert and keep its grid visible; timedOut gets
		// the previous alert so that a stale one does not count.
		pullDown(received.findViewById(R.id.receivedCardsGrid));
		Dialog timedOut = timedOut(null);
		assertEquals(View.VISIBLE, inbox.getVisibility());
		pullDown(box3.findViewById(R.id.my_gridView1));
		timedOut = timedOut(timedOut);
		assertEquals(View.VISIBLE, ((PullToRefreshGridView) box3.findViewById(R.id.my_gridView1)).getRefreshableView().getVisibility());
		// A second pull on the same grid still gets its own alert, so a failed refresh leaves the
		// grid able to refresh again.
		pullDown(box3.findViewById(R.id.my_gridView1));
		timedOut(timedOut);
	}

	/** Messages: saved drafts (after paying) and favourites, then received and sent cards once signed in. */
	@Test
	public void messagesOpenDraftsFavouritesReceivedAndSentCards() throws Exception {
		// The favourite template is stored before the app starts. The draft holds cardDetails.json
		// and custom/screenshot.png inside a 3.303 folder, under a folder whose name comes back as
		// draftName.
		keepTemplate("303", "Dec 18 10:00");
		File draft = new File(DRAFTS, "20261218093000/3.303");
		new File(draft, "custom").mkdirs();
		Files.write(new File(draft, "cardDetails.json").toPath(), "{\"cardDetails\":{\"pageDetail\":[]}}".getBytes());
		Files.write(new File(draft, "custom/screenshot.png").toPath(), new byte[] {1});
		payingBilling();
		MainActivity main = startLauncher();
		MessagesActivity messages = (MessagesActivity) startTab(main, "messages").get();
		GridView grid = (GridView) messages.findViewById(R.id.message);
		// The grid has four cells, used below as received (0), sent (1), saved drafts (2) and
		// favourites (3).
		await(() -> grid.getChildCount() == 4);

		// Saved: upgrade, then the drafts; a row reopens its draft in the editor.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		// Confirming the upgrade offer asks the bound service for a buy intent, whose action is
		// test.PURCHASE from payingBilling.
		confirm();
		assertEquals("test.PURCHASE", shadowOf(messages).getNextStartedActivity().getAction());
		// The result handed back names the product, and after it the drafts list opens.
		shadowOf(messages).callOnActivityResult(10001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"managed_hola_no_ad_57\"}"));
		ListView rows = list(follow(messages, InboxActivity.class), 1);
		// The row's text is formatted from the draft folder's name.
		assertEquals("Dec 18 09:30", text(rows.getChildAt(0), R.id.message));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The row starts the editor through the application, passing the folder name and the
		// drafts flag.
		Intent edit = started(CardEditActivity.class);
		assertEquals("20261218093000", edit.getStringExtra("draftName"));
		assertEquals("yes", edit.getStringExtra("is_from_drafts"));

		// Favourite: a row reopens the card list on that template.
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		rows = list(follow(messages, InboxActivity.class), 1);
		// The row shows the text keepTemplate stored as the favourite mark.
		assertEquals("Dec 18 10:00", text(rows.getChildAt(0), R.id.message));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent cards = started(List_of_CardsActivity.class);
		assertEquals("303", cards.getStringExtra("Template_ID"));
		assertEquals("Favorite", cards.getStringExtra("From"));

		// Received and sent, from the server, once signed in; a row opens the card's page.
		signIn(main);
		// mine goes to friend id 1002 and fromSam to 1001, so the received list holds only fromSam
		// and the sent list only mine.
		String mine = postCard(Common.getPrefrenceValue("userId", main), "Helen", "1002", "private");
		send(mine, "Helen", "1002");
		String fromSam = postCard(user("sam.lee@example.com"), "Alex", "1001", "private");
		send(fromSam, "Alex", "1001");
		MessagesActivity messages2 = (MessagesActivity) startTab(main, "messages").get();
		GridView grid2 = (GridView) messages2.findViewById(R.id.message);
		await(() -> grid2.getChildCount() == 4);
		grid2.performItemClick(grid2.getChildAt(0), 0, 0);
		// The tab fetches the list before it starts InboxActivity, hence the wait.
		await(() -> shadowOf(messages2).peekNextStartedActivity() != null);
		rows = list(follow(messages2, InboxActivity.class), 1);
		assertEquals("Sam Lee To Alex", text(rows.getChildAt(0), R.id.friendName));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		PreviewOfCards preview = follow(messages2, PreviewOfCards.class);
		assertEquals(server.baseUrl() + "cards/" + fromSam,
				shadowOf((WebView) preview.findViewById(R.id.webpreview)).getLastLoadedUrl());
		grid2.performItemClick(grid2.getChildAt(1), 1, 0);
		await(() -> shadowOf(messages2).peekNextStartedActivity() != null);
		rows = list(follow(messages2, InboxActivity.class), 1);
		assertEquals("Helen", text(rows.getChildAt(0), R.id.friendName));

		// A received card that names no template shows its row and opens.
		InboxActivity bare = Robolectric.buildActivity(InboxActivity.class, new Intent().putExtra("Selected_type", "Recieved")
				.putStringArrayListExtra("BoxList", new ArrayList<>(Arrays.asList(new JSONObject().put("cardName", "Alex")
						.put("createDate", "Dec 18").put("cardURL", server.baseUrl() + "cards/" + fromSam).toString())))).setup().get();
		rows = list(bare, 1);
		assertEquals("Dec 18", text(rows.getChildAt(0), R.id.message));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(server.baseUrl() + "cards/" + fromSam,
				shadowOf((WebView) follow(bare, PreviewOfCards.class).findViewById(R.id.webpreview)).getLastLoadedUrl());

		// A drafts path that is a file, not a folder: no drafts, no crash.
		deleteTree(new File("storage"));
		DRAFTS.getParentFile().mkdirs();
		Files.write(DRAFTS.toPath(), new byte[0]);
		grid2.performItemClick(grid2.getChildAt(2), 2, 0);
		assertEquals("Sorry No Cards Available", ShadowToast.getTextOfLatestToast());
	}

	/** Gallery offline: no-connection text on the tab, a pull is refused, and the next pull online works. */
	@Test
	public void galleryOfflineRefusesTheRefreshUntilTheNetworkIsBack() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		// The network is off before the tab starts: card_data shows the no-connection text, and a
		// pull only toasts it and leaves no cells.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		GalleryTabActivity gallery = (GalleryTabActivity) startTab(main, "gallery").get();
		assertEquals(gallery.getString(R.string.noconnection), text(gallery.getWindow().getDecorView(), R.id.card_data));
		PullToRefreshGridView pull = (PullToRefreshGridView) gallery.findViewById(R.id.publicCardsGrid);
		pullDown(pull);
		// An always-true condition lets await advance the clock once before the toast is read.
		await(() -> true);
		assertEquals(gallery.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pull.getRefreshableView().getChildCount());

		// With the network back, the same pull view loads both seed cards.
		shadowOf(connectivity()).setActiveNetworkInfo(network);
		pullDown(pull);
		await(() -> pull.getRefreshableView().getChildCount() == 2);

		// The server gone: a like fails quietly.
		server.stop();
		pull.getRefreshableView().getChildAt(0).findViewById(R.id.likeimage).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A card the server no longer has is refused with a notice, and nothing opens. */
	@Test
	public void aCardNoLongerOnTheServerDoesNotOpen() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		postCard(Common.getPrefrenceValue("userId", main), "Helen", "1002", "public");
		GalleryTabActivity gallery = (GalleryTabActivity) startTab(main, "gallery").get();
		GridView grid = ((PullToRefreshGridView) gallery.findViewById(R.id.publicCardsGrid)).getRefreshableView();
		await(() -> grid.getChildCount() == 3);
		// A new server on the same port, with a fresh data folder, does not have the card posted
		// above; tapping that card toasts cardnotavailable and starts nothing.
		int port = server.getPort();
		server.stop();
		server = HolaServer.start(port, Files.createTempDirectory("standin").toFile());
		grid.getChildAt(0).findViewById(R.id.card).performClick();
		assertEquals(gallery.getString(R.string.cardnotavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	/** An empty comment is refused before anything is sent. */
	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		GalleryTabActivity gallery = (GalleryTabActivity) startTab(main, "gallery").get();
		GridView grid = ((PullToRefreshGridView) gallery.findViewById(R.id.publicCardsGrid)).getRefreshableView();
		await(() -> grid.getChildCount() == 2);
		grid.getChildAt(1).findViewById(R.id.commentimage).performClick();
		CommentActivity comments = follow(gallery, CommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.listView1);
		await(() -> list.getAdapter() != null);
		((TextView) comments.findViewById(R.id.editText1)).setText("   ");
		comments.findViewById(R.id.button1).performClick();
		await(() -> true);
		assertEquals("Please enter proper text", ShadowToast.getTextOfLatestToast());
		assertEquals(1, call("comment_master_service", new JSONObject().put("action", "getCommentList").put("collectionId", "1"))
				.getJSONObject("comments").getJSONArray("comment").length());
	}

	/** Unpaid, the drafts stay closed: the upgrade offer, a refused purchase, no list. */
	@Test
	public void draftsStayClosedWithoutTheUpgrade() throws Exception {
		// With BillingStandInService bound for the billing intent, the offer leads to the failure
		// toast, no drafts list, and remove_Ads left at 0.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "Billing"), new BillingStandInService().onBind(bind));
		new File(DRAFTS, "20261218093000/3.303").mkdirs();
		MainActivity main = startLauncher();
		MessagesActivity messages = (MessagesActivity) startTab(main, "messages").get();
		GridView grid = (GridView) messages.findViewById(R.id.message);
		await(() -> grid.getChildCount() == 4);
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		assertEquals(messages.getString(R.string.upgrade_to_premium),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals("Purchase failure", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(messages).getNextStartedActivity());
		assertEquals(0, Common.getRemoveAdsPrefrenceIntValue("remove_Ads", messages));
	}

	// ---- helpers

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** waitFor, letting the clock run too: the image loader batches its deliveries on a timer. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Each poll advances the main looper by 100 ms before it checks, so posts on a timer
		// become due as polling goes on.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Presses the positive button of the dialog on show. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a "Timed Out" alert other than the given one, and returns it. */
	private static Dialog timedOut(Dialog before) throws Exception {
		// Comparing by instance tells repeated Timed Out alerts apart, and String.valueOf copes
		// with a null message.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "Timed Out".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Builds the activity that the app just started from the given one. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent, so a second follow needs a second start; a
		// wrong class fails the test here.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static void pullDown(View view) {
		// Down at y 10, a move to y 200 after 50 ms, and up at 100 ms make a 190-pixel drag
		// downwards.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	private static void deleteTree(File f) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// children are deleted first because a folder must be empty to delete.
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}

	/** A template the card list has stored, marked favourite at the given time, as the card list does. */
	private void keepTemplate(String templateId, String favourite) throws Exception {
		// The template reply for category 3 is kept as the bean's data, and the thumbnail is
		// fetched from that template's thumbUrl in the reply.
		String reply = ReusableMethods.postRequest(server.baseUrl() + "scripts/template_personalization_service.php",
				new JSONObject().put("action", "getPersonalizedTemplate").put("categoryId", "3"), RuntimeEnvironment.getApplication());
		TempImageBean bean = new TempImageBean("3", templateId, "Card", "", "", reply);
		try (InputStream in = new URL(find(new JSONObject(reply).getJSONObject("templates").getJSONArray("template"), "templateId", templateId)
				.getString("thumbUrl")).openStream()) {
			bean.setThumbImage(readAll(in));
		}
		// Empty overlay and transparent lists, so the bean carries no page images.
		bean.setoverlays(new ArrayList<byte[]>());
		bean.settransparents(new ArrayList<byte[]>());
		ListOfCardsHandler db = new ListOfCardsHandler(RuntimeEnvironment.getApplication());
		// updateImageBean runs on the new handler before open(), and open() comes before the
		// favourite update.
		db.updateImageBean(bean);
		db.open();
		db.updateFavoriteStatus(templateId, favourite);
		db.close();
	}

	/** A billing service that sells the upgrade, handed in by the test alone. */
	private static void payingBilling() {
		Bundle buy = new Bundle();
		// RESPONSE_CODE 0 is the billing API's OK, and the same bundle is the buy answer for any
		// product.
		buy.putInt("RESPONSE_CODE", 0);
		buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("test.PURCHASE"),
				PendingIntent.FLAG_IMMUTABLE));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.Stub() {
					// Apart from getBuyIntent, every method answers 0 or null.
					public int isBillingSupported(int apiVersion, String packageName, String type) {
						return 0;
					}

					public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
						return null;
					}

					public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
						return buy;
					}

					public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
						return null;
					}

					public int consumePurchase(int apiVersion, String packageName, String token) {
						return 0;
					}
				});
	}

	/** The rows of a list screen, once it shows the given number. */
	private static ListView list(Activity screen, int count) throws Exception {
		ListView rows = (ListView) screen.findViewById(R.id.inboxlist);
		await(() -> rows.getChildCount() == count);
		return rows;
	}

	/** The next activity the app started, which must be of the given class. */
	private static Intent started(Class<? extends Activity> cls) {
		// These starts are looked up on the application, not on an activity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return started;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reading stops at the first read that returns no bytes; -1 marks the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Starts a tab of an inner tab host (the cards tab's own two tabs) inside it, as startTab does. */
	private static Activity startInnerTab(TabActivity host, String tag) throws Exception {
		// The inner tab's intent is taken from the tab spec with the given tag.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// With the host set as parent, the tab's activity runs as embedded in it and is taken
		// through create, start, postCreate and resume.
		shadowOf(controller.get()).setParent(host);
		controller.create().start().postCreate(null).resume();
		FrameLayout content = (FrameLayout) host.findViewById(android.R.id.tabcontent);
		// tabcontent is emptied and given this activity's decor view, so views found through the
		// host afterwards are those of this tab.
		content.removeAllViews();
		content.addView(controller.get().getWindow().getDecorView());
		return controller.get();
	}

	/** Sends a posted card on to a Facebook friend, as the share page does. */
	private void send(String cardId, String receiverName, String fbId) throws Exception {
		// The friend id given as fbId decides whose received cards the card joins; cardBox reads
		// those of 1001.
		call("upload", new JSONObject().put("action", "send").put("collectionId", cardId).put("postId", "p" + cardId)
				.put("receiverName", receiverName).put("fbId", fbId).put("sentBy", "facebook"));
	}

	/** The signed-in user's card box on the server. */
	private JSONObject cardBox() throws Exception {
		return call("mobile_card_master_service", new JSONObject().put("action", "getCardBoxList")
				.put("userId", Common.getPrefrenceValue("userId", RuntimeEnvironment.getApplication()))
				.put("fbId", "1001")).getJSONObject("cards");
	}

	private JSONObject myCard(String id) throws Exception {
		return find(cardBox().getJSONArray("savedCards"), "cardId", id);
	}

	private JSONObject receivedCard(String id) throws Exception {
		return find(cardBox().getJSONArray("receivedCards"), "cardId", id);
	}

	/**
	 * A linear search. getString throws if an element lacks the key, and when nothing matches, the
	 * test fails naming the key and the value.
	 */
	private static JSONObject find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError("no " + key + " " + value);
	}

	private JSONObject call(String script, JSONObject body) throws Exception {
		// Posts the JSON to scripts/<script>.php on the test server through the app's own request
		// call, and parses the reply as an object.
		return new JSONObject(ReusableMethods.postRequest(server.baseUrl() + "scripts/" + script + ".php", body,
				RuntimeEnvironment.getApplication()));
	}

	private JSONArray galleryOnServer() throws Exception {
		// The gallery as the server lists it for fbId 1001; the checks read its first entry as the
		// newest card.
		return call("mobile_card_master_service", new JSONObject().put("action", "getGallery").put("fbId", "1001"))
				.getJSONObject("galleries").getJSONArray("gallery");
	}

	/** The server's userId for a seed person, as its sign-in gives it. */
	private String user(String email) throws Exception {
		// Calls the server's user-details endpoint with the seed email and returns the userId it
		// gives back.
		return new JSONObject(ReusableMethods.postRequest(server.baseUrl() + "api/hola/getFacebookUserDetails",
				new JSONObject().put("email", email), RuntimeEnvironment.getApplication())).getString("userId");
	}

	/** Posts a one-page card through the app's own send call; returns its id. */
	private String postCard(String userId, String receiverName, String friendId, String shareType) throws Exception {
		// A blank 40 by 60 PNG in a temp file is passed both as the single page image and as the
		// screenshot.
		File shot = File.createTempFile("shot", ".png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String reply = Common.directSend(RuntimeEnvironment.getApplication(), 1, new String[] {shot.getPath()}, shot.getPath(),
				userId, friendId, shareType, "", "", "", receiverName, "", "303", "3");
		// The new card's id is read from result.id in directSend's reply.
		return new JSONObject(reply).getJSONObject("result").getString("id");
	}
}
