/*
 * Grey stroke-colour handler for the card editor. One click sets the background of all four stroke
 * buttons to a fixed hex colour and records the string in TempData as the design colour.
 */
package com.lanvovex.holacards.Activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lanvovex.holacards.TempData.Bean.TempData;

class GreyStrokeListener implements View.OnClickListener {

    final CardEditActivity activity;
    final Button stroke1, stroke2, stroke3, stroke4;

    GreyStrokeListener(CardEditActivity act, Button btn1, Button btn2, Button btn3, Button btn4) {
        activity = act;
        stroke1 = btn1;
        stroke2 = btn2;
        stroke3 = btn3;
        stroke4 = btn4;
    }

    /**
     * All four buttons change before the design colour is saved, and the saved value is the hex
     * string, not the int.
     */
    public void onClick(View v) {
        stroke1.setBackgroundColor(Color.parseColor("#8B7B8B"));
        stroke2.setBackgroundColor(Color.parseColor("#8B7B8B"));
        stroke3.setBackgroundColor(Color.parseColor("#8B7B8B"));
        stroke4.setBackgroundColor(Color.parseColor("#8B7B8B"));
        TempData.getInstance().setDesign_color("#8B7B8B");
    }
}
