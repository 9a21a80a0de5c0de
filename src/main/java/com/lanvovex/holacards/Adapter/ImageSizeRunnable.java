package com.lanvovex.holacards.Adapter;

import android.widget.LinearLayout;

/**
 * Resizes the holder's image from its measured width, so it must run after layout; before that
 * getWidth is 0 and the size becomes 0 x 0.
 */
class ImageSizeRunnable implements Runnable {
	final DesignCardAdapter.ViewHolder holder;

	ImageSizeRunnable(final DesignCardAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	// keeps the image at a 7:5 aspect ratio of its current width
	public void run() {
		int width = holder.image.getWidth();
		// Integer math truncates: a width of 100 gives 500 / 7 = 71.
		int height = width * 5 / 7;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		holder.image.setLayoutParams(params);
	}
}
