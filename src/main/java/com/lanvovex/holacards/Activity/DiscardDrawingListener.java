/*
 * Confirm button of the discard-drawing dialog. It wipes the current handwriting view and drops
 * its bitmap, empties the handwriting layout, puts the page template back, and starts a fresh
 * CardEditActivity for the same page with edit options reset to 0.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.lanvovex.holacards.TempData.Bean.TempData;

class DiscardDrawingListener implements DialogInterface.OnClickListener {
    final CardEditActivity outer;

    DiscardDrawingListener(CardEditActivity o) {
        this.outer = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The bitmap is dereferenced with no check, so it must be non-null here; erasing has to
        // come before setMutableBitmap(null) below.
        outer.getCurrentHandwriteView().getMutableBitmap().eraseColor(Color.TRANSPARENT);
        outer.getCurrentHandwriteView().getmPath().reset();
        outer.getCurrentHandwriteView().invalidate();


        if (outer.getCurrentHandwriteView().getMutableBitmap() != null) {
            outer.getCurrentHandwriteView().setMutableBitmap(null);
        }

        outer.handWriteLayout.removeAllViews();
        outer.handWriteLayout.setVisibility(View.VISIBLE);
        outer.setTemplateView(outer.getCurrentPageNumber());

        // The current editor is not finished, so the new instance opens above it, with the page
        // passed in the "pageCount" extra.
        Intent in1 = new Intent(outer, CardEditActivity.class);
        in1.putExtra("pageCount", outer.getCurrentPageNumber());
        outer.startActivity(in1);
        TempData.getInstance().setEditoptions(0);
    }
}
