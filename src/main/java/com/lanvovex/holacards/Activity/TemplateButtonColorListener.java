/*
 * Colour callback that EditColorDialog receives from TemplateButtonClickListener, keeping a
 * reference to that click listener.
 */
package com.lanvovex.holacards.Activity;

class TemplateButtonColorListener implements
        EditColorDialog.OnColorSelectedListener {

    final TemplateButtonClickListener listener;

    TemplateButtonColorListener(TemplateButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void colorSelected(Integer color) {

    }

}
