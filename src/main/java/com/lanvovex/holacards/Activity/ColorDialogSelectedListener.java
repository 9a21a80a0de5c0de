package com.lanvovex.holacards.Activity;

class ColorDialogSelectedListener implements EditColorDialog.OnColorSelectedListener {
    final ColorDialogListener outer;

    ColorDialogSelectedListener(ColorDialogListener o) {
        this.outer = o;
    }

    @Override
    public void colorSelected(Integer color) {
    }
}
