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
    final CropImageListener outer;
    final ImageView button;

    EditColorClickListener(CropImageListener o, ImageView view) {
        this.outer = o;
        this.button = view;
    }

    ;

    public void onClick(final View view) {
        Common common = new Common();
        List<TemplateTextChange> temp;
        System.out.println("pageCount" + outer.activity.currentPageNumber);
        temp = common.getDataFromJson(outer.activity.currentPageNumber - 1, (button).getId(), outer.activity);
        System.out.println("Temp is" + outer.activity.temp2);
        if (temp != null && temp.size() > 0) {
            outer.activity.temp2 = temp.get(0);
            if (outer.activity.temp2 != null) {
                System.out.println("temp value" + outer.activity.temp2.getValue());
                try {
                    String orgtext = outer.activity.temp2.getValue();
                    String loginusername = Common.getPrefrenceValue("loginUserName", outer.activity);
                    String friendFbName = Common.getPrefrenceValue("friendFbName", outer.activity);
                    // With a cached Facebook session show the real names, otherwise restore the placeholders
                    Session session = Session.openActiveSessionFromCache(outer.activity);
                    if (session != null) {
                        if (orgtext.contains("Sender Name")) {
                            orgtext = loginusername;
                        }
                        if (orgtext.contains("Receiver Name")) {
                            if (TempData.getInstance().isShowFBFriendName()) {
                                orgtext = orgtext.replace("Receiver Name", friendFbName);
                            }
                        }
                    } else {
                        if ((loginusername.equalsIgnoreCase(orgtext)) && orgtext.equalsIgnoreCase("") != true) {
                            orgtext = "Sender Name";
                        }
                        if ((friendFbName.equalsIgnoreCase(orgtext)) && orgtext.equalsIgnoreCase("") != true) {
                            orgtext = "Receiver Name";
                        }
                    }
                    outer.activity.temp2.setValue(Html.fromHtml(orgtext).toString());
                    EditColorDialog editColorDialog = new EditColorDialog(outer.activity, outer.activity.temp2, false, "", outer.activity.currentPageNumber - 1, (button).getId(), Color.parseColor(outer.activity.temp2.getColor()), new EditColorSelectedListener(this));
                    editColorDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
