/*
 * Drives the design tab and the card list under Robolectric against the HTTP server the base class
 * holds. It checks category rows, cached tile images, template pages, favourites, the preview, and
 * the alerts for error replies and a lost network. Most tests follow one path: startLauncher, then
 * openDesignTab waits for the rows and strip waits for a row's tiles. Then tap clicks a tile and
 * returns the intent it started, and openCards builds the card list from that intent and waits for
 * its first thumbnail. Error tests call replying, which repoints the app at a server with one
 * fixed reply; each such server is stopped by the test, and the last case of
 * categoriesErrorRepliesShowTheirAlerts relies on the app still using that stopped port.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.DesignCardsActivity;
import com.lanvovex.holacards.Activity.HorizontalListView;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.DataBaseHandler;
import com.lanvovex.holacards.database.ListOfCardsHandler;
import com.lanvovex.holacards.ZipDownloader.DecompressZip;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Browsing categories and the card list, and the error paths they rest on. */
public class CatalogueJobsTest extends HolaTestBase {

	/** The design tab lists each parent with its strip of cached category images, banners on odd rows. */
	@Test
	public void browseCategoriesShowsRowsWithCachedImagesAndOpensTheCardList() throws Exception {
		MainActivity main = startLauncher();
		DesignCardsActivity design = openDesignTab(main);
		ListView list = (ListView) design.findViewById(R.id.dsgnlistview);
		String[] parents = {"Birthday", "Occasions", "Seasons"};
		for (int i = 0; i < parents.length; i++) {
			// Row i of the list is parent i in the reply's order, and its textView1 holds the
			// parent's name.
			assertEquals(parents[i], ((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
		}
		// Row 0 hides its ad layout and row 1 shows it, with an AdView as the first child of its
		// ads group.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.adslay).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.adslay).getVisibility());
		assertTrue(((ViewGroup) list.getChildAt(1).findViewById(R.id.ads)).getChildAt(0) instanceof AdView);

		HorizontalListView strip = strip(design, 1);
		ImageView tile = (ImageView) strip.getChildAt(0).findViewById(R.id.imageView10);
		// The tile's tag is set once its image load ends, so a non-null tag marks the load as done
		// before the bitmap and the cache are read; a drawable that is not a BitmapDrawable fails
		// the cast below.
		waitFor(() -> tile.getTag() != null);
		assertEquals(200, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
		DataBaseHandler cache = new DataBaseHandler(design);
		// The same image is kept in DataBaseHandler under its full URL, the key getImageBean looks
		// it up by.
		assertNotNull(cache.getImageBean(server.baseUrl() + "images/category/anniversary.png").getImage());
		cache.close();

		// The first tile of the Occasions row opens the card list with category id 11 and an empty
		// relation, unlike the Birthday row's tiles, which carry one.
		Intent open = tap(design, strip, 0);
		assertEquals(List_of_CardsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("11", open.getStringExtra("categoryId"));
		assertEquals("", open.getStringExtra("fbRelation"));
	}

	/** A template's pages, thumbnail, favourite toggle, play preview and next to the editor. */
	@Test
	public void cardListShowsTheTemplateTogglesFavouritePlaysAndOpensTheEditor() throws Exception {
		MainActivity main = startLauncher();
		// Signing in first stores loginUserName, which the second page's sender text is checked
		// against below.
		signIn(main);
		DesignCardsActivity design = openDesignTab(main);
		List_of_CardsActivity cards = openCards(tap(design, strip(design, 1), 0));

		ListOfCardsHandler db = new ListOfCardsHandler(cards);
		// Opening the list stored the template ids of category 11 with an empty relation: only
		// 1101.
		assertEquals("[1101]", db.getTemplateIdsFromDB("11", "").toString());
		ViewPager pager = (ViewPager) cards.findViewById(R.id.overlayPager);
		// Template 1101 has two pages, and smallbutton_layout holds one button for each.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) cards.findViewById(R.id.smallbutton_layout)).getChildCount());
		assertTrue(hasBitmap((ImageView) pager.getChildAt(0)));
		assertNotNull(pager.getBackground());
		assertTrue(cards.findViewById(R.id.pageLayout).getBackground() instanceof BitmapDrawable);
		// Page 0's last text is the receiver line; after moving to page 1, the last text becomes
		// the signed-in user's name.
		assertEquals("Happy Anniversary Receiver Name", lastText(cards));
		pager.setCurrentItem(1);
		String sender = cards.getSharedPreferences("MyShared_Data", 0).getString("loginUserName", "");
		assertFalse(sender.isEmpty());
		assertEquals(sender, lastText(cards));

		// fav_btn gives way to fav_slctd_btn and stores the template as a favourite with its
		// thumbnail; pressing fav_slctd_btn undoes both.
		cards.findViewById(R.id.fav_btn).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.fav_slctd_btn).getVisibility());
		db.open();
		assertEquals("[1101]", db.getFavThumbImage().toString());
		// Asked a second time, the list is still [1101], so reading favourites leaves them as they
		// are.
		assertEquals("[1101]", db.getFavThumbImage().toString());
		assertNotNull(db.getImageBean("1101").getThumbImage());
		db.close();
		cards.findViewById(R.id.fav_slctd_btn).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.fav_btn).getVisibility());
		// A new handler is opened for the check after the template is unfavourited.
		db = new ListOfCardsHandler(cards);
		db.open();
		assertTrue(db.getFavThumbImage().isEmpty());
		db.close();

		ViewGroup card = (ViewGroup) cards.findViewById(R.id.rellayout);
		// The last child of rellayout is the play control.
		card.getChildAt(card.getChildCount() - 1).performClick();
		WebView web = (WebView) cards.findViewById(R.id.preview_webb);
		// The template is fetched and unzipped off the main thread: the preview shows when that ends.
		assertEquals(View.GONE, web.getVisibility());
		waitFor(() -> web.getVisibility() == View.VISIBLE);
		// The preview WebView keeps both universal access and file access from file URLs switched
		// off.
		assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded URL is the template's index.html under a folder named categoryId.templateId,
		// here 11 and 1101.
		assertTrue(url, url.endsWith("/11.1101/index.html"));
		File index = new File(url.substring("file:///".length()));
		assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("Golden Years"));
		// Back while the preview is open hides the preview instead of leaving the list.
		cards.onBackPressed();
		assertEquals(View.GONE, web.getVisibility());

		cards.findViewById(R.id.next).performClick();
		// next starts the editor only after some work, so the test waits for a started activity
		// before taking it.
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		Intent edit = shadowOf(cards).getNextStartedActivity();
		assertEquals(CardEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("SendOptionDialogue", edit.getStringExtra("from"));

		// The sender's placeholder takes the user's name and the rest of the text stays.
		assertEquals("Thinking of you, " + sender, lastText(openCards(tap(design, strip(design, 1), 2))));
	}

	/** The card list of a birthday category: the strip holds only the relation's templates, the ones its taps index. */
	@Test
	public void birthdayCategoryListsOnlyTheRelationsTemplates() throws Exception {
		MainActivity main = startLauncher();
		DesignCardsActivity design = openDesignTab(main);
		// Row 0 is Birthday, and its tile 1 carries the relation Father in the intent.
		Intent open = tap(design, strip(design, 0), 1);
		assertEquals("Father", open.getStringExtra("fbRelation"));
		List_of_CardsActivity cards = openCards(open);

		Gallery gallery = (Gallery) cards.findViewById(R.id.gallery1);
		// Only one template of that relation is listed, and its id 302 is saved as the templateId
		// preference.
		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals("302", Common.getPrefrenceValue("templateId", cards));
	}

	/** Two templates tapped in a row: the first one's task keeps to its own template's files. */
	@Test
	public void templatesTappedInARowKeepTheirOwnFiles() throws Exception {
		MainActivity main = startLauncher();
		DesignCardsActivity design = openDesignTab(main);
		// With the relation changed to Others, the birthday category lists two templates; the zips
		// checked below are those of 303 and 305.
		List_of_CardsActivity cards = openCards(tap(design, strip(design, 0), 1).putExtra("fbRelation", "Others"));
		Gallery gallery = (Gallery) cards.findViewById(R.id.gallery1);
		assertEquals(2, gallery.getAdapter().getCount());
		List<Runnable> queued = new ArrayList<>();
		// AsyncTasks are queued here instead of run. Both taps therefore finish before either task
		// starts, and the first task runs after the second tap has changed the screen's state.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		gallery.performItemClick(null, 1, 1);
		gallery.performItemClick(null, 0, 0);
		// The size is read on each pass, so tasks queued while the loop runs are also run, in
		// order.
		for (int i = 0; i < queued.size(); i++) {
			queued.get(i).run();
		}
		// An always-true condition, which gives waitFor one pass before the database is read.
		waitFor(() -> true);
		ListOfCardsHandler db = new ListOfCardsHandler(cards);
		db.open();
		byte[] party = db.getImage("303", "ZIpfile"), belated = db.getImage("305", "ZIpfile");
		assertTrue(party.length > 0 && belated.length > 0);
		// Each template stores its own zip; equal bytes under both ids would mean one task wrote
		// the other's file.
		assertFalse(Arrays.equals(party, belated));
		db.close();
	}

	/** The design tab's replies "500" and "false", and no reply. */
	@Test
	public void categoriesErrorRepliesShowTheirAlerts() throws Exception {
		MainActivity main = startLauncher();
		// A 500 reply shows its message under the softwareupdate title.
		HttpServer reply = replying("{\"statusCode\":\"500\",\"statusMessage\":\"Please update Hola\"}");
		startTab(main, "design");
		assertEquals(main.getString(R.string.softwareupdate), title(waitForDialog("Please update Hola")));
		reply.stop(0);

		// A false status shows its message under Server Timed Out.
		reply = replying("{\"statusCode\":\"false\",\"statusMessage\":\"Try later\"}");
		startTab(main, "design");
		assertEquals("Server Timed Out", title(waitForDialog("Try later")));
		reply.stop(0);

		// With the reply server stopped and the app still pointed at its port, the tab gets no
		// reply and shows the responsenull message.
		startTab(main, "design");
		waitForDialog(main.getString(R.string.responsenull));
	}

	/** Offline: the design tab says so when nothing is stored, and a tap on a subcategory says so. */
	@Test
	public void offlineDesignTabAndTapSayNoConnection() throws Exception {
		MainActivity main = startLauncher();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Setting the active network to null makes the app see no connection; the earlier info is
		// kept so it can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		TextView noInfo = (TextView) startTab(main, "design").get().findViewById(R.id.text_no_info);
		assertEquals(View.VISIBLE, noInfo.getVisibility());
		assertEquals(main.getString(R.string.noconnection), noInfo.getText().toString());

		shadowOf(cm).setActiveNetworkInfo(online);
		DesignCardsActivity design = openDesignTab(main);
		HorizontalListView strip = strip(design, 1);
		// The network is cut only after the strip is built, so the tap itself meets no connection:
		// no activity starts, and a toast says so.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(tap(design, strip, 0));
		assertEquals(main.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
	}

	/** A subcategory with no templates shows the code's note instead of opening the card list; a missing image is not cached. */
	@Test
	public void categoryWithNoTemplatesShowsANote() throws Exception {
		MainActivity main = startLauncher();
		String missing = server.baseUrl() + "images/gone.png";
		// Both subcategories report templateCount 0; the second points its thumbnail at
		// images/gone.png, which the checks below expect to stay uncached.
		HttpServer reply = replying("{\"categories\":[{\"parentname\":\"Soon\",\"subcategories\":[{\"categoryId\":\"99\","
				+ "\"categoryName\":\"Coming\",\"thumbUrl\":\"" + server.baseUrl() + "images/category/coming.png\",\"templateCount\":0},"
				+ "{\"categoryId\":\"98\",\"categoryName\":\"Gone\",\"thumbUrl\":\"" + missing + "\",\"templateCount\":0}]}]}");
		try {
			DesignCardsActivity design = openDesignTab(main);
			// A tile with a zero count starts nothing and shows the nocardsincategory alert
			// instead.
			assertNull(tap(design, strip(design, 0), 0));
			waitForDialog(main.getString(R.string.nocardsincategory));
			ImageView gone = (ImageView) strip(design, 0).getChildAt(1).findViewById(R.id.imageView10);
			// The tag is set even when the load fails, so this wait ends; getId then comes back
			// null because nothing was cached under that URL.
			waitFor(() -> gone.getTag() != null);
			DataBaseHandler cache = new DataBaseHandler(design);
			assertNull(cache.getImageBean(missing).getId());
			cache.close();
		} finally {
			reply.stop(0);
		}
	}

	/** A template zip's file in a folder with no entry of its own, after another folder's entry, is unzipped. */
	@Test
	public void templateZipFolderWithoutItsEntryIsUnzipped() throws Exception {
		File dir = Files.createTempDirectory("unzip").toFile();
		File zip = new File(dir, "t.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// A directory entry for 7/assets/ comes first, and 7/fonts/ has no entry of its own,
			// so unzip must make that folder itself before it writes a.txt.
			out.putNextEntry(new ZipEntry("7/assets/"));
			out.putNextEntry(new ZipEntry("7/fonts/a.txt"));
			out.write("a".getBytes(StandardCharsets.UTF_8));
		}
		new DecompressZip(zip.getPath(), dir.getPath() + File.separator).unzip();
		assertTrue(new File(dir, "7/fonts/a.txt").isFile());
	}

	/** The card list's replies "500" and "false" to getPersonalizedTemplate. */
	@Test
	public void cardListErrorRepliesShowTheirAlerts() throws Exception {
		MainActivity main = startLauncher();
		DesignCardsActivity design = openDesignTab(main);
		Intent open = tap(design, strip(design, 1), 0);
		// Each pair is a status code and the alert title it must bring; the message is "Reply "
		// followed by the code.
		String[][] replies = {{"500", "Update!"}, {"false", "Server Timed Out"}};
		for (String[] r : replies) {
			HttpServer reply = replying("{\"statusCode\":\"" + r[0] + "\",\"statusMessage\":\"Reply " + r[0] + "\"}");
			try {
				// The same intent builds a new card list for each reply, so each list makes its
				// own request to the current server.
				List_of_CardsActivity cards = Robolectric.buildActivity(List_of_CardsActivity.class, open).setup().get();
				assertEquals(r[1], title(waitForDialog("Reply " + r[0])));
				// After an error reply the pager is given no adapter.
				assertNull(((ViewPager) cards.findViewById(R.id.overlayPager)).getAdapter());
			} finally {
				reply.stop(0);
			}
		}
	}

	// ---- helpers

	/** Starts a local server that answers every request with the body, and points HOLAURL at it. */
	private static HttpServer replying(String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// URL.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			// Every request gets status 200 and the same body, whatever its path or method.
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		pointAt("http://127.0.0.1:" + s.getAddress().getPort() + "/");
		return s;
	}

	/** The design tab once its category rows are laid out. */
	private static DesignCardsActivity openDesignTab(MainActivity main) throws Exception {
		DesignCardsActivity design = (DesignCardsActivity) startTab(main, "design").get();
		ListView list = (ListView) design.findViewById(R.id.dsgnlistview);
		// Done once the adapter is set and each of its rows has a child view in the list.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return design;
	}

	/**
	 * The HorizontalListView of subcategory tiles in the given row, returned once at least one
	 * tile is laid out.
	 */
	private static HorizontalListView strip(DesignCardsActivity design, int row) throws Exception {
		ListView list = (ListView) design.findViewById(R.id.dsgnlistview);
		HorizontalListView strip = (HorizontalListView) list.getChildAt(row).findViewById(R.id.hlistvieww);
		waitFor(() -> strip.getChildCount() > 0);
		return strip;
	}

	/** Taps a subcategory tile; the intent it started, or null. */
	private static Intent tap(DesignCardsActivity design, HorizontalListView strip, int position) {
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// tap started, and null when the tap started nothing.
		strip.performItemClick(strip.getChildAt(position), position, 0);
		return shadowOf(design).getNextStartedActivity();
	}

	/** Starts the card list as the tap did, and waits for its first card and thumbnail. */
	private static List_of_CardsActivity openCards(Intent open) throws Exception {
		List_of_CardsActivity cards = Robolectric.buildActivity(List_of_CardsActivity.class, open).setup().get();
		ViewPager pager = (ViewPager) cards.findViewById(R.id.overlayPager);
		Gallery gallery = (Gallery) cards.findViewById(R.id.gallery1);
		// Waits for the pager's adapter and for a bitmap in the first gallery tile; both are set
		// only after the template reply is handled.
		waitFor(() -> pager.getAdapter() != null && gallery.getChildCount() > 0
				&& hasBitmap((ImageView) gallery.getChildAt(0).findViewById(R.id.imageView1)));
		return cards;
	}

	/**
	 * False when the image has no drawable, a drawable of another kind, or a BitmapDrawable
	 * without a bitmap.
	 */
	private static boolean hasBitmap(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
	}

	/** The last of the shown page's texts. */
	private static String lastText(List_of_CardsActivity cards) {
		ViewGroup texts = (ViewGroup) cards.findViewById(R.id.viewPagerRelative);
		return ((TextView) texts.getChildAt(texts.getChildCount() - 1)).getText().toString();
	}

	/** Waits until an alert with the message is shown, and returns it. */
	private static AlertDialog waitForDialog(String message) throws Exception {
		// shown is called again for the return value, because the condition does not keep its
		// result.
		waitFor(() -> shown(message) != null);
		return shown(message);
	}

	private static AlertDialog shown(String message) {
		// Scans every alert shown so far and returns the first one still showing whose message, as
		// text, equals the given one; null if there is none.
		for (Dialog d : ShadowAlertDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static String title(AlertDialog dialog) {
		// String.valueOf turns a missing title into the text null instead of throwing.
		return String.valueOf(shadowOf(dialog).getTitle());
	}
}
