/*
 * Lets the card editor act as EditColorDialog's colour-selection callback; colorSelected receives
 * the chosen colour as a boxed Integer and does nothing with it.
 */
package com.lanvovex.holacards.Activity;

class ColorDialogSelectedListener implements EditColorDialog.OnColorSelectedListener {
    final CardEditActivity outer;

    ColorDialogSelectedListener(CardEditActivity o) {
        this.outer = o;
    }

    @Override
    public void colorSelected(Integer color) {
    }
}
