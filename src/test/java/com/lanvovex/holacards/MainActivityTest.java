/*
 * Checks that the launcher's five tab specs name the expected screens, in tag order, and that
 * opening the home tab shows a visible login button.
 */
package com.lanvovex.holacards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;

import com.lanvovex.holacards.Activity.CardsDetailsTabActivity;
import com.lanvovex.holacards.Activity.DesignCardsActivity;
import com.lanvovex.holacards.Activity.GalleryTabActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.MessagesActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Email.Login;

import org.junit.Test;

/** The launcher opens with its tabs, and the home tab shows the login screen. */
public class MainActivityTest extends HolaTestBase {

	@Test
	public void launcherOpensTabsWithTheLoginScreenAtHome() throws Exception {
		MainActivity main = startLauncher();
		TabHost tabHost = main.getTabHost();
		String[] tags = {"home", "design", "gallery", "cards", "messages"};
		Class<?>[] screens = {Login.class, DesignCardsActivity.class, GalleryTabActivity.class,
				CardsDetailsTabActivity.class, MessagesActivity.class};
		// Tags and screens are paired by index, so both arrays must keep the same order.
		for (int i = 0; i < tags.length; i++) {
			assertEquals(screens[i].getName(), shadowOf(shadowOf(tabHost).getSpecByTag(tags[i]))
					.getContentAsIntent().getComponent().getClassName());
		}
		// The launcher only records each tab's intent; startTab builds the home activity so its
		// views can be searched.
		Login login = (Login) startTab(main, "home").get();
		View button = login.findViewById(R.id.login_button);
		assertNotNull(button);
		assertEquals(View.VISIBLE, button.getVisibility());
	}
}
