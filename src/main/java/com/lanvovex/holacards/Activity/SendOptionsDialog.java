/*
 * A dialog offers send, edit and cancel for a card, and carries the tasks behind the direct-share
 * and edit paths. Send asks the hosting List_of_CardsActivity for its alert dialog. Edit wipes the
 * unzipped template folder and, when online with a non-empty zip URL, starts that activity's
 * download task. PrivateShareListener writes the overlay bitmaps to disk and then runs
 * DirectShareAsync, which uploads the card through Common.directSend and, on a 200 "yes" result,
 * stores the returned URLs and opens SharePageActivity. DownloadTask fetches and unzips the
 * template, fills its custom/ folder with images, puts names into the stored card JSON and opens
 * CardEditActivity, passing state through preferences such as templateId, zipName and
 * cardDetailsJson.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.Session;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.ZipDownloader.DecompressZip;
import com.lanvovex.holacards.ZipDownloader.DownloadFile;
import com.lanvovex.holacards.common.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOptionsDialog extends Dialog
{

	/**
	 * The send and edit handlers and DownloadTask cast this to List_of_CardsActivity, so any other
	 * Context throws ClassCastException on those paths.
	 */
	private Context context;
	private String selectedCategoryId;

	private String zipUrl = "";
	private Bitmap bmpPanel;
	private Bitmap bmpPattern;
	/**
	 * One bitmap per page: index i is written as overlay(i+1).png, and the array length sets how
	 * many overlay files are written and uploaded.
	 */
	private Bitmap[] overLayBitmap;
	private String fbId = "";
	/**
	 * Filled once in the constructor from the default display; DownloadTask uses its density to
	 * scale the transparent page image to pixels.
	 */
	private DisplayMetrics metrics;
	private JSONObject templateObject;

	public SendOptionsDialog(Context context, String catId, String zipUrl,
			Bitmap[] overLayBitmap, String fbId, Bitmap panel, Bitmap pattern,
			JSONObject templateobject)
	{
		super(context, R.style.PauseDialog);
		this.selectedCategoryId = catId;
		this.zipUrl = zipUrl;
		this.context = context;
		this.overLayBitmap = overLayBitmap;
		this.fbId = fbId;
		this.bmpPanel = panel;
		this.bmpPattern = pattern;
		this.templateObject = templateobject;
		// Window features must be requested before content is set, or Android throws, so this
		// precedes setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.customsend);
		this.setCanceledOnTouchOutside(true);
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// Runs after setContentView because the three TextViews are looked up in the inflated
		// customsend layout.
		openShareDialog();
	}

	private void openShareDialog()
	{
		TextView send = (TextView) findViewById(R.id.send);
		TextView edit = (TextView) findViewById(R.id.edit);
		TextView cancel = (TextView) findViewById(R.id.cancel);

		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SendOptionsDialog.this.dismiss();

				((List_of_CardsActivity) context).GetAlertDialog();
			}
		});

		edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SendOptionsDialog.this.dismiss();

				// Deleting the whole unzipped folder clears any earlier template before a new
				// download; this happens even when zipUrl is empty, in which case nothing is
				// downloaded afterwards.
				File oldZips = new File(Common.SDCARD_PATH  + Common.SDCARD_UNZIPPED_PATH);
				Common.deleteRecursive(oldZips);

				if (zipUrl != null && !zipUrl.equalsIgnoreCase(""))
				{

					if (Common.isOnline(getContext()))
					{
						((List_of_CardsActivity) context).new DownloadTask()
								.execute(zipUrl);

					}
					else
					{
						// When offline, no download starts and only the no-connection notice is
						// shown.
						Common.noNetConnection(getContext());
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SendOptionsDialog.this.dismiss();
			}

		});
	}

	protected void onSendClick()
	{

	}

	protected void unzipFile(File zipFile, File destination)
	{
		// The destination is passed as a path string with a trailing separator, e.g. /sd/unzipped
		// becomes /sd/unzipped/.
		DecompressZip decomp = new DecompressZip(zipFile.getPath(),
				destination.getPath() + File.separator);
		decomp.unzip();

	}

	/**
	 * Downloads and unzips the template as List_of_CardsActivity's download does: the folder
	 * named by templateId (DownloadTask renames it to zipName) and its cardDetails.json.
	 */
	private void downloadZip(String url) throws IOException
	{
		String tempId = Common.getPrefrenceValue("templateId", getContext());
		File zipFile = new File(getContext().getCacheDir(), "temp.zip");
		File outputDir = new File(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH);
		outputDir.mkdirs();
		Common.saveStringPrefrence("zipName", selectedCategoryId + "." + tempId, getContext());
		DownloadFile.download(url, zipFile, getContext().getCacheDir(), getContext());
		unzipFile(zipFile, outputDir);
		zipFile.delete();
		File details = new File(outputDir, tempId + "/cardDetails.json");
		if (details.exists())
		{
			byte[] bytes = new byte[(int) details.length()];
			FileInputStream fis = new FileInputStream(details);
			fis.read(bytes);
			fis.close();
			Common.saveStringPrefrence("cardDetailsJson", new String(bytes), getContext());
		}
	}

	/**
	 * Writes the overlays where DirectShareAsync reads them, as List_of_CardsActivity's does.
	 */
	private void saveForDirectSend()
	{
		// The overlays go into the unzipped path with "unzipped/" stripped, i.e. its parent
		// folder; with two bitmaps that gives overlay1.png and overlay2.png, the same names
		// DirectShareAsync builds at upload time.
		for (int i = 0; i < overLayBitmap.length; i++)
			Common.storeBitmapintoFile(Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH.replace("unzipped/", "")
					+ "overlay" + (i + 1) + ".png", overLayBitmap[i]);
	}

	@SuppressLint("NewApi")
	private class DirectShareAsync extends AsyncTask<String, Void, Void>
	{

		private ProgressDialog dialog = null;
		private String overlays = "";
		/**
		 * Index into overLayURI, advanced once per overlay; an AsyncTask instance runs only once,
		 * so it starts at 0.
		 */
		int j = 0;
		/**
		 * Set by doInBackground and read in onPostExecute, where null is reported as an
		 * unreachable server.
		 */
		String responce = null;

		@Override
		protected void onPreExecute()
		{
			dialog = CustomProgressDialog.getDialog(getContext(), "");
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			if (dialog != null && !dialog.isShowing())
				dialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			// Card title from the trimmed sender and receiver names, e.g. "Ann" and "Bob" give
			// "Ann To Bob".
			String cardName = Common.getPrefrenceValue("loginUserName",
					getContext()).trim()
					+ " To "
					+ Common.getPrefrenceValue("friendFbName", getContext())
							.trim();
			String userID = Common.getPrefrenceValue("userId", getContext());
			String tempID = Common.getPrefrenceValue("templateId", getContext());
			String receiverName = Common.getPrefrenceValue("friendFbName",
					getContext());
			String senderName = Common.getPrefrenceValue("loginUserName",
					getContext());
			String senderEmail = Common.getPrefrenceValue("loginUserEmail",
					getContext());
			System.out.println("senderEmail" + senderEmail);

			String shareType = params[0];
			String sourceFileUri = Common.SDCARD_PATH  + Common.SDCARD_UNZIPPED_PATH + "custom/screenshot_thumbnail.png";
			String directoryName = Common.SDCARD_PATH  + Common.SDCARD_UNZIPPED_PATH.replace("unzipped/","");

			String[] overLayURI = new String[overLayBitmap.length];
			// i counts from 1 for the file names while j indexes from 0: with two overlays,
			// overLayURI[0] ends in overlay1.png and overLayURI[1] in overlay2.png.
			for (int i = 1; i <= overLayBitmap.length; i++)
			{
				overLayURI[j] = directoryName + "overlay" + i + ".png";
				overlays += "&" + "overLay" + i + "=" + overLayURI[j];
				j++;
			}

			// The sender picture is read straight from the MyShared_Data preferences and is empty
			// when never stored.
			String pictureUrl = getContext().getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE)
					.getString("picture", "");

			responce = Common.directSend(getContext(), overLayBitmap.length,
					overLayURI, sourceFileUri, userID, fbId, shareType,
					cardName, senderName, senderEmail, receiverName,
					pictureUrl, tempID, selectedCategoryId);
			Log.i("Response=====", "" + responce);
			System.out.println("Responce" + responce);

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The progress dialog is closed before parsing so any failure alert is not hidden
			// behind it.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			try
			{
				if (responce == null)
				{
					Common.getAlertDialog("Failure", "Unable To Reach Server", getContext());
					return;
				}
				JSONObject getting_json = new JSONObject(responce);
				// A "500" status returns without a message, and a missing or other status code
				// also ends with nothing shown.
				if (getting_json.has("statusCode")
						&& (getting_json.getString("statusCode")
								.equalsIgnoreCase("500")))
				{
					return;
				}
				else if (getting_json.has("statusCode")
						&& getting_json.getString("statusCode")
								.equalsIgnoreCase("200"))
				{
					if (getting_json.has("result"))
					{
						// getString returns the JSON text of the nested result, which is parsed
						// again here, so this works for a nested object or a string holding one.
						JSONObject resultJson = new JSONObject(
								getting_json.getString("result"));
						if (resultJson.has("status")
								&& resultJson.getString("status")
										.equalsIgnoreCase("yes"))
						{
							// The card and screenshot URLs are saved only when both are present; a
							// missing "id" makes getInt throw, and the catch below then skips
							// opening the share page.
							if (resultJson.has("url")
									&& resultJson.has("screenShotUrl"))
							{
								Common.saveStringPrefrence("2nd_cardurl",
										resultJson.getString("url"),getContext());
								Common.saveStringPrefrence(
										"2nd_screenShotUrl",
										resultJson.getString("screenShotUrl"),getContext());
								Common.saveStringPrefrence("cardId",
										String.valueOf(resultJson
												.getInt("id")),getContext() );
							}
							Log.i("upload screen shot success ", "Success");
							Common.saveStringPrefrence(
									"isDirectShare", "yes",getContext());

							if (resultJson.has("mailSubject")){
								Common.saveStringPrefrence("mailSubject",
										resultJson.getString("mailSubject"),getContext());
							}
							TempData.getInstance().setSharefrom("direct");
							Intent i = new Intent(getContext(),
									SharePageActivity.class);
							i.putExtra("classFrom", "direct");
							getContext().startActivity(i);
						}
					}
					else
					{
						Log.i("upload screen shot ", "Failed");
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * doInBackground catches any failure and returns it as its result, so onPostExecute still runs
	 * on the UI thread.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Exception>
	{
		private Bitmap transparentImage;
		private ProgressDialog downLoadDialog;

		@Override
		protected void onPreExecute()
		{
			downLoadDialog = CustomProgressDialog.getDialog(getContext(),
					"Customizing your card...");
			downLoadDialog.setIndeterminate(true);
			downLoadDialog.setCancelable(false);

			downLoadDialog.show();

		}

		@Override
		protected Exception doInBackground(String... params)
		{
			String url = params[0];
			Exception e = null;
			try
			{
				downloadZip(url);
			}
			catch (Exception e1)
			{
				e = e1;
			}
			return e;
		}

		@Override
		protected void onPostExecute(Exception result)
		{

			// A category id of 0 is replaced with 3 before the card is edited.
			if (TempData.getInstance().getDyn_categiry_id() == 0)
				TempData.getInstance().setDyn_categiry_id(3);

			String zipFileName = Common.getPrefrenceValue("zipName", getContext());
			String file_data  = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH
					+ Common.getPrefrenceValue("templateId", getContext());
			String file_data1 = Common.SDCARD_PATH
					+ Common.SDCARD_UNZIPPED_PATH +zipFileName;
			File myfile = new File(file_data);
			File myfile1 = new File(file_data1);
			// The zip unpacks into a folder named by templateId, which is renamed to the zipName
			// saved by downloadZip, e.g. category 5 and template 12 turn folder 12 into 5.12.
			myfile.renameTo(myfile1);

			String directoryName = Common.SDCARD_PATH 
					+ Common.SDCARD_UNZIPPED_PATH + zipFileName + "/custom/";
			File directory = new File(directoryName);
			if (!directory.exists())
				directory.mkdirs();

			transparentImage = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.navsharerotation);

			// 320 by 416 density-independent units become pixels, e.g. density 2.0 gives 640 by
			// 832.
			transparentImage = Bitmap.createScaledBitmap(transparentImage,
					(int) (320 * metrics.density),
					(int) (416 * metrics.density), false);
			// For each page this writes page(i+1)hw.png holding the shared transparent image and
			// overlay(i+1).png holding that page's bitmap.
			for (int i = 0; i < overLayBitmap.length; i++)
			{
				File imageFile = new File(directoryName, "overlay"
						+ String.valueOf(i + 1) + ".png");
				if (!imageFile.exists())
				{
					try
					{
						imageFile.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				File hwFile = new File(directoryName, "page"
						+ String.valueOf(i + 1) + "hw.png");

				Common.storeBitmapintoFile(hwFile.getAbsolutePath(),
						transparentImage);
				Common.storeBitmapintoFile(imageFile.getAbsolutePath(),
						overLayBitmap[i]);

			}

			String fileLocation = Common.SDCARD_PATH 
					+ Common.SDCARD_UNZIPPED_PATH + zipFileName;
			// Panel and pattern are optional and are written into custom/ only when supplied.
			if (bmpPanel != null)
			{
				Boolean status = Common.storeImage(bmpPanel, "panel.png",
						fileLocation + "/custom/");
				Log.i("List of cards &&&&&&", "panel" + status);
			}

			if (bmpPattern != null)
			{
				Boolean status = Common.storeImage(bmpPattern, "pattern.png",
						fileLocation + "/custom/");
				Log.i("List of cards &&&&&&", "pattern " + status);
			}
			String jsonString = Common.getPrefrenceValue("cardDetailsJson",context);
			// When a Facebook session can be opened from cache, every "Sender Name" in the card
			// JSON becomes the login name, and "Receiver Name" is replaced only if the activity's
			// intent extra show_name is true.
			Session session = Session.openActiveSessionFromCache(getContext());
			if (session != null)
			{
				jsonString = jsonString.replaceAll("Sender Name", Common
						.getPrefrenceValue("loginUserName",getContext()));

				if(((List_of_CardsActivity)context).getIntent().getExtras().getBoolean("show_name"))
				jsonString = jsonString.replaceAll("Receiver Name", Common
						.getPrefrenceValue("friendFbName", getContext()));
			}
			Common.saveStringPrefrence("cardDetailsJson", jsonString,getContext());
			if (downLoadDialog != null && downLoadDialog.isShowing())
				downLoadDialog.dismiss();

			Intent intent = new Intent(getContext(), CardEditActivity.class);
			intent.putExtra("from", "SendOptionDialogue");
			TempData.getInstance().setValue_is(1);
			TempData.getInstance().setEditing_bitmap(null);
			// The template JSON is stored as a string preference before CardEditActivity starts.
			Common.saveStringPrefrence("templateObject",templateObject.toString(), getContext());

			getContext().startActivity(intent);
		}
	}

	class PrivateShareListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int id)
		{

			// The overlays must be on disk first, because DirectShareAsync only builds their file
			// paths for the upload.
			saveForDirectSend();// for Direct Send

			new DirectShareAsync()
					.execute("private", selectedCategoryId);

		}
	}

	class CancelDialogListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int id)
		{
			dialog.dismiss();
		}
	}

}
