package com.lanvovex.holacards.Activity;

import android.widget.SeekBar;

class ColorPickerSeekListener implements ColorPickerSeekBar.OnColorSeekBarChangeListener {
    final ColorPickerListener outer;

    ColorPickerSeekListener(ColorPickerListener o) {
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
        outer.activity.colorChanged(color);

        outer.activity.getPinkButton().setColor(color);
        outer.activity.getBrownButton().setColor(color);
        outer.activity.getBlackButton().setColor(color);
        outer.activity.getYellowButton().setColor(color);
    }
}
