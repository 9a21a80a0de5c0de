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
	final CardEditActivity$9 outer;

	TemplateButtonClickListener(final CardEditActivity$9 outer,
			final ImageView button) {
		this.outer = outer;
		this.button = button;
	}

	@Override
	public void onClick(final View v) {

		final Common common = new Common();

		System.out.println("pageCount" + CardEditActivity.access$1000(outer.activity));

		// The page index is the page count minus one, because it counts from 0; the button id
		// picks the text element on that page.
		List<TemplateTextChange> tempList = common.getDataFromJson(
				CardEditActivity.access$1000(outer.activity) - 1, button.getId(), outer.activity);

		System.out.println("Temp is" + CardEditActivity.access$2200(outer.activity));

		// Only the first matching entry is edited. A null or empty list leaves the dialog
		// unopened.
		if (tempList != null && tempList.size() > 0) {
			CardEditActivity.access$2202(outer.activity, tempList.get(0));

			if (CardEditActivity.access$2200(outer.activity) != null) {
				System.out.println("temp value"
						+ CardEditActivity.access$2200(outer.activity).getValue());

				try {
					String textValue = CardEditActivity.access$2200(outer.activity).getValue();

					String loginName = Common.getPrefrenceValue("loginUserName",
							outer.activity);
					String friendName = Common.getPrefrenceValue("friendFbName",
							outer.activity);

					Session session = Session.openActiveSessionFromCache(outer.activity);
					// With a cached Facebook session, placeholders become real names; without one,
					// real names are turned back into placeholders.
					if (session != null) {
						// The whole text is replaced by the login name, not just the placeholder
						// part.
						if (textValue.contains("Sender Name")) {
							textValue = loginName;
						}
						if (textValue.contains("Receiver Name")) {
							if (TempData.getInstance().isShowFBFriendName()) {
								textValue = textValue.replace(
										"Receiver Name", friendName);
							}
						}

					} else {
						// The empty check stops an empty text from matching an empty stored name
						// and becoming a placeholder.
						if (loginName.equalsIgnoreCase(textValue)
								&& !textValue.equalsIgnoreCase("")) {
							textValue = "Sender Name";
						}
						if (friendName.equalsIgnoreCase(textValue)
								&& !textValue.equalsIgnoreCase("")) {
							textValue = "Receiver Name";
						}
					}

					(CardEditActivity.access$2200(outer.activity)).setValue(Html
							.fromHtml(textValue).toString());

					// Color.parseColor throws IllegalArgumentException on a malformed color
					// string. The catch below then skips the dialog.
					final EditColorDialog dialog = new EditColorDialog(

							outer.activity, CardEditActivity.access$2200(outer.activity), false, "",
							CardEditActivity.access$1000(outer.activity) - 1, button.getId(), // position
																	// from
																	// 0
							Color.parseColor(CardEditActivity.access$2200(outer.activity)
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
