/*
 * Menu entry that opens CropImagesActivity from the card editor with no extras. The editor stays
 * on the back stack because nothing finishes it.
 */
package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.CropImages.CropImagesActivity;

class CropImageMenuClickListener implements View.OnClickListener {
    final CardEditActivity outer;

    CropImageMenuClickListener(CardEditActivity o) {
        this.outer = o;
    }

    public void onClick(View view) {
        Intent intent = new Intent(outer, CropImagesActivity.class);
        outer.startActivity(intent);
    }
}
