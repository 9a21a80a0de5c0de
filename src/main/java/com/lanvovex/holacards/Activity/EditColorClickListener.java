/*
 * Opens the colour editor for one text element of the card. The tapped view's id and the current
 * page pick the element's TemplateTextChange from stored JSON, and that element becomes the
 * editor's shared temp. Sender and receiver placeholders are then switched to real names or back,
 * depending on whether a cached Facebook session exists. HTML is stripped from the text, and
 * EditColorDialog opens with the element's colour already set.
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

class EditColorClickListener implements View.OnClickListener {
    final CardEditActivity outer;
    final ImageView button;

    EditColorClickListener(CardEditActivity o, ImageView view) {
        this.outer = o;
        this.button = view;
    }

    public void onClick(final View view) {
        Common common = new Common();
        List<TemplateTextChange> temp;
        System.out.println("pageCount" + outer.currentPageNumber);
        // Pages are counted from 1 in the editor but indexed from 0 here, so page 1 is looked up
        // as index 0. The button id names the element.
        temp = common.getDataFromJson(outer.currentPageNumber - 1, button.getId(), outer);
        System.out.println("Temp is" + outer.temp);
        // A null or empty result does nothing, and only the first match is ever used.
        if (temp != null && temp.size() > 0) {
            outer.temp = temp.get(0);
            if (outer.temp != null) {
                System.out.println("temp value" + outer.temp.getValue());
                try {
                    String orgtext = outer.temp.getValue();
                    String loginusername = Common.getPrefrenceValue("loginUserName", outer);
                    String friendFbName = Common.getPrefrenceValue("friendFbName", outer);
                    // With a cached Facebook session show the real names, otherwise restore the placeholders
                    Session session = Session.openActiveSessionFromCache(outer);
                    // With a session, every "Sender Name" becomes the login name, but "Receiver
                    // Name" is replaced only while TempData's show-friend-name flag is set.
                    if (session != null) {
                        if (orgtext.contains("Sender Name")) {
                            orgtext = orgtext.replace("Sender Name", loginusername);
                        }
                        if (orgtext.contains("Receiver Name")) {
                            if (TempData.getInstance().isShowFBFriendName()) {
                                orgtext = orgtext.replace("Receiver Name", friendFbName);
                            }
                        }
                    } else {
                        // Without a session, only text that equals a stored name as a whole
                        // (ignoring case) reverts to its placeholder. Empty text is excluded, so
                        // an empty stored name cannot turn blank text into "Sender Name".
                        if ((loginusername.equalsIgnoreCase(orgtext)) && orgtext.equalsIgnoreCase("") != true) {
                            orgtext = "Sender Name";
                        }
                        if ((friendFbName.equalsIgnoreCase(orgtext)) && orgtext.equalsIgnoreCase("") != true) {
                            orgtext = "Receiver Name";
                        }
                    }
                    // Html.fromHtml turns markup and entities into plain text, and the result
                    // overwrites the value inside the shared outer.temp object.
                    outer.temp.setValue(Html.fromHtml(orgtext).toString());
                    // A malformed colour string makes Color.parseColor throw
                    // IllegalArgumentException. The catch below takes it, and no dialog is shown.
                    EditColorDialog editColorDialog = new EditColorDialog(outer, outer.temp, false, "", outer.currentPageNumber - 1, button.getId(), outer.saveAsSameCard, outer.draftName, Color.parseColor(outer.temp.getColor()), new EditColorSelectedListener(this));
                    editColorDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
