/*
 * A background task posts a card-send request to the server built from the HOLAURL preference,
 * then reports the outcome and resets the friend selection. params[1] is the sender type and
 * params[2] the post id, and params[3] chooses the request: an empty string sends one card with
 * the receiver from preferences, while a JSON array string publishes to several receivers. Only
 * the "holafriends" type shows a progress dialog and refreshes the friends page views of the
 * context Activity afterwards. Whatever the server answers, the selected friends in
 * ShareToHolaFriend are unmarked and cleared.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.HolaFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPublishStatusAsync extends AsyncTask<Object, Void, Void>
{
	/**
	 * Stays null when the request throws or is never made, which onPostExecute reports as an
	 * unreachable server.
	 */
	private String response;
	private Context context = null;
	private ProgressDialog dialog;
	private String type;

	/**
	 * With type "holafriends" the context must be an Activity whose layout holds holafriendList
	 * and selectedListLayout, since onPostExecute looks both up.
	 */
	public SendPublishStatusAsync(Context ctx, String type)
	{
		this.context = ctx;
		this.type = type;
	}

	@Override
	protected void onPreExecute()
	{

		if (type.equalsIgnoreCase("holafriends"))
		{
			dialog = CustomProgressDialog.getDialog(context, "Sending...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);

			if (dialog != null && !dialog.isShowing())
			{
				try
				{
					dialog.show();
				}
				catch (WindowManager.BadTokenException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Object... params)
	{
		SharedPreferences shared = context.getSharedPreferences(
				"MyShared_Data", Context.MODE_PRIVATE);
		SharedPreferences shared_collection = context.getSharedPreferences(
				"collections", Context.MODE_PRIVATE);
		try
		{

			// params needs at least four elements, since params[3] decides between a single send
			// and a multi-receiver publish.
			if (params[3].toString().equalsIgnoreCase(""))
			{
				String upLoadServerUri = Common.getPrefrenceValue("HOLAURL",
						context)
						+ "scripts/upload.php?action=send";
				JSONObject jo = new JSONObject();
				if (shared.getString("Iam", "").equalsIgnoreCase("Gallery"))
				{
					jo.put("collectionId", shared_collection.getString(
							"card_id", ""));
				}
				else if (shared.getString("Iam", "").equalsIgnoreCase(
						"MyCrads"))
				{
					jo.put("collectionId", shared.getString(
							"Mycard_Collection_id", ""));
				}
				else
				{
					jo.put("collectionId", shared.getString("CollectionId", ""));
				}
				System.out.println("card ID *****"
						+ Common.getPrefrenceValue("cardId", context));
				jo.put("collectionId", Common.getPrefrenceValue("cardId",
						context));
				jo.put("postId", params[2]);
				jo.put("receiverName", Common.getPrefrenceValue(
						"friendFbName", context));
				// The profile picture URL is the graph URL plus my_fb_id, or "1111" when unset,
				// followed by a 100 by 100 picture path.
				jo.put("senderProfilePic",
						ReusableMethods.getGraphUrl(context)
								+ shared.getString("my_fb_id", "1111")
								+ "/picture?width=100&height=100");
				jo.put("fbId", shared.getString("fb_id", ""));
				jo.put("sentBy", params[1]);

				response = ReusableMethods
						.postRequest(upLoadServerUri, jo, context);
			}
			else
			{
				System.out.println("SendPublishStatusAsync else **");
				// A malformed receivers string throws JSONException, caught below, leaving
				// response null.
				JSONArray receaivers = new JSONArray(params[3].toString());
				String upLoadServerUri = Common.getPrefrenceValue("HOLAURL",
						context)
						+ "scripts/upload.php?action=publishMultiCards";
				JSONObject jo = new JSONObject();
				jo.put("collectionId", Common.getPrefrenceValue("cardId",
						context));
				// With org.json, putting a null value removes the key, so postId is left out of
				// this request.
				jo.put("postId", null);
				jo.put("receivers", receaivers);
				jo.put("sentBy", "hola");
				jo.put("senderProfilePic",
						ReusableMethods.getGraphUrl(context)
								+ shared.getString("my_fb_id", "1111")
								+ "/picture?width=100&height=100");

				response = ReusableMethods
						.postRequest(upLoadServerUri, jo, context);
			}

		}
		catch (NullPointerException e)
		{
			e.printStackTrace();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{

		super.onPostExecute(result);
		// Dismissal is guarded because the window may already be gone, which throws
		// BadTokenException.
		if (dialog != null && dialog.isShowing())
		{
			try
			{
				dialog.dismiss();
			}
			catch (WindowManager.BadTokenException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The selected friends are cleared whatever the outcome, so a failed send needs them
		// picked again; their rows and pictures on the friends page are cleared with them.
		Common.saveStringPrefrence("selectedHolaFriends", "", context);
		for (HolaFriend friend : ShareToHolaFriend.selectedHolaFriends)
		{
			friend.setSelected(false);
		}
		ShareToHolaFriend.selectedHolaFriends.clear();
		if (type.equalsIgnoreCase("holafriends"))
		{
			Activity page = (Activity) context;
			((BaseAdapter) ((ListView) page.findViewById(R.id.holafriendList)).getAdapter()).notifyDataSetChanged();
			((ViewGroup) page.findViewById(R.id.selectedListLayout)).removeAllViews();
		}

		// Statuses "500" and "false" show the server's statusMessage; "200" is inspected further,
		// and any other code shows nothing.
		if (response == null)
		{
			Common.getAlertDialog("Failure", "Unable To Reach Server", context);
		}
		else
		{
			try
			{
				JSONObject jsonResponse = new JSONObject(response);
				if (jsonResponse.has("statusCode")
						&& jsonResponse.getString("statusCode").equals("500"))
				{
					Common.getAlertDialog("Update!",
							jsonResponse.getString("statusMessage"), context);
				}
				else if (jsonResponse.has("statusCode")
						&& jsonResponse.getString("statusCode").equals("false"))
				{
					Common.getAlertDialog("Server Timed Out",
							jsonResponse.getString("statusMessage"), context);
				}
				else if (jsonResponse.has("statusCode")
						&& jsonResponse.getString("statusCode").equals("200"))
				{
					// getJSONObject needs result to be an object; a missing or string value throws
					// JSONException and shows the failure alert.
					JSONObject resultJson = jsonResponse.getJSONObject("result");
					// For the holafriends type a result carrying a message toasts success only
					// when status is exactly "YES"; otherwise only a status of "NO" raises the
					// alert.
					if (resultJson.has("message")
							&& type.equalsIgnoreCase("holafriends"))
					{
						if (resultJson.has("status")
								&& resultJson.get("status").equals("YES"))
						{
							Toast.makeText(context,
									"Your card has been sent successfully",
									Toast.LENGTH_LONG).show();
						}
						else
						{
							Common.getAlertDialog("Server Timed Out",
									"Unable to reach server", context);
						}

					}
					else if (resultJson.has("status")
							&& resultJson.get("status").equals("NO"))
					{
						Common.getAlertDialog("Server Timed Out",
								"Unable to reach server", context);
					}

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Common.getAlertDialog("Failure", "Unable to reach server",
						context);
			}
		}

	}
}
