package com.lanvovex.holacards.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lanvovex.holacards.TempData.Bean.TempData;

class SaveDrawingOkListener implements DialogInterface.OnClickListener {
    final DrawingDialogListener outer;

    SaveDrawingOkListener(DrawingDialogListener o) {
        this.outer = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        outer.activity.storeHandDrawBitmap();
        outer.activity.getVideoViewLayout().removeAllViews();
        outer.activity.getVideoViewLayout().setVisibility(View.VISIBLE);
        outer.activity.setTemplateView(outer.activity.getPageCount());
        Intent in1 = new Intent(outer.activity, NonNativeEditingActivity.class);
        in1.putExtra("pageCount", outer.activity.getPageCount());
        outer.activity.startActivity(in1);
        TempData.getInstance().setEditoptions(0);
        if (outer.activity.getMutableBitmap() != null) {
            outer.activity.setMutableBitmap(null);
        }
    }
}
