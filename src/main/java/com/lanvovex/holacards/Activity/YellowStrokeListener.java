/*
 * Yellow stroke-colour handler for the card editor. A click paints all four stroke buttons with
 * one fixed hex colour and records the same string in TempData as the design colour.
 */
package com.lanvovex.holacards.Activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lanvovex.holacards.TempData.Bean.TempData;

class YellowStrokeListener implements View.OnClickListener {
    final CardEditActivity activity;
    final Button stroke1, stroke2, stroke3, stroke4;

    YellowStrokeListener(CardEditActivity act, Button btn1, Button btn2, Button btn3, Button btn4) {
        activity = act;
        stroke1 = btn1;
        stroke2 = btn2;
        stroke3 = btn3;
        stroke4 = btn4;
    }

    /**
     * The design colour is set between the third and fourth buttons, using the same hex string
     * that was parsed for them.
     */
    public void onClick(View v) {
        stroke1.setBackgroundColor(Color.parseColor("#FFCC11"));
        stroke2.setBackgroundColor(Color.parseColor("#FFCC11"));
        stroke3.setBackgroundColor(Color.parseColor("#FFCC11"));
        TempData.getInstance().setDesign_color("#FFCC11");
        stroke4.setBackgroundColor(Color.parseColor("#FFCC11"));

    }
}
