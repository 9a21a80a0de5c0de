package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.CropImages.CropImagesActivity;

class CropImageMenuClickListener implements View.OnClickListener {
    final CropImageMenuListener outer;

    CropImageMenuClickListener(CropImageMenuListener o) {
        this.outer = o;
    }

    public void onClick(View view) {
        Intent intent = new Intent(outer.activity, CropImagesActivity.class);
        outer.activity.startActivity(intent);
    }
}
