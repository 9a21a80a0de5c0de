/*
 * Fetches the photos of one Facebook album through the Graph API, downloads each one as a Bitmap
 * and shows them in a grid; tapping a photo saves it as a PNG and opens MaskCropActivity with it.
 * onCreate reads albumId, accessToken and pageCount from the intent and starts GetImages.
 * GetImages requests the album's photo list, downloads each photo with getBitmap into the shared
 * imageList, and then binds that list to the grid. The grid's click listener reads imageList by
 * position, and getImage uses pageCount to pick the overlay path handed on with the saved image.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.FBAlbumImagesAdapter;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBAlbumImages extends Activity {
	/**
	 * Filled by GetImages on its background thread and bound to the adapter afterwards, so grid
	 * position i is imageList.get(i).
	 */
	private ArrayList<Bitmap> imageList;
	private Context context;
	private GridView gridView;
	/**
	 * Taken from the "pageCount" extra; 0 leaves the overlay path empty, any other value picks the
	 * numbered overlay file.
	 */
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fb_list);
		RelativeLayout topbarLayout = (RelativeLayout) findViewById(R.id.topbarLayout);
		Common.applyTheme(this, topbarLayout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("Friend's photos");
		imageList = new ArrayList<Bitmap>();
		this.context = this;
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() must be non-null here; starting this screen without extras throws a
		// NullPointerException.
		String albumId = getIntent().getExtras().getString("albumId");
		String accessToken = getIntent().getExtras().getString("accessToken");
		this.pageCount = getIntent().getExtras().getInt("pageCount");

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The index is valid because the adapter was built from this same list.
				getImage(imageList.get(position));
			}
		});

		// The network work runs off the UI thread; the "" argument is never read by
		// doInBackground.
		new GetImages(albumId, accessToken).execute("");
	}

	/**
	 * Called from doInBackground, so it blocks a background thread, never the UI. If any exception
	 * is thrown (network or stream), the launcher icon is returned instead, so each parsed photo
	 * still adds one entry to imageList.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream input = entity.getContent();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}
		return bitmap;
	}

	/**
	 * Used by onPostExecute when no photo was loaded.
	 */
	private void displayNoText() {
		TextView noAlbumsText = (TextView) findViewById(R.id.noAlbumsText);
		noAlbumsText.setText("No Images found");
		noAlbumsText.setVisibility(View.VISIBLE);
	}

	/**
	 * Overwrites backgroundImage.png in the unzipped folder with the tapped bitmap, then passes
	 * that file path and the overlay path to MaskCropActivity.
	 */
	private void getImage(Bitmap bitmap) {
		String filepath = "";
		String backgroundImagePath = Common.SDCARD_PATH+ Common.SDCARD_UNZIPPED_PATH;
		
		FileOutputStream out = null;
		
		System.out.println("pageCount is=========>>>>>>>>>>"+pageCount);
		// With pageCount 0, or no saved templateObject, filepath stays "" and an empty overlay
		// path is sent on.
		if (pageCount != 0) {
			String templateObjectString = Common.getPrefrenceValue(
					"templateObject", this);
			if (!templateObjectString.equalsIgnoreCase("")) {
				try {
					JSONObject templateObject = new JSONObject(templateObjectString);
					String templateId = "";
					if (templateObject.has("templateId"))
						templateId = templateObject.getString("templateId");
					// As for my own albums (FbAlbumPhotos): for page 2 the overlay is
					// <unzipped>/<zipName>/custom/photooverlay2.png.
					filepath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH
							+ Common.getPrefrenceValue("zipName", this) + "/custom/photooverlay" + pageCount + ".png";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		File file = new File(filepath);

		File mediaStorageDir = new File(backgroundImagePath);
		File finalFile = new File(mediaStorageDir,"backgroundImage.png");
		try {
			
	
			try{
				
				out= new FileOutputStream(finalFile);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Closing in finally releases the stream even when compress fails; errors from
				// close are ignored.
				if(out!=null){
					try {
						out.close();
					} catch (Throwable closeError) {
					}
				}
			}
			
			System.out.println("bitmap" + file);
			Intent intent = new Intent(FBAlbumImages.this,
					MaskCropActivity.class);
			intent.putExtra("crop", 1);
			intent.putExtra("overLayPath", filepath);
			intent.putExtra("bitmap", finalFile.getAbsolutePath());
			intent.putExtra("class", "Fb_List");
			intent.putExtra("pageCount", pageCount);
			// The draft extras are forwarded only when this screen received them.
			if (getIntent().hasExtra("is_from_drafts")) {
				intent.putExtra("is_from_drafts", getIntent().getStringExtra("is_from_drafts"));
				intent.putExtra("draftName", getIntent().getStringExtra("draftName"));
			}
			startActivity(intent);
			// Finishing removes this grid from the back stack, so going back from the crop screen
			// skips it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches and decodes, and
	 * onPostExecute binds the grid and dismisses the dialog.
	 */
	class GetImages extends AsyncTask<Object, Void, Void> {
		private String result;
		private ProgressDialog dialog;
		private String albumId, accessToken;

		public GetImages(String albumId, String accessToken) {
			this.albumId = albumId;
			this.accessToken = accessToken;
		}

		@Override
		protected void onPreExecute() {
			dialog = CustomProgressDialog.getDialog(context,
					"Loading photos ... takes a bit longer");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				// URL is the Graph base URL, then albumId, then "/photos?access_token=" and the
				// token.
				HttpGet httpGet = new HttpGet(
						ReusableMethods.getGraphUrl(context) + albumId
								+ "/photos?access_token=" + accessToken);
				HttpResponse response = httpclient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				result = sb.toString();
				// Expects {"data":[{"images":[...]},...]}; any parse or download error ends the
				// loop, and the photos added before it are kept.
				JSONArray jsonArray = new JSONObject(this.result)
						.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONArray imagesArray = jsonObject.getJSONArray("images");
					// Takes the last entry of "images": with 5 entries, index 4 is used.
					String imageUrl = imagesArray.getJSONObject(
							imagesArray.length() - 1).getString("source");
					imageList.add(getBitmap(imageUrl));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The adapter is still set when the list is empty, so the grid shows no cells beside
			// the message.
			if (imageList.isEmpty())
				displayNoText();

			FBAlbumImagesAdapter adapter = new FBAlbumImagesAdapter(
					context, imageList);
			gridView.setAdapter(adapter);
			dialog.dismiss();
			super.onPostExecute(result);
		}

	}
}
