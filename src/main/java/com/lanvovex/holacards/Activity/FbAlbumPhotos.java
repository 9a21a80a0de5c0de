/*
 * Shows a grid of album photos from a server reply handed in through the intent, and passes a
 * tapped photo on to the crop screen. onCreate reads the reply and page count from the extras and
 * the stored access token, then starts GetMyFbImages. Its onPostExecute parses the reply into
 * TempData rows and binds them through an FbListAdapter1 whose doCrop hook calls getImage.
 * getImage saves the picked bitmap as backgroundImage.png, works out an overlay path for the page
 * and starts MaskCropActivity with both paths. The token must be read before the task starts,
 * because the adapter is built with it.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvovex.holacards.R;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FbAlbumPhotos extends Activity {
	private GridView grid;
	private String Responce_from_Server;
	private SharedPreferences sharedpreference_data;
	private String token;
	private String file_name;
	/**
	 * Zero means no overlay; any other value picks the numbered overlay file and is also forwarded
	 * to the crop screen.
	 */
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_list);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		findViewById(R.id.send).setVisibility(View.GONE);
		grid = (GridView) findViewById(R.id.gridView1);
		// Both extras are optional; without ResposeFromServer the reply stays null and the later
		// parse falls into the no-images branch.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ResposeFromServer")) {
			Responce_from_Server = getIntent().getExtras().getString("ResposeFromServer");
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pageCount")) {
			pageCount = getIntent().getExtras().getInt("pageCount");
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();

			}
		});
		sharedpreference_data = getSharedPreferences("MyShared_Data", MODE_PRIVATE);
		// Falls back to an empty string, which the adapter then appends as the access_token value
		// of every picture URL.
		token = sharedpreference_data.getString("access_token", "");
		SharedPreferences.Editor Edit = sharedpreference_data.edit();
		Edit.putString("webmessage", file_name);
		Edit.commit();
		GetMyFbImages getfbimages = new GetMyFbImages();
		// The second argument is never read; doInBackground only takes the reply string.
		getfbimages.execute(Responce_from_Server, "FbImg");

	}

	private void getImage(Bitmap bitmap) {
		String overlaypath = "";
		System.out.println("pageCount is=========>>>>>>>>>>" + pageCount);
		// The overlay path is set only when pageCount is nonzero and the templateObject preference
		// is non-empty and parses, otherwise it stays empty and is sent on as such; pageCount 2
		// gives .../custom/photooverlay2.png under the folder named by zipName.
		if (pageCount != 0) {
			String templateId = "";
			String templateDataStr = Common.getPrefrenceValue("templateObject", FbAlbumPhotos.this);
			if (!templateDataStr.equalsIgnoreCase("")) {
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(templateDataStr);
					if (jsonobject.has("templateId")) {
						templateId = jsonobject.getString("templateId");
					}
					overlaypath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName", FbAlbumPhotos.this)+"/custom"+"/photooverlay"+pageCount+".png";

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		File file = new File(overlaypath);
		String path = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH;
		// A fixed name, so each pick overwrites the previous background image.
		File finalFile = new File(path, "backgroundImage.png");
		FileOutputStream ostream = null;

		try {
			ostream = new FileOutputStream(finalFile);
			// A null bitmap throws here; the exception is logged and the crop screen is still
			// started with whatever file sits at this path.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ostream != null)
					ostream.close();
			} catch (Throwable ignore) {
			}
		}

		try {
			System.out.println("bitmap" + file);
			Intent intent = new Intent(FbAlbumPhotos.this, MaskCropActivity.class);
			intent.putExtra("crop", 1);
			intent.putExtra("overLayPath", overlaypath);
			intent.putExtra("bitmap", finalFile.getAbsolutePath());
			System.out.println("fileName" + file_name);
			intent.putExtra("class", "Fb_List");
			intent.putExtra("pageCount", pageCount);
			intent.putExtra("fileName", file_name);
			// The draft extras are forwarded only when the caller supplied is_from_drafts.
			if (getIntent().hasExtra("is_from_drafts")) {
				intent.putExtra("is_from_drafts", getIntent().getExtras().getString("is_from_drafts"));
				intent.putExtra("draftName", getIntent().getExtras().getString("draftName"));
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public class GetMyFbImages extends AsyncTask<Object, Void, Void>

	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Only records the reply; all JSON parsing happens on the UI thread in onPostExecute.
			Responce_from_Server = (String) params[0];
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				JSONObject jobject = new JSONObject(Responce_from_Server);
				System.out.println("Responce" + jobject);
				ArrayList<TempData> Saved_Data = Common.formatFbAlbumsResponse(Responce_from_Server);
				// A null list leaves the grid empty without showing the no-images note.
				if(Saved_Data !=null){
				// The anonymous subclass routes each tapped bitmap to getImage.
				FbListAdapter1 recived_gridAdapter = new FbListAdapter1(FbAlbumPhotos.this, Saved_Data,token) {
					@Override
					public void doCrop(Bitmap bmp) {
						getImage(bmp);
					}
				};
				grid.setAdapter(recived_gridAdapter);
			}
			} catch(Exception ex) {
				// A missing reply or one that is not JSON shows the no-images note.
				ex.printStackTrace();
				((TextView) findViewById(R.id.noAlbumsText)).setText("No Images found");
				findViewById(R.id.noAlbumsText).setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}

}
