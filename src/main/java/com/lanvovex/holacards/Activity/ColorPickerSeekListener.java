/*
 * Bridges the colour seek bar to the card editor. Every colour change goes to the editor's
 * colorChanged and then to its four drawables, whether or not the user caused it. The touch start
 * and stop callbacks do nothing.
 */
package com.lanvovex.holacards.Activity;

import android.widget.SeekBar;

class ColorPickerSeekListener implements ColorPickerSeekBar.OnColorSeekBarChangeListener {
    final CardEditActivity outer;

    ColorPickerSeekListener(CardEditActivity o) {
        this.outer = o;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        // The editor hears about the colour before its drawables are recoloured.
        outer.colorChanged(color);

        outer.drawable0.setColor(color);
        outer.drawable1.setColor(color);
        outer.drawable2.setColor(color);
        outer.drawable3.setColor(color);
    }
}
