/*
 * Colour-selection callback handed to EditColorDialog by EditColorClickListener, which it keeps as
 * its owner. colorSelected ignores the chosen value.
 */
package com.lanvovex.holacards.Activity;

class EditColorSelectedListener implements EditColorDialog.OnColorSelectedListener {
    final EditColorClickListener outer;

    EditColorSelectedListener(EditColorClickListener o) {
        this.outer = o;
    }

    @Override
    public void colorSelected(Integer color) {

    }
}
