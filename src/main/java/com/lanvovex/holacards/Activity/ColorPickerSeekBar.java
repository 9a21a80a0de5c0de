/*
 * Turns a SeekBar's progress into a colour on a strip that runs black, red, yellow, green, cyan,
 * blue, magenta, white. The constructor gives every gap between neighbouring strip colours the
 * same number of progress steps and paints the same stops as a left-to-right gradient behind the
 * bar. setOnColorSeekbarChangeListener wraps the caller's listener, so each progress change
 * reaches it as the blended colour from colorAt, while touch start and stop pass straight through.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar over a black - rainbow - white strip; its progress picks the colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar {

	private static final int[] COLORS = { 0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF };
	/**
	 * Each of the 7 gaps between the 8 strip colours spans 255 progress units, so the constructor
	 * sets the maximum to 1785.
	 */
	private static final int STEPS = 255;

	public interface OnColorSeekBarChangeListener {
		void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	public ColorPickerSeekBar(Context context) {
		this(context, null);
	}

	public ColorPickerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(STEPS * (COLORS.length - 1));
		setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
	}

	public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The wrapped listener is called without a null check, so it must be non-null.
				listener.onColorChanged(seekBar, colorAt(progress), fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(seekBar);
			}
		});
	}

	/** Blends the two strip colours on either side of the progress. */
	private static int colorAt(int progress) {
		// At full progress, 1785 / 255 = 7 would point past the last pair, so i is capped at 6 and
		// f reaches 1, giving pure white. At progress 300, i = 1 and f = 45/255 ≈ 0.176, so the
		// result blends red toward yellow with green = round(255 × 0.176) = 45.
		int i = Math.min(progress / STEPS, COLORS.length - 2);
		float f = (progress - i * STEPS) / (float) STEPS;
		int from = COLORS[i];
		int to = COLORS[i + 1];
		return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
				Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
				Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
	}
}
