/*
 * Confirm button of the save-drawing dialog. It stores the handwriting view's bitmap, clears the
 * handwriting layout, puts the page template back, and starts a new CardEditActivity for the same
 * page with edit options reset to 0. The bitmap reference is dropped only at the end.
 */
package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.TempData.Bean.TempData;

class SaveDrawingOkListener implements DialogInterface.OnClickListener {
    final CardEditActivity outer;

    SaveDrawingOkListener(CardEditActivity o) {
        this.outer = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The bitmap must be stored before it is set to null below, so this step has to come
        // first.
        outer.getCurrentHandwriteView().storeHandDrawBitmap();
        outer.handWriteLayout.removeAllViews();
        outer.handWriteLayout.setVisibility(View.VISIBLE);
        outer.setTemplateView(outer.getCurrentPageNumber());
        // This editor stays underneath, and the page number is passed on in "pageCount".
        Intent in1 = new Intent(outer, CardEditActivity.class);
        in1.putExtra("pageCount", outer.getCurrentPageNumber());
        outer.startActivity(in1);
        TempData.getInstance().setEditoptions(0);
        if (outer.getCurrentHandwriteView().getMutableBitmap() != null) {
            outer.getCurrentHandwriteView().setMutableBitmap(null);
        }
    }
}
