/*
 * Grid adapter that shows Facebook friends from a TempData list, each cell with the friend's name
 * and picture sized from the screen width. Tapping a picture saves that friend's Facebook id under
 * "fb_id" in the "MyShared_Data" preferences, then starts Fb_Share.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;

import java.util.ArrayList;

/**
 * This class is used to show the facebook friends. This class is an adapter for the grid view.
 */

public class MyFaceBookFriendsActivity extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<TempData> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private SharedPreferences.Editor editor;

	private int width;

	public MyFaceBookFriendsActivity(Context context, ArrayList<TempData> data) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new ImageLoader(this.context);
		SharedPreferences  shared_preference = context.getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
		editor=shared_preference.edit();
		// The context is cast to Activity, so any other Context makes the constructor throw
		// ClassCastException. For example, a 1080-pixel-wide display gives (1080 - 20) / 3 = 353
		// as the maximum picture size.
		Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		width = (width-20)/3;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null and id 0 for every position, so callers must read rows from the data list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		try {
			// The recycled view is ignored and a fresh cell is inflated on every call.
			view = inflater.inflate(R.layout.custom_files, null,false);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.image = (ImageView) view.findViewById(R.id.fb_img);
			view.setTag(holder);

			holder.name.setText(data.get(position).getFacebook_name());
			holder.image.setMaxHeight(width);
			holder.image.setMaxWidth(width);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.DisplayImage(data.get(position).getFacebook_picture(),
					holder.image);
			holder.image.setOnClickListener(this);
			// The position stored in the tag is how onClick finds the tapped friend; it parses the
			// tag back to an int.
			holder.image.setTag(position);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public static class ViewHolder {
		TextView name;
		ImageView image;
	}

	/**
	 * getting position of image and calling next activity
	 */
	@Override
	public void onClick(View v) {
		int id = Integer.parseInt(v.getTag().toString());
		editor.putString("fb_id", data.get(id).getFacebook_id());
		// commit() writes "fb_id" synchronously, before Fb_Share is started.
		editor.commit();
		Intent i = new Intent(context, Fb_Share.class);
		context.startActivity(i);
	}

}
