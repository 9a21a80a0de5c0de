/*
 * Handles taps on a template text button in CardEditActivity. It fetches template entries for the
 * zero-based page (currentPageNumber - 1) and the button's view id via Common.getDataFromJson,
 * keeps the first entry in outer.temp, adjusts name placeholders in its text, and opens an
 * EditColorDialog seeded with the entry's colour.
 */
package com.lanvovex.holacards.Activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.facebook.Session;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.TemplateTextChange;

import java.util.List;

class TemplateButtonClickListener implements View.OnClickListener {

	final ImageView button;
	final CardEditActivity outer;

	TemplateButtonClickListener(final CardEditActivity outer,
			final ImageView button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public void onClick(final View v) {

		final Common common = new Common();

		System.out.println("pageCount" + outer.currentPageNumber);

		List<TemplateTextChange> tempList = common.getDataFromJson(
				outer.currentPageNumber - 1, button.getId(), outer);

		System.out.println("Temp is" + outer.temp);

		// With a null or empty list nothing happens and outer.temp keeps its previous value.
		if (tempList != null && tempList.size() > 0) {
			outer.temp = tempList.get(0);

			if (outer.temp != null) {
				System.out.println("temp value"
						+ outer.temp.getValue());

				try {
					String textValue = outer.temp.getValue();

					String loginName = Common.getPrefrenceValue("loginUserName",
							outer);
					String friendName = Common.getPrefrenceValue("friendFbName",
							outer);

					// With a cached Facebook session, placeholders become stored names; without
					// one, text equal to a stored name, ignoring case, is turned back into its
					// placeholder, and empty text is left as is.
					Session session = Session.openActiveSessionFromCache(outer);
					if (session != null) {
						if (textValue.contains("Sender Name")) {
							textValue = textValue.replace("Sender Name", loginName);
						}
						if (textValue.contains("Receiver Name")) {
							// The receiver placeholder is replaced only when TempData allows
							// showing the Facebook friend name.
							if (TempData.getInstance().isShowFBFriendName()) {
								textValue = textValue.replace(
										"Receiver Name", friendName);
							}
						}

					} else {
						if (loginName.equalsIgnoreCase(textValue)
								&& !textValue.equalsIgnoreCase("")) {
							textValue = "Sender Name";
						}
						if (friendName.equalsIgnoreCase(textValue)
								&& !textValue.equalsIgnoreCase("")) {
							textValue = "Receiver Name";
						}
					}

					// Html.fromHtml strips markup and decodes entities, so plain text is stored
					// back.
					outer.temp.setValue(Html
							.fromHtml(textValue).toString());

					// Color.parseColor throws on a malformed colour string; that and any other
					// failure skips the dialog and is only printed below.
					final EditColorDialog dialog = new EditColorDialog(

							outer, outer.temp, false, "",
							outer.currentPageNumber - 1, button.getId(), outer.saveAsSameCard, outer.draftName, // position
																	// from
																	// 0
							Color.parseColor(outer.temp
									.getColor()), new TemplateButtonColorListener(
									this));
					dialog.show();
				} catch (final Exception e) {

					e.printStackTrace();
				}
			}
		}

	}
}
