package com.lanvovex.holacards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import com.facebook.Session;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.common.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.server.HolaServer;

/**
 * Starts the stand-in server on a free port of 127.0.0.1 for each test, points the app's
 * HOLAURL, VCASURL and GRAPHURL settings at it, and does the tab host's part that Robolectric's
 * TabHost leaves undone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HolaTestBase.TabWidgetHost.class)
public abstract class HolaTestBase {

	/**
	 * The tab host's part that Robolectric's TabHost leaves undone and the cards tab reads: each
	 * added tab's indicator view goes into the TabWidget, with the params a TabWidget gives its tabs.
	 */
	@Implements(TabHost.class)
	public static class TabWidgetHost extends ShadowTabHost {
		@RealObject
		private TabHost host;

		@Implementation
		@Override
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			if (indicator != null) {
				host.removeView(indicator);
				host.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			}
		}
	}

	protected HolaServer server;

	@Before
	public void startServer() throws Exception {
		prepareGraphics();
		File data = Files.createTempDirectory("standin").toFile();
		server = HolaServer.start(0, data);
		pointAt(server.baseUrl());
		Session.setActiveSession(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Native graphics set up their Java class references on first use; when several of the app's
	 * threads make that first use at once it can abort the JVM, so the test thread makes it first.
	 */
	public static void prepareGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	public static void pointAt(String base) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("HOLAURL", base)
				.putString("VCASURL", base + "api/")
				.putString("GRAPHURL", base + "graph/")
				.commit();
	}

	/** Starts the manifest's launcher activity as the launcher would. */
	public static MainActivity startLauncher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
	}

	/**
	 * Shows the given tab of the launcher and starts its activity there, with the launcher as its
	 * parent and its window's views inside the tab content, as the tab host does on a device.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> startTab(MainActivity main, String tag) throws Exception {
		TabHost tabHost = main.getTabHost();
		tabHost.setCurrentTabByTag(tag);
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(main);
		controller.create().start().postCreate(null).resume();
		FrameLayout content = (FrameLayout) main.findViewById(android.R.id.tabcontent);
		content.removeAllViews();
		content.addView(controller.get().getWindow().getDecorView());
		return controller;
	}

	/**
	 * Signs in as the Facebook stand-in's default person from the launcher's home tab, as a user
	 * does, and waits until the server login has stored the userId.
	 */
	public static Login signIn(MainActivity main) throws Exception {
		Login login = (Login) startTab(main, "home").get();
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> !Common.getPrefrenceValue("userId", login).equals(""));
		return login;
	}

	/** Runs the main looper and waits (up to 20 s) until the app's background work meets the condition. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
