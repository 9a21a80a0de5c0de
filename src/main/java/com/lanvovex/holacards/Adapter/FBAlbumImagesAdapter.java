/*
 * Binds a list of bitmaps to image rows using fb_album_layout. The adapter keeps its own reference
 * to the list, so getCount and getItem read it directly, and every item id is 0. Recycled views
 * are reused, and any error while setting an image is only printed.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvovex.holacards.Activity.R;

import java.util.ArrayList;

public class FBAlbumImagesAdapter extends ArrayAdapter<Bitmap> {

	 private Context context;
	 private ArrayList<Bitmap> objects;
	
	public FBAlbumImagesAdapter(Context context, ArrayList<Bitmap> objects) {
		super(context, R.layout.fb_album_layout, objects);
		this.objects = objects;
		this.context = context;
	}
	
	@Override
	   public int getCount() {
	      return objects.size();
	   }

	   @Override
	   public Bitmap getItem(int i) {
	      return objects.get(i);
	   }

	   @Override
	   public long getItemId(int i) {
	      return 0;
	   }

	   @Override
	   public View getView(int i, View view, ViewGroup parent) {
	      LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // A row is inflated only when no recycled view is supplied.
	      if (view == null) {
	         view = inflater.inflate(R.layout.fb_album_layout, parent, false);
	      }
	        
	         ImageView imageView =  (ImageView) view.findViewById(R.id.ablumImage); 
	         
	         try {
	        	 imageView.setImageBitmap(objects.get(i));
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
	         
	      return view;
	   }
}
