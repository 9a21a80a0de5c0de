/*
 * Binds a list of FBAlbum items to image rows, showing each album's bitmap in fb_album_layout. The
 * adapter keeps its own reference to the list, so getCount and getItem read it directly, and every
 * item id is 0. Row views are reused when one is supplied, and any error while setting the bitmap
 * is only printed.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvovex.holacards.Activity.R;

import java.util.ArrayList;

public class FBAlbumAdapter extends ArrayAdapter<FBAlbum> {

	 private Context context;
	 private ArrayList<FBAlbum> objects;
	 private String accessToken;
	
	public FBAlbumAdapter(Context context, ArrayList<FBAlbum> objects , String acceToken) {
		super(context, R.layout.fb_album_layout, objects);
		this.objects = objects;
		this.context = context;
		this.accessToken = acceToken;
	}
	
	@Override
	   public int getCount() {
	      return objects.size();
	   }

	   @Override
	   public FBAlbum getItem(int i) {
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
	      // A new row is inflated only when there is no recycled view to reuse.
	      if (view == null) {
	         view = inflater.inflate(R.layout.fb_album_layout, parent, false);
	      }
	        
	         ImageView imageView =  (ImageView) view.findViewById(R.id.ablumImage); 
	         
	         try {
	        	 imageView.setImageBitmap(objects.get(i).getBitmap());
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
	         
	      return view;
	   }
}
