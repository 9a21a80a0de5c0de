/*
 * An AsyncTask that fetches a friend's Facebook picture list through Common.saveFriendFbPics. It
 * downloads at most the first three images, stores them as img0.png, img1.png and so on under
 * files/tmp/<fbId> on the SD card path, and records their paths in the preference "images"+fbId. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute. Whatever happens in the
 * background, including a swallowed exception, onPostExecute saves the friend id, sets the
 * TempData singleton flags and opens List_of_CardsActivity.
 */
package com.lanvovex.holacards.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadFbImagesAsyncTask extends AsyncTask<Void, Void, Void>{
	private ImageLoader loader = null;
	private Context context = null;
	private String fbId,fbName,catId,relation;
	private ProgressDialog mProgressDialog;
	public DownloadFbImagesAsyncTask(String id,String name,String catId,String relation,Context ctx){
		this.fbId = id;
		this.fbName = name;
		this.catId = catId;
		this.relation = relation;
		context = ctx;
	}
	@Override
	protected void onPreExecute() {
		// The loader is created on the UI thread before doInBackground uses it to fetch bitmaps.
		loader = new ImageLoader(context);
		showProgress("", "Loading..");
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(Void... params) {
		try {
			String fbImages = Common.saveFriendFbPics(fbId,fbName, catId, context);
			System.out.println("fbImages"+fbImages);
			ArrayList<TempData> urls = Common.formatFbImagesResponse(fbImages);
			if(urls != null && urls.size() > 0){
				System.out.println("urls ******size *****"+urls.size());
				int size;
				// The number of images is capped at three: 5 URLs give size 3, and 2 URLs give
				// size 2.
				if(urls.size() >= 3){
					size = 3;
				}else{
					size = urls.size();
				}

				JSONArray imagePaths = new JSONArray();
				for(int i =0; i< size; i++){
					String bitmapURL = urls.get(i).getPicture_data();
					System.out.println("bitmapURL ****"+bitmapURL);
					Bitmap img = loader.getBitmap(bitmapURL);
					String path = Common.storeImage(img, "img"+i+".png", context,Common.SDCARD_PATH+Common.SDCARD_HOLA_PATH+"files/tmp/"+fbId);
					System.out.println("***********path"+path);
					imagePaths.put(path);
				}
				JSONObject imagesObject = new JSONObject();
				// The path array is stored as a string under the friend id, so the saved value
				// looks like {"42":"[\"…/img0.png\"]"} and must be parsed twice to read it back.
				imagesObject.put(fbId, imagePaths.toString());
				Common.saveStringPrefrence("images"+fbId, imagesObject.toString(), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		dismissProgress();
		// The friend id goes into "MyShared_Data" and the TempData flags are set before the card
		// list starts, so they are in place when it opens.
		context.getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE).edit().putString("fb_id", fbId).commit();
		Intent intent = new Intent(context,List_of_CardsActivity.class);
		intent.putExtra("fbId", fbId);
		intent.putExtra("fbRelation", relation);
		intent.putExtra("show_name", true);
		TempData.getInstance().setShowFBFriendName(true);
		TempData.getInstance().setFriendSelected(true);
		context.startActivity(intent);
		super.onPostExecute(result);
	}
	protected void showProgress(String title, String message)
	{
		mProgressDialog = CustomProgressDialog.getDialog(context, "");
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected void dismissProgress()
	{
		// An IllegalArgumentException from dismiss is ignored. The field is then cleared, so a
		// repeated call does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()&&mProgressDialog.getWindow()!=null)
		{
			try
			{
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException ie)
			{
			}
		}
		mProgressDialog = null;
	}
}
