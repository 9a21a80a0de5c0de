package com.lanvovex.holacards.bimaploader;

import android.widget.ImageView;

import com.lanvovex.holacards.ReusableMethods.ImageLoader;

/**
 * Shows a picture by URL through ImageLoader, so it lands in the memory cache that
 * ImageLoader.fromBmpMemoryCache reads.
 */
public class UrlImageViewHelper {

	public static void setUrlDrawable(ImageView imageView, String url) {
		new ImageLoader(imageView.getContext()).DisplayImage(url, imageView);
	}
}
