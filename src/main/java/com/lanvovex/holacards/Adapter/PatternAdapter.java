/*
 * Shows pattern images loaded from their URLs and lets the user pick one for the card being
 * edited. A tap turns the row's background blue and looks up the pattern's Bitmap in ImageLoader's
 * memory cache by the same URL. It saves that Bitmap as pattern.png in the "custom" folder of the
 * current zip, then opens CardEditActivity with "from" set to "patternadapter" and finishes the
 * host. The context must be an Activity, since the click handler casts it to call finish.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.bimaploader.UrlImageViewHelper;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.PatternBean;

import java.util.List;

public class PatternAdapter extends ArrayAdapter<PatternBean>{

	private List<PatternBean> list;
	private ImageLoader imageLoader;
	private Context context;


	public PatternAdapter(Context context, int textViewResourceId, List<PatternBean> patterns) {
		super(context, textViewResourceId, patterns);
		this.context=context;
		list = patterns;
		// Used only to read Bitmaps from its memory cache in the click handler.
		this.imageLoader = new ImageLoader(context);


	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public PatternBean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PatternBean patternBean=getItem(position);
		View row = convertView;
		PatternViewHolder patternViewHolder = null;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not reused, so each row gets
		// its own holder and listener.
		row = inflater.inflate(R.layout.custdetails, parent,false);

		patternViewHolder=new PatternViewHolder();
		patternViewHolder.patternView=(ImageView) row.findViewById(R.id.imageView1);
		patternViewHolder.linearlayout = (LinearLayout) row.findViewById(R.id.background);


		UrlImageViewHelper.setUrlDrawable(patternViewHolder.patternView, patternBean.getPatternUrl());
		// The row's background layout is stored as a keyed tag on the image, so the click handler
		// can reach it from the clicked view alone.
		patternViewHolder.patternView.setTag(R.id.imageView1,patternViewHolder.linearlayout);
		row.setTag(patternViewHolder);
		patternViewHolder.patternView.setOnClickListener(new View.OnClickListener(){
			@Override
			@SuppressLint("ResourceAsColor") public void onClick(View v) {
			((LinearLayout)v.getTag(R.id.imageView1)).setBackgroundColor(context.getResources().getColor(R.color.Blue));

				// If the image is not in the memory cache yet, the tap only changes the
				// background.
				Bitmap bitMap=imageLoader.fromBmpMemoryCache(patternBean.getPatternUrl());
				if (bitMap != null) {
					// Folder is the SD card unzip path plus the "zipName" preference plus
					// "/custom/"; the same location CropImagesActivity uses for overlays.
					Boolean status= Common.storeImage(bitMap, "pattern.png",Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH +
							Common.getPrefrenceValue("zipName",context)+"/custom/");

					if (status) {
						Intent intent = new Intent(context, CardEditActivity.class);
						intent.putExtra("from", "patternadapter");
						context.startActivity(intent);
						((Activity) context).finish();
					} else {
						Toast.makeText(context, "Bitmap is Not stored", 2000).show();
					}

				}

			}});

		return row;
	}

	static class PatternViewHolder {
		ImageView patternView;
		LinearLayout linearlayout;
	}


}
