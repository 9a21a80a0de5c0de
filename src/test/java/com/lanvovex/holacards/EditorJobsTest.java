/*
 * Drives the card editor under Robolectric through its user flows: text editing, preset messages,
 * photo masking, hand drawing, decorations, page turning, preview, sending, and saving drafts
 * behind in-app billing, plus offline and failing servers. It checks what lands in preferences,
 * files and views. Each test reaches the editor through openEditor, which walks launcher, sign-in,
 * design tab, category strip and card list; follow turns each intent the app starts into a built
 * activity, so screens chain as the system would run them. Saved texts are read back from the
 * cardDetailsJson preference through text, and images through pixel and shown, which map a point
 * in a 320 by 416 card frame onto the bitmap's real size. A drafts folder created under the
 * working folder is removed after each test unless it was already there.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.BillingStandInService;
import com.android.vending.billing.IInAppBillingService;
import com.lanvovex.holacards.Activity.BorderActivity;
import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.CustomTemplateTexts;
import com.lanvovex.holacards.Activity.DecorateOptionsDialog;
import com.lanvovex.holacards.Activity.DesignCardsActivity;
import com.lanvovex.holacards.Activity.EditColorDialog;
import com.lanvovex.holacards.Activity.EditTextDialog;
import com.lanvovex.holacards.Activity.Fb_List;
import com.lanvovex.holacards.Activity.HorizontalListView;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.MaskCropActivity;
import com.lanvovex.holacards.Activity.MusicTrackActivity;
import com.lanvovex.holacards.Activity.NewBorderActivity;
import com.lanvovex.holacards.Activity.PatternsActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.SharePageActivity;
import com.lanvovex.holacards.CropImages.CropImagesActivity;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.PatternBean;
import com.lanvovex.holacards.model.TemplateTextChange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/** The card editor, reached from the card list's next button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorJobsTest.MediaScanner.class)
public class EditorJobsTest extends HolaTestBase {

	/**
	 * The device's media scanner, which Robolectric lacks: below target N a file Uri handed to the
	 * camera is scanned on its way out; it answers with the file itself, where the camera writes.
	 */
	@Implements(MediaStore.class)
	public static class MediaScanner extends ShadowMediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			// A file Uri makes the camera's EXTRA_OUTPUT a plain path, which the camera test opens
			// with getPath to write its photo.
			return Uri.fromFile(file);
		}
	}

	/**
	 * Row 0, category 0: the card whose first text the tests expect to read "Happy Birthday
	 * Receiver Name".
	 */
	static CardEditActivity openEditor() throws Exception {
		return openEditor(0, 0);
	}

	/** Signs in, opens the category at the given place of the design tab's given row and the card list's next button: the editor. */
	static CardEditActivity openEditor(int row, int category) throws Exception {
		MainActivity main = startLauncher();
		signIn(main);
		DesignCardsActivity design = (DesignCardsActivity) startTab(main, "design").get();
		ListView rows = (ListView) design.findViewById(R.id.dsgnlistview);
		// Rows fill after the tab opens, so this waits until the row exists and holds a strip with
		// an adapter, the same test strip uses to return one.
		waitFor(() -> rows.getChildCount() > row && strip(rows.getChildAt(row)) != null);
		// Picks the category by its position in the strip, with no child view and id 0.
		strip(rows.getChildAt(row)).performItemClick(null, category, 0);
		// The design screen has started the card list; follow asserts that and builds it.
		List_of_CardsActivity cards = follow(design, List_of_CardsActivity.class);
		// Next is pressed only once the pager has an adapter, that is, once the card list has its
		// cards.
		waitFor(() -> ((ViewPager) cards.findViewById(R.id.overlayPager)).getAdapter() != null);
		cards.findViewById(R.id.next).performClick();
		// The editor may be started from posted work, so this polls; peek leaves the intent queued
		// for follow to take.
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		return follow(cards, CardEditActivity.class);
	}

	/**
	 * Depth-first search for the first HorizontalListView with an adapter at or under v, or null
	 * if there is none. A strip without an adapter is not returned, and its own children are still
	 * searched when it is a ViewGroup.
	 */
	static HorizontalListView strip(View v) {
		if (v instanceof HorizontalListView && ((HorizontalListView) v).getAdapter() != null) {
			return (HorizontalListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			HorizontalListView h = strip(((ViewGroup) v).getChildAt(i));
			if (h != null) {
				return h;
			}
		}
		return null;
	}

	/** Starts the activity the given one started, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the shadow's queue, so following the same
		// start twice fails the assertNotNull.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		// Comparing the class name first makes a wrong screen fail here with a clear message, not
		// later on a cast.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the returned activity's
		// views are attached and its start-up work has run.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The i-th child of the editor's page: texts and their edit icons alternate, then the mask icons. */
	static View onPage(CardEditActivity editor, int i) {
		// Children are counted in the page layout's order; for example onPage(editor, 0) is the
		// first text and onPage(editor, 1) its edit icon, which the tests click to open the text
		// dialog.
		return ((RelativeLayout) editor.findViewById(R.id.viewPagerRelativeDesign)).getChildAt(i);
	}

	/**
	 * Parses the preference afresh on each call, so it shows what was last saved. page and no are
	 * zero-based: text(a, 0, 0) is the first text of page one.
	 */
	static JSONObject text(Activity a, int page, int no) throws Exception {
		return new JSONObject(Common.getPrefrenceValue("cardDetailsJson", a)).getJSONObject("cardDetails")
				.getJSONArray("pageDetail").getJSONObject(page).getJSONArray("textMessages").getJSONObject(no);
	}

	@Test
	public void editTextSavesValueColourFontSizeAndStyleAndThePageShowsIt() throws Exception {
		CardEditActivity editor = openEditor();
		onPage(editor, 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EditColorDialog);
		// Drains the main looper so work the dialog posted on showing has run before its fields
		// are set.
		idle();
		((EditText) dialog.findViewById(R.id.edt_text_alert)).setText("Happy Birthday Mum");
		// The colour control is looked up by the plain id 1 rather than a resource id.
		View wheel = dialog.findViewById(1);
		long t = SystemClock.uptimeMillis();
		// One ACTION_DOWN at the right edge, halfway down, picks the colour; the asserts below
		// expect red 0x8B with green and blue both under 8.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
		((Spinner) dialog.findViewById(R.id.spin_textsize)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.spin_textstyle)).setSelection(3);
		// Spinners notify their listeners through posted work; draining here lets size and style
		// be recorded before save.
		idle();
		dialog.findViewById(R.id.font_italic_image).performClick();
		dialog.findViewById(R.id.but_save).performClick();
		JSONObject saved = text(editor, 0, 0);
		assertEquals("Happy Birthday Mum", saved.getString("value"));
		// Size position 2 saves as "17", and style position 3 as the family "GoodDog".
		assertEquals("17", saved.getString("fontSize"));
		assertEquals("GoodDog", saved.getString("fontFamily"));
		assertEquals("italic", saved.getString("fontStyle"));
		// Only red is pinned exactly; green and blue are allowed small error, and the colour
		// string is the failure message.
		int colour = Color.parseColor(saved.getString("color"));
		assertEquals(0x8B, Color.red(colour));
		assertTrue(saved.getString("color"), Color.green(colour) < 8 && Color.blue(colour) < 8);
		// Saving starts a new editor; following that intent rebuilds the page from the saved JSON.
		CardEditActivity again = follow(editor, CardEditActivity.class);
		TextView shown = (TextView) onPage(again, 0);
		assertEquals("Happy Birthday Mum", shown.getText().toString());
		assertEquals(colour, shown.getCurrentTextColor());
		// getTextSize is in pixels, so dividing by scaledDensity gives back sp: a saved "17" must
		// show as 17sp within 0.01.
		assertEquals(17f, shown.getTextSize() / again.getResources().getDisplayMetrics().scaledDensity, 0.01);
		// The put changes only the object just parsed by text, not the preference, so the assert
		// below proves the dialog itself wrote bold.
		TemplateTextChange bold = new Common().getDetailsFromJson(text(again, 0, 0).put("fontWeight", "bold"), 0, 0, again).get(0);
		// The dialog is built but not shown, and its whts_layout view is clicked directly.
		new EditTextDialog(again, bold, false, "", 0, 0).findViewById(R.id.whts_layout).performClick();
		// The click stores bold in the preference and keeps the italic style saved earlier.
		assertEquals("bold", text(again, 0, 0).getString("fontWeight"));
		assertEquals("italic", text(again, 0, 0).getString("fontStyle"));
	}

	/** A New Year card (Seasons' first category) offers that category's messages, not the birthday ones. */
	@Test
	public void presetMessageComesBackIntoTheTextDialog() throws Exception {
		// Row 2, category 0 is the New Year card named in the comment above.
		CardEditActivity editor = openEditor(2, 0);
		onPage(editor, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.customTexts).performClick();
		// The text dialog starts the preset screen for a result; its recorded intent is reused
		// below so the result matches the request.
		Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
		CustomTemplateTexts texts = Robolectric.buildActivity(CustomTemplateTexts.class, open).setup().get();
		ListView list = (ListView) texts.findViewById(R.id.customtexts);
		waitFor(() -> list.getAdapter() != null);
		// That category has exactly one preset message.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Happy New Year and all the best.", list.getAdapter().getItem(0));
		// populateItems makes the ListView create its row views, so getChildAt(0) is not null.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		String message = ((TextView) row.findViewById(R.id.customMessage)).getText().toString();
		row.findViewById(R.id.selectCustomMsg).performClick();
		// Hands the preset screen's result code and data to the editor as the result of the
		// original request.
		shadowOf(editor).receiveResult(open, shadowOf(texts).getResultCode(), shadowOf(texts).getResultIntent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Once the result is handled, the latest dialog holds the chosen message in its text
		// field.
		assertEquals(message, ((EditText) dialog.findViewById(R.id.edt_text_alert)).getText().toString());
	}

	/**
	 * Decodes the image and maps a point in the 320 by 416 card frame to its size; on a 640 by 832
	 * bitmap, (160, 200) reads pixel (320, 400). Multiplying before dividing keeps integer
	 * rounding small.
	 */
	static int pixel(String path, int x, int y) {
		Bitmap b = BitmapFactory.decodeFile(path);
		return b.getPixel(x * b.getWidth() / 320, y * b.getHeight() / 416);
	}

	@Test
	public void cameraPhotoIsCroppedIntoTheMaskAndShownInTheEditor() throws Exception {
		CardEditActivity editor = openEditor();
		// Child 4 is a mask icon on this page; clicking it starts the crop screen.
		onPage(editor, 4).performClick();
		CropImagesActivity crop = follow(editor, CropImagesActivity.class);
		crop.findViewById(R.id.editfb).performClick();
		Intent facebook = shadowOf(crop).getNextStartedActivity();
		assertEquals(Fb_List.class.getName(), facebook.getComponent().getClassName());
		// The Facebook album screen is only checked, not followed: it is told one page.
		assertEquals(1, facebook.getIntExtra("pageCount", 0));
		crop.findViewById(R.id.editalbum).performClick();
		Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
		// The gallery request wraps its ACTION_PICK intent in EXTRA_INTENT, as a chooser does.
		assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// a gallery photo whose file can't be looked up closes the progress
		shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		// The latest dialog is the progress shown for the pick.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		crop.findViewById(R.id.editcamera).performClick();
		Intent camera = shadowOf(crop).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 40 by 30 solid green PNG where the camera intent asked the photo to go, so the
		// crop screen finds it when the result comes.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output folder may not exist yet under the JVM.
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The result carries no data; the photo is read from the output file.
		shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The crop screen starts the mask screen from posted work, so this waits for it.
		waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
		MaskCropActivity mask = follow(crop, MaskCropActivity.class);
		mask.findViewById(R.id.mask_crop_done).performClick();
		CardEditActivity again = follow(mask, CardEditActivity.class);
		// overlay1.png is page one's saved image.
		String page = Common.getImagePath("overlay1.png", again);
		// With a solid green photo, the point is green wherever the masked photo covers it.
		assertEquals(Color.GREEN, pixel(page, 160, 200));
		Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.templateView)).getDrawable()).getBitmap();
		// The editor's template view shows the same result, mapped with the same 320 by 416 frame.
		assertEquals(Color.GREEN, shown.getPixel(160 * shown.getWidth() / 320, 200 * shown.getHeight() / 416));
	}

	/** Touches a stroke onto the view, letting it draw after each event as the screen would. */
	static void stroke(View v, float x0, float y0, float x1, float y1) {
		// The view draws onto an offscreen 640 by 832 canvas after each event; the canvas is never
		// read.
		Canvas screen = new Canvas(Bitmap.createBitmap(640, 832, Bitmap.Config.ARGB_8888));
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.draw(screen);
		// Ten ACTION_MOVE events at even steps, one millisecond apart; from x 100 to 220 they land
		// at 112, 124 and so on up to 220.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
			v.draw(screen);
		}
		// ACTION_UP at the last point ends the stroke.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Opens hand drawing, draws a line across the page at height y and closes it, which saves it. */
	static void draw(CardEditActivity editor, int y) {
		editor.findViewById(R.id.handWrite).performClick();
		((SeekBar) editor.findViewById(R.id.rectcolorpicker)).setProgress(255);
		editor.findViewById(R.id.str4).performClick();
		// The drawing view is the first child of paintLayout once hand drawing is open.
		View canvas = ((LinearLayout) editor.findViewById(R.id.paintLayout)).getChildAt(0);
		// Lets posted work run so the drawing view is ready before it is touched.
		idle();
		// Points are given in dp and scaled by density; at density 2 the line runs from pixel 200
		// to 440.
		float d = editor.getResources().getDisplayMetrics().density;
		stroke(canvas, 100 * d, y * d, 220 * d, y * d);
		editor.findViewById(R.id.handwritecancel).performClick();
	}

	@Test
	public void handDrawingIsSavedForItsPageAndErased() throws Exception {
		// Row 0, category 2 has at least three pages, which this test draws on.
		CardEditActivity editor = openEditor(0, 2);
		String page1 = Common.getImagePath("page1hw.png", editor), page2 = Common.getImagePath("page2hw.png", editor);
		String page3 = Common.getImagePath("page3hw.png", editor);
		// Page two's pixel is kept so later asserts can prove page two was not changed.
		int before2 = pixel(page2, 160, 200);
		// Draws on page two at height 100, then on page one at height 200.
		editor.findViewById(R.id.next).performClick();
		draw(editor, 100);
		editor.findViewById(R.id.back).performClick();
		draw(editor, 200);
		// Page one's stroke lies at 200, and the pixel 4 units lower is red too, so the line is
		// thicker than one card pixel.
		assertEquals(Color.RED, pixel(page1, 160, 200));
		assertEquals(Color.RED, pixel(page1, 160, 204));
		// Page two's stroke is at 100, so its pixel at 200 must be unchanged.
		assertEquals(before2, pixel(page2, 160, 200));
		// Two nexts put the editor on page three before the preview starts.
		editor.findViewById(R.id.next).performClick();
		editor.findViewById(R.id.next).performClick();
		// The card's screenshot is page 1 with its drawing, from whichever page the preview starts.
		editor.findViewById(R.id.play).performClick();
		int shot = pixel(Common.getImagePath("screenshot.png", editor), 160, 200);
		// The screenshot pixel need only be strongly red with little green; the hex colour is the
		// failure message.
		assertTrue(Integer.toHexString(shot), Color.red(shot) > 180 && Color.green(shot) < 100);
		// Back closes the preview and stays on page three for the next drawing.
		editor.onBackPressed();
		draw(editor, 300);
		assertEquals(Color.RED, pixel(page3, 160, 300));
		// Page two's file must be untouched at the height of page three's stroke.
		assertEquals(before2, pixel(page2, 160, 300));
		// Erasing and closing saves page three, leaving its stroke point fully transparent.
		editor.findViewById(R.id.handWrite).performClick();
		editor.findViewById(R.id.erasebutt).performClick();
		editor.findViewById(R.id.handwritecancel).performClick();
		assertEquals(0, Color.alpha(pixel(page3, 160, 300)));
	}

	static void idle() {
		// Runs every task queued on the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the decorate dialog from the editor's button and taps one of its entries. */
	static void decorate(CardEditActivity editor, int entry) {
		editor.findViewById(R.id.decorate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DecorateOptionsDialog);
		dialog.findViewById(entry).performClick();
		// Every entry the tests tap must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void decorateMelodyIsStoredInTheCardAndTheEditorComesBack() throws Exception {
		CardEditActivity editor = openEditor();
		decorate(editor, R.id.melody);
		// The music screen is started from posted work, so this waits for it.
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		MusicTrackActivity music = follow(editor, MusicTrackActivity.class);
		ListView list = (ListView) music.findViewById(R.id.music_tracks_list);
		// Makes the list create row views so row 2 can be read.
		shadowOf(list).populateItems();
		// Row 2 of the track list is Chimes.
		TextView chimes = (TextView) list.getChildAt(2).findViewById(R.id.melodyName);
		assertEquals("Chimes", chimes.getText().toString());
		chimes.performClick();
		Intent back = shadowOf(music).getNextStartedActivity();
		assertEquals(CardEditActivity.class.getName(), back.getComponent().getClassName());
		// The editor is started again with melody set to "yes", and the music screen closes.
		assertEquals("yes", back.getStringExtra("melody"));
		assertTrue(music.isFinishing());
		// The card JSON now points at the chosen track under the test server's base URL.
		assertEquals(server.baseUrl() + "melodies/chimes.wav", new JSONObject(Common.getPrefrenceValue("cardDetailsJson",
				editor)).getJSONObject("cardDetails").getString("melodyUrl"));
	}

	/** The editor's page as the screen draws it: its pixel at the card's point (x, y). */
	static int shown(CardEditActivity editor, int x, int y) {
		// Renders pageLayout into a bitmap of its own size and reads it with the same 320 by 416
		// mapping as pixel. The view must be laid out: createBitmap throws for a zero width or
		// height.
		View page = editor.findViewById(R.id.pageLayout);
		Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(b));
		return b.getPixel(x * b.getWidth() / 320, y * b.getHeight() / 416);
	}

	@Test
	public void decoratePatternIsStoredAndShownBehindThePage() throws Exception {
		CardEditActivity editor = openEditor();
		// Kept so the test can show the pattern changed what is drawn at (40, 80).
		int before = shown(editor, 40, 80);
		decorate(editor, R.id.patterns);
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		// Opening patterns closes the editor.
		assertTrue(editor.isFinishing());
		PatternsActivity patterns = follow(editor, PatternsActivity.class);
		GridView grid = (GridView) patterns.findViewById(R.id.patterns_grid);
		shadowOf(grid).populateItems();
		// Grid item 1 is the stripes pattern on the test server.
		String url = ((PatternBean) grid.getAdapter().getItem(1)).getPatternUrl();
		assertEquals(server.baseUrl() + "images/pattern/stripes.png", url);
		// Waits until the loader's memory cache holds the pattern, which the comparison after the
		// click reads.
		waitFor(() -> new ImageLoader(patterns).fromBmpMemoryCache(url) != null);
		grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
		CardEditActivity again = follow(patterns, CardEditActivity.class);
		// The saved pattern.png must match the cached bitmap pixel for pixel.
		assertTrue(new ImageLoader(patterns).fromBmpMemoryCache(url).sameAs(
				BitmapFactory.decodeFile(Common.getImagePath("pattern.png", again))));
		assertTrue(again.findViewById(R.id.pageLayout).getBackground() instanceof BitmapDrawable);
		// The page background now changes what is drawn at (40, 80).
		assertNotEquals(before, shown(again, 40, 80));
	}

	@Test
	public void decorateBorderIsStoredAndShownRoundThePage() throws Exception {
		CardEditActivity editor = openEditor();
		decorate(editor, R.id.borders);
		// Opening borders closes the editor.
		assertTrue(editor.isFinishing());
		BorderActivity borders = follow(editor, BorderActivity.class);
		GridView grid = (GridView) borders.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		// NewBorderActivity's gallery must list as many borders as BorderActivity's grid.
		Gallery strip = (Gallery) Robolectric.buildActivity(NewBorderActivity.class).setup().get().findViewById(R.id.gallery1);
		waitFor(() -> strip.getAdapter() != null);
		assertEquals(grid.getAdapter().getCount(), strip.getAdapter().getCount());
		shadowOf(grid).populateItems();
		// Grid item 1 is the silver panel on the test server.
		String url = server.baseUrl() + "images/panel/silver.png";
		waitFor(() -> new ImageLoader(borders).fromBmpMemoryCache(url) != null);
		grid.getChildAt(1).findViewById(R.id.imageView1).performClick();
		CardEditActivity again = follow(borders, CardEditActivity.class);
		// The saved panel.png must match the cached bitmap pixel for pixel.
		assertTrue(new ImageLoader(borders).fromBmpMemoryCache(url).sameAs(
				BitmapFactory.decodeFile(Common.getImagePath("panel.png", again))));
		assertTrue(again.findViewById(R.id.templateView).getBackground() instanceof BitmapDrawable);
		// At x 14, near the left edge, the page shows the panel's own pixel.
		assertEquals(pixel(Common.getImagePath("panel.png", again), 14, 200), shown(again, 14, 200));
	}

	@Test
	public void nextAndBackTurnThePages() throws Exception {
		CardEditActivity editor = openEditor();
		assertEquals("Happy Birthday Receiver Name", ((TextView) onPage(editor, 0)).getText().toString());
		editor.findViewById(R.id.next).performClick();
		// getCurrentPageNumber counts from 1.
		assertEquals(2, editor.getCurrentPageNumber());
		assertEquals("You are the best mum in the world", ((TextView) onPage(editor, 0)).getText().toString());
		// On page two of this card, next is hidden and its disabled form is shown in its place.
		assertEquals(View.GONE, editor.findViewById(R.id.next).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.disablenext).getVisibility());
		editor.findViewById(R.id.back).performClick();
		assertEquals(1, editor.getCurrentPageNumber());
		assertEquals("Happy Birthday Receiver Name", ((TextView) onPage(editor, 0)).getText().toString());
		// Back from page two turns the page and does not close the editor.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void previewLoadsTheEditedCardInTheWebView() throws Exception {
		CardEditActivity editor = openEditor();
		editor.findViewById(R.id.play).performClick();
		WebView web = (WebView) editor.findViewById(R.id.preview_webb);
		assertEquals(View.VISIBLE, web.getVisibility());
		// Preview pages may not reach other file or universal URLs through script.
		assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
		// The unzipped card folder is named by the zipName preference.
		String folder = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName", editor);
		assertEquals("file://" + folder + "/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new File(folder, "index.html").length() > 0);
		// The preview folder's cardDetails.json holds exactly the saved card JSON.
		assertEquals(Common.getPrefrenceValue("cardDetailsJson", editor),
				new String(Files.readAllBytes(new File(folder, "cardDetails.json").toPath())));
		editor.onBackPressed();
		// Back hides the preview.
		assertEquals(View.GONE, web.getVisibility());
	}

	static String get(String url) throws Exception {
		// Opens a plain HTTP request to the given URL; the URL is the message if the status is not
		// 200.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		// The \A delimiter makes Scanner read the whole body as one token; an empty body gives "".
		try (Scanner in = new Scanner(c.getInputStream()).useDelimiter("\\A")) {
			return in.hasNext() ? in.next() : "";
		}
	}

	@Test
	public void sendFromTheEditorPostsTheCardAndOpensTheSharePage() throws Exception {
		CardEditActivity editor = openEditor();
		editor.findViewById(R.id.send).performClick();
		waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(SharePageActivity.class.getName(), share.getComponent().getClassName());
		// classFrom "direct" marks the share page as opened from the editor.
		assertEquals("direct", share.getStringExtra("classFrom"));
		String id = Common.getPrefrenceValue("cardId", editor);
		// The card's page URL is the base URL, then cards/, then the new card id.
		assertEquals(server.baseUrl() + "cards/" + id, Common.getPrefrenceValue("2nd_cardurl", editor));
		String page = get(server.baseUrl() + "cards/" + id);
		// The page served for the card refers to page two's overlay image.
		assertTrue(page, page.contains("overLay2.png"));
		get(server.baseUrl() + "cards/" + id + "/overLay1.png");
	}

	/**
	 * Relative, so under the JVM it resolves inside the working folder.
	 */
	static final File DRAFTS = new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");
	/**
	 * JUnit builds a new instance for each test, so this records the folder's state at the start
	 * of each test.
	 */
	final boolean hadStorage = new File("storage").exists();

	/** The app's drafts path is relative, so under the JVM it lands in the working folder: cleared after. */
	@After
	public void removeDrafts() {
		// Deletes storage only when this test created it, so a folder that was already there is
		// kept.
		if (!hadStorage) {
			delete(new File("storage"));
		}
	}

	/**
	 * Deletes children first, since File.delete fails on a non-empty folder; listFiles gives null
	 * for plain or missing files, which ends the recursion.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	static int drafts() {
		String[] names = DRAFTS.list();
		// A missing drafts folder counts as no drafts.
		return names == null ? 0 : names.length;
	}

	/** Binds the billing action to the given service binder, as the Play Store would answer the app's bind. */
	static void billing(IBinder binder) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The shadow answers a bindService with this intent by connecting the given component name
		// and binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), binder);
	}

	/** Edits a text, goes back from page one and answers the drafts prompt with Save: the upgrade prompt. */
	static CardEditActivity saveToDrafts() throws Exception {
		CardEditActivity editor = openEditor();
		// Opens the text dialog from the first text's edit icon.
		onPage(editor, 1).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_text_alert)).setText("Draft text");
		// Saving starts a new editor, which the rest of the flow uses.
		ShadowDialog.getLatestDialog().findViewById(R.id.but_save).performClick();
		CardEditActivity edited = follow(editor, CardEditActivity.class);
		idle();
		edited.findViewById(R.id.back).performClick();
		// The positive button of the drafts prompt is Save.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edited.getString(R.string.upgrade_to_premium), shadowOf(upgrade).getMessage().toString());
		// Accepting the upgrade starts the purchase through the bound billing service.
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return edited;
	}

	@Test
	public void unpaidUpgradeEndsInPurchaseFailureAndNoDraft() throws Exception {
		// Binds billing to the binder of BillingStandInService.
		billing(Robolectric.setupService(BillingStandInService.class).onBind(new Intent()));
		CardEditActivity editor = saveToDrafts();
		assertEquals("Purchase failure", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		assertEquals(0, Common.getRemoveAdsPrefrenceIntValue("remove_Ads", editor));
		// A failed purchase writes neither the remove-ads flag nor a draft.
		assertEquals(0, drafts());
	}

	@Test
	public void paidUpgradeWritesRemoveAdsAndSavesTheDraft() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Billing is supported (0), and getBuyIntent answers response code 0 with an empty
		// immutable PendingIntent; every other call returns null or 0.
		billing(new IInAppBillingService.Stub() {
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return 0;
			}
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
				return null;
			}
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				Bundle reply = new Bundle();
				reply.putInt("RESPONSE_CODE", 0);
				reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
				return reply;
			}
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				return null;
			}
			public int consumePurchase(int apiVersion, String packageName, String token) {
				return 0;
			}
		});
		CardEditActivity editor = saveToDrafts();
		Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"managed_hola_no_ad_57\"}");
		// The app launched the buy intent for a result; the request code is read from the shadow
		// and a successful purchase for the product is delivered.
		shadowOf(editor).callOnActivityResult(shadowOf(editor).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, bought);
		// The purchase writes remove_Ads as 1 in the RemoveAds preferences.
		assertEquals(1, app.getSharedPreferences("RemoveAds", Context.MODE_PRIVATE).getInt("remove_Ads", 0));
		assertEquals("Card saved to Drafts successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, drafts());
		// The draft folder holds the card under its zipName with its JSON.
		File card = new File(DRAFTS.listFiles()[0], Common.getPrefrenceValue("zipName", editor) + "/cardDetails.json");
		assertTrue(new String(Files.readAllBytes(card.toPath())).contains("Draft text"));
		assertTrue(editor.isFinishing());
	}

	/** A reopened draft that can't be copied again stays where it was. */
	@Test
	public void draftThatFailsToSaveAgainIsKept() throws Exception {
		CardEditActivity editor = openEditor();
		// An existing draft folder, the one the draft editor is told it came from.
		File old = new File(DRAFTS, "20261218093000");
		old.mkdirs();
		// Stores remove_Ads as 1, the value a paid upgrade writes, before the draft editor starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("RemoveAds", Context.MODE_PRIVATE).edit().putInt("remove_Ads", 1).commit();
		// The editor is opened as a modified draft of that folder.
		CardEditActivity draft = Robolectric.buildActivity(CardEditActivity.class, new Intent().putExtra("is_from_drafts", "yes")
				.putExtra("draftName", "20261218093000").putExtra("modified_flag", 1)).setup().get();
		// Removes the unzipped card folder so copying the draft again fails.
		delete(new File(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName", editor)));
		draft.findViewById(R.id.back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(old.exists());
	}

	@Test
	public void emptyTextIsRefusedAndKeepsTheOldText() throws Exception {
		CardEditActivity editor = openEditor();
		onPage(editor, 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_text_alert)).setText("");
		// Bold with empty text is refused with a notice.
		dialog.findViewById(R.id.font_bold).performClick();
		assertEquals("Please Enter The Text", ShadowToast.getTextOfLatestToast());
		// Save with empty text changes nothing in the JSON or on the page.
		dialog.findViewById(R.id.but_save).performClick();
		assertEquals("Happy Birthday Receiver Name", text(editor, 0, 0).getString("value"));
		assertEquals("Happy Birthday Receiver Name", ((TextView) onPage(follow(editor, CardEditActivity.class), 0)).getText().toString());
	}

	@Test
	public void decorateOfflineShowsTheNoticeAndOpensNothing() throws Exception {
		CardEditActivity editor = openEditor();
		// No active network means offline to the app.
		shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		decorate(editor, R.id.melody);
		idle();
		assertEquals(editor.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
		// Melody opens no screen when offline.
		assertNull(shadowOf(editor).getNextStartedActivity());
		// Clears toasts so the next assert reads only the border notice.
		ShadowToast.reset();
		decorate(editor, R.id.borders);
		// Borders still starts its screen, which shows the notice and closes itself.
		BorderActivity borders = follow(editor, BorderActivity.class);
		assertEquals(editor.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
		assertTrue(borders.isFinishing());
	}

	@Test
	public void melodyListRefusedOrUnreachableOpensNothing() throws Exception {
		CardEditActivity editor = openEditor();
		// Port 0 lets the system choose a free port.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			// Every request gets status 200 with a body whose statusCode is "false".
			byte[] body = "{\"statusCode\":\"false\",\"statusMessage\":\"Timed out\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refusing.start();
		try {
			// pointAt is given this server's root URL before the melody request.
			pointAt("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
			decorate(editor, R.id.melody);
			// Waits until the progress dialog for the request is shown and then closed.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(editor).getNextStartedActivity());
			// A refused list is not stored.
			assertEquals("", Common.getPrefrenceValue("MelodyList", editor));
		} finally {
			// Stops at once; after this the same URL is unreachable.
			refusing.stop(0);
		}
		// Clears dialogs so the wait below sees only those from this second attempt.
		ShadowAlertDialog.reset();
		decorate(editor, R.id.melody);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// An unreachable server ends in the responsenull message, and no screen opens.
		assertEquals(editor.getString(R.string.responsenull),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}
}
