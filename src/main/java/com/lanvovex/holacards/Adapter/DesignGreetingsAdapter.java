/*
 * Shows theme images that ImageLoader loads from each item's theme URL, reusing recycled rows
 * through a ViewHolder tag. Tapping an image takes the loader's bitmap, writes it as a PNG into
 * the assets folder under the SD-card path and zipName preference, stores the bitmap in the
 * TempData singleton, and opens CardEditActivity.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DesignGreetingsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<TempData> data;
	/**
	 * A single holder field is shared across calls; each getView call sets it before use.
	 */
	private ViewHolder holder = null;
	private ImageLoader imageLoader;

	public static class ViewHolder {
		ImageView image;
	}

	public DesignGreetingsAdapter(Context context, ArrayList<TempData> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			try {

				convertView = inflater.inflate(R.layout.greetingsadapter, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.image.setTag(position);
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				holder = (ViewHolder) convertView.getTag();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The image is set on every bind because a recycled view may previously have shown another
		// position.
		imageLoader.DisplayImage(data.get(position).getTheme_url(), holder.image);

		// A new listener replaces the old one on each bind, so the click uses the position
		// currently shown.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bitmap bmp = imageLoader.getBitmap(data.get(position).getTheme_url());
				if (bmp != null) {
					// The file name follows value_is, so a value of 3 gives bg3.png, and a later
					// save with the same value overwrites it.
					Boolean result = storeImage(bmp, "bg" + TempData.getInstance().getValue_is() + ".png");
					if (result) {
						TempData.getInstance().setBack_image(bmp);

						Intent intent = new Intent(context, CardEditActivity.class);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "image is not setted", 2000).show();
					}
				} else {
					Toast.makeText(context, "no Bitmap is null", 2000).show();
				}
			}
		});
		return convertView;
	}

	@SuppressLint({ "SdCardPath", "NewApi" })
	private boolean storeImage(Bitmap imageData, String filename) {
		boolean saved = false;
		String iconsStoragePath = Common.SDCARD_PATH + "/assets/" + Common.getPrefrenceValue("zipName", context)
				+ "/assets/";

		File sdIconStorageDir = new File(iconsStoragePath);

		// create storage directories, if they don't exist
		sdIconStorageDir.mkdirs();

		try {
			String filePath = sdIconStorageDir.toString() + "/" + filename;

			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

			try {
				imageData.compress(Bitmap.CompressFormat.PNG, 90, bos);
				Toast.makeText(context, "Image is Saved", 2000).show();
				bos.flush();
			} finally {
				// Closing in finally releases the file even when compress or flush throws.
				bos.close();
			}
			saved = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return saved;
	}

}
