/*
 * Grid adapter that shows one thumbnail per TempData row and loads the full picture when a
 * thumbnail is tapped. Each row's picture URL is built from getGraphUrl, the row's album id and
 * the token. DisplayImage builds that URL off the UI thread and hands it to an ImageLoader for
 * display. A tap runs GetBitmap, which shows a progress dialog, fetches the bitmap through a
 * second ImageLoader and passes it to doCrop, a hook that callers override to receive the picked
 * image.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;

import java.util.ArrayList;

public class FbListAdapter1 extends BaseAdapter{


	private ArrayList<TempData> data =null;
	private ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	/**
	 * Used only by GetBitmap to fetch tapped pictures as bitmaps; imageLoader handles thumbnail
	 * display.
	 */
	private ImageLoader loader;
	private int width;
	Context context;
	private String token;

	/**
	 * The context must be an Activity, since the constructor casts it to read the display width.
	 */
	public FbListAdapter1(Context a, ArrayList<TempData> d ,String token){
		data = d;
		inflater=(LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(a);
		Display mDisplay = ((Activity) a).getWindowManager().getDefaultDisplay();
		loader = new ImageLoader(a);
		// three columns with 20px total margin
		width= (mDisplay.getWidth() -10 -10)/3;
		this.token = token;
		context = a;
	}
	@Override
	public int getCount() {

		// A null list passed to the constructor would throw here.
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
	@SuppressLint("ResourceAsColor") 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		convertView = inflater.inflate(R.layout.fb_listt, null,false);
		// A new holder is made on every call, so a recycled view's old tag is replaced rather than
		// reused.
		final ViewHolder holder= new ViewHolder();
		try{	
			holder.image = (ImageView)convertView.findViewById(R.id.imageView1);
			holder.linear_layout = (LinearLayout) convertView.findViewById(R.id.background);
			convertView.setTag(holder);
			// Caps the thumbnail at one column width, while FIT_XY stretches the image to fill the
			// view.
			holder.image.setMaxHeight(width);
			holder.image.setMaxWidth(width);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each bind starts a new task on the possibly recycled view, with the position
			// captured so the URL matches this row.
			DisplayImage di=new DisplayImage(position,convertView);
			di.execute();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		holder.image.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				v.setBackgroundColor(R.color.Blue);
				// Same URL as the thumbnail, so the tapped picture is fetched at the normal size.
				String  pic_link_img=ReusableMethods.getGraphUrl(context) + data.get(position).getAlbumId() + "/picture?type=normal&access_token=" + token;
				GetBitmap getbitmap = new GetBitmap(pic_link_img);
				getbitmap.execute();
			}
		});
		return convertView;
	}
	class DisplayImage extends AsyncTask<Void,Void,Void> {

		String url;
		View v;
		int position;
		public DisplayImage(int position, View v) {
			this.position = position;
			this.v = v;
		}

		@Override
		protected Void doInBackground(Void... params) {
			url=ReusableMethods.getGraphUrl(context) + data.get(position).getAlbumId() + "/picture?type=normal&access_token=" + token;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ViewHolder holder= new ViewHolder();
			holder.image = (ImageView)v.findViewById(R.id.imageView1);
			imageLoader.DisplayImage(url,holder.image);
			// Records which row the image view currently shows.
			holder.image.setTag(position);
			holder.image.invalidate();

			super.onPostExecute(result);
		}
	}

	/**
	 * Does nothing here; FbAlbumPhotos overrides it in an anonymous subclass.
	 */
	public void doCrop(Bitmap bmp) {
	}

	public static class ViewHolder {
		ImageView image;
		LinearLayout linear_layout;
	}

	class GetBitmap extends AsyncTask<Void, Void, Bitmap>
	{
		View v;
		String url;
		int position;
		private ProgressDialog dialog;

		public GetBitmap(String url) {
			this.url = url;
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog =  CustomProgressDialog.getDialog(context, "Loading...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			// Failures to show the dialog are only logged, so the fetch still runs.
			if (dialog != null && !dialog.isShowing()) {
				try {
					dialog.show();

				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			// Runs on a worker thread; whatever the loader returns is passed to doCrop unchanged.
			return loader.getBitmap(this.url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();

				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// Called on the UI thread after the dialog is dismissed, so the dialog is gone before
			// the crop screen is started.
			doCrop(bitmap);
			super.onPostExecute(bitmap);
		}

	}
}
