/*
 * Fills a grid with one panel image per TempData entry, each loaded by its URL through
 * ImageLoader. A tap copies that picture from the loader's shared memory cache into the custom
 * folder of the unzipped card named by the "zipName" preference. Only then does it open
 * CardEditActivity and close the hosting screen, so a panel can be chosen only once its picture
 * has finished loading.
 */
package com.lanvovex.holacards.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

/**
 * Grid of panels (borders); tapping one saves it as the card's panel.png and opens the card
 * editor, as PatternAdapter does for patterns.
 */
public class BorderAdapter extends BaseAdapter {

	/**
	 * The caller's own list, not a copy; getCount and getItem read it directly.
	 */
	private ArrayList<TempData> list;
	private ImageLoader imageLoader;
	private Context context;

	public BorderAdapter(Context context, ArrayList<TempData> panels) {
		this.context = context;
		list = panels;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TempData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String panelUrl = getItem(position).getBorder_uri();
		// A new row is inflated on each call and convertView is not reused, so each row gets its
		// own image view and click listener.
		View row = LayoutInflater.from(context).inflate(R.layout.custdetails, parent, false);
		ImageView panelView = (ImageView) row.findViewById(R.id.imageView1);
		imageLoader.DisplayImage(panelUrl, panelView);
		panelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a panel already shown (in the loader's memory cache) can be saved.
				Bitmap bitMap = imageLoader.fromBmpMemoryCache(panelUrl);
				// The editor opens only when storeImage reports success; if the bitmap is absent
				// or the write fails, the tap does nothing and the screen stays.
				if (bitMap != null && Common.storeImage(bitMap, "panel.png", Common.SDCARD_PATH
						+ Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName", context) + "/custom/")) {
					// The context is cast to Activity so the panel screen can close; the adapter
					// must be built with an Activity context, or this cast throws.
					context.startActivity(new Intent(context, CardEditActivity.class));
					((Activity) context).finish();
				}
			}
		});
		return row;
	}
}
