package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.CropImages.CropImagesActivity;

class CropImageClickListener implements View.OnClickListener {
    final CropImageListener outer;

    CropImageClickListener(CropImageListener o) {
        this.outer = o;
    }

    public void onClick(View view) {
        Intent intent = new Intent(outer.activity, CropImagesActivity.class);
        outer.activity.startActivity(intent);
    }
}
