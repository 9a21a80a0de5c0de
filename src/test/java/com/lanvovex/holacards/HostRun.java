/*
 * Launches the app without a server of its own and saves what its first screen shows. The app's
 * URL settings point at the hola.server system property, the launcher opens its current tab, and
 * the tab bar is filled with labels. The run then lets background work settle, lays out and draws
 * the window at 360×640 into a PNG, and lists every shown, non-empty text in tree order. The
 * graphics warm-up has to run before any app thread draws.
 */
package com.lanvovex.holacards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app in its host (README: "Start the app"): the launcher activity, pointed at the
 * stand-in server given by -Dhola.server, with the home tab's screen; then writes the screen to
 * target/host-run/screen.png and its visible texts to target/host-run/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = HolaTestBase.TabWidgetHost.class)
public class HostRun {

	@Test
	public void run() throws Exception {
		HolaTestBase.prepareGraphics();
		HolaTestBase.pointAt(System.getProperty("hola.server", "http://127.0.0.1:8080/"));
		MainActivity main = HolaTestBase.startLauncher();
		// The launcher picks its current tab when it is created, so this opens whichever screen it
		// chose rather than a fixed tag.
		HolaTestBase.startTab(main, main.getTabHost().getCurrentTabTag());
		// The host draws the tab bar from the recorded specs, which Robolectric's TabHost leaves empty.
		TabWidget tabs = main.getTabHost().getTabWidget();
		// These tags must match the tab specs the launcher adds; the label is the indicator text
		// recorded for each spec.
		for (String tag : new String[] {"home", "design", "gallery", "cards", "messages"}) {
			TextView label = new TextView(main);
			label.setText(shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorLabel());
			label.setGravity(Gravity.CENTER);
			label.setPadding(0, 16, 0, 16);
			// Width 0 with weight 1 makes the five labels split the bar's width equally.
			tabs.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// One idle pass delivers queued results, the sleep gives the app's threads time to finish
		// their loads, and the second pass lands what they posted.
		HolaTestBase.waitFor(() -> true);
		Thread.sleep(3000);
		HolaTestBase.waitFor(() -> true);
		View root = main.getWindow().getDecorView();
		// At mdpi one dp is one pixel, so these exact specs match the w360dp-h640dp qualifiers.
		root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 360, 640);
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("host-run");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"))) {
			writeTexts(root, texts);
		}
		System.out.println("Screen written to " + dir.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first, parent before children; a view that is not shown stops the walk
	 * for its whole subtree, so texts in hidden branches are left out.
	 */
	private static void writeTexts(View view, PrintWriter out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				writeTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
