/*
 * Sends one card image to the cropper. It starts CropImagesActivity with the image view's id as
 * "iconIndex" and the current page as "pageCount", then finishes the editor.
 */
package com.lanvovex.holacards.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvovex.holacards.CropImages.CropImagesActivity;

class EditImageCropListener implements View.OnClickListener {
    final CardEditActivity outer;
    final ImageView image;

    EditImageCropListener(CardEditActivity o, ImageView view) {
        this.outer = o;
        this.image = view;
    }

    public void onClick(View view) {
        Intent intent = new Intent(outer, CropImagesActivity.class);
        System.out.println(" image.getId() **" + image.getId());
        intent.putExtra("iconIndex", image.getId());
        intent.putExtra("pageCount", outer.getCurrentPageNumber());
        outer.startActivity(intent);
        // Once finish runs the editor is off the back stack, so coming back to the card depends on
        // the crop screen starting an editor again.
        outer.finish();
    }
}
