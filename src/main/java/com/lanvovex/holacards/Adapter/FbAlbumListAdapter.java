/*
 * Lists Facebook album names, and opens a chosen album's photos. A tap on a name runs
 * GetMyFbImages, which fetches that album's photo data off the main thread through
 * ReusableMethods.getPhotoIdsByAlbums with the stored access token. It then opens FbAlbumPhotos
 * with the raw response and pageCount, plus the draft extras when is_from_drafts is "yes". The
 * response passes from doInBackground to onPostExecute through the adapter field
 * Responce_from_Server.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.FbAlbumPhotos;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;

import java.util.ArrayList;

public class FbAlbumListAdapter extends BaseAdapter {

	private ArrayList<TempData> data;
	private LayoutInflater inflater = null;
	private Context context;
	private String accesstoken;
	/**
	 * Written by doInBackground and read by onPostExecute; every task from this adapter uses this
	 * same field.
	 */
	private String Responce_from_Server;
	private int pageCount;
	/**
	 * is_from_drafts must not be null, since onPostExecute calls equalsIgnoreCase on it.
	 */
	private String is_from_drafts,draftName;

	/**
	 * Constructor to initialize the variables
	 * 
	 * @param is_from_drafts
	 *            Whether it is from draft or not
	 * @param draftName
	 *            Name of the draft
	 * */
	public FbAlbumListAdapter(Context context, ArrayList<TempData> d,
			String token, int pageCount,
			String is_from_drafts, String draftName) {

		this.data = d;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.accesstoken = token;
		this.context = context;
		this.pageCount = pageCount;
		this.is_from_drafts = is_from_drafts;
		this.draftName = draftName;
	}

	public static class ViewHolder {
		TextView text;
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

	@SuppressLint("ResourceAsColor")
	@TargetApi(11)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.fbalbums, null, false);

		}
		// A fresh holder is made on every bind and never stored in the tag, so the album name view
		// is looked up each time.
		holder = new ViewHolder();
		try {
			holder.text = (TextView) view.findViewById(R.id.albumname);
			holder.text.setText(data.get(position).getAlbumName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaced on each bind, so a recycled row always opens the album of its current position.
		holder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String id = data.get(position).getAlbumId();
				GetMyFbImages getfbimages = new GetMyFbImages();
				getfbimages.execute(new Object[] { id });

			}
		});
		return view;
	}

	/**
	 * This class loads the photos of a particular facebook album and opens
	 * them in the photo screen
	 * 
	 * */
	public class GetMyFbImages extends AsyncTask<Object, Void, Void> {
		private ProgressDialog dialog;
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner blocks input while photos load; errors from show are only printed so the
			// task still runs.
			dialog = CustomProgressDialog.getDialog(context,
					"Loading...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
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
		protected Void doInBackground(Object... params) {
			// The album id passed to execute by the click listener.
			id = (String) params[0];
			Responce_from_Server = ReusableMethods
					.getPhotoIdsByAlbums(accesstoken, id, context);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before the photo screen starts; dismiss errors are printed and do not stop
			// navigation.
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Intent i = new Intent(context, FbAlbumPhotos.class);
			i.putExtra("ResposeFromServer", Responce_from_Server);
			i.putExtra("pageCount", pageCount);
			// Draft extras are forwarded only for the exact value "yes", ignoring case.
			if (is_from_drafts.equalsIgnoreCase("yes")) {
				i.putExtra("is_from_drafts", is_from_drafts);
				i.putExtra("draftName", draftName);
			}
			context.startActivity(i);
			super.onPostExecute(result);

		}

	}

}
