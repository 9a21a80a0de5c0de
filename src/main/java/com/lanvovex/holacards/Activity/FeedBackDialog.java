/*
 * Shows a feedback dialog with a tappable store-rating link, and on submit posts the trimmed text,
 * together with the user name and email saved in the "MyShared_Data" preferences, to the server in
 * a background task. The constructor wires both buttons, the submit handler stores the text in the
 * `feedback` field, and the task's `doInBackground` reads that field, so the field must be set
 * before `execute` is called. `onPostExecute` turns the reply's status into an alert or a toast,
 * and shows nothing if no reply arrived or parsing failed.
 */
package com.lanvovex.holacards.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import org.json.JSONObject;

public class FeedBackDialog extends Dialog
{
	private Context ctx=null;
	private EditText feedBackEdit=null;
	private String feedback="";
	public FeedBackDialog(Context context)
	{
		super(context);
		ctx=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_alert);
		Button ok = (Button)findViewById(R.id.submit);
		Button cancel = (Button)findViewById(R.id.cancel);
		feedBackEdit=(EditText)findViewById(R.id.feedBackEdit);
		TextView playStoreLink=(TextView)findViewById(R.id.playstoreLink);
		playStoreLink.setText(Html.fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.lanvovex.holacards.Activity\">Rate us on play store</a>"));
		// Html.fromHtml turns the anchor into a link span, and this movement method is what makes
		// a tap on it open the link rather than doing nothing.
		playStoreLink.setMovementMethod(LinkMovementMethod.getInstance());
		ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Trimming means input made only of spaces or newlines counts as empty and gets
				// the note alert instead of being sent.
				feedback=feedBackEdit.getText().toString().trim();
				if(feedback.equalsIgnoreCase(""))
				{
					Common.alertBox("Note:", "Please write feedback before submit",ctx);
				}
				else
				{
					// A fresh task is built on every submit because an AsyncTask instance can be
					// executed only once.
					FeedBackstatus status=new FeedBackstatus();
					status.execute();
					closeDialog();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});   
	}

	protected void closeDialog() {
	}
	class FeedBackstatus extends AsyncTask<Void, Void, Void>
	{
		private JSONObject json;
		String serverResponse;
		JSONObject responce_json,inner_json_obj;

		@Override
		protected Void doInBackground(Void... params) 
		{
			try{
				json = new JSONObject();
				/*
				 * action, name, email, contactnumber, feedback
				 */
				SharedPreferences shared_preference=ctx.getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
				String loginUserName=shared_preference.getString("loginUserName", "");
				json.put("action","addFeedback" );
				json.put("name",loginUserName );
				json.put("email",shared_preference.getString("loginUserEmail", ""));
				json.put("contactNumber","0123456789");
				json.put("feedback", feedback);
				// If building the JSON or the request throws, the exception is swallowed and
				// serverResponse stays null, which onPostExecute treats as no reply and shows
				// nothing.
				serverResponse =ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL",ctx)+ "scripts/mobile_card_master_service.php", json, ctx);
			}
			catch(Exception e)
			{

			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (serverResponse != null) 
				{
					responce_json = new JSONObject(serverResponse);
					// statusCode "500" shows the server's own statusMessage; "false" shows the
					// fixed time-out text; any other or missing statusCode falls through to
					// reading the nested result object.
					if (responce_json.has("statusCode")&& responce_json.getString("statusCode").equals("500"))
					{
						Common.getAlertDialog("Update!",responce_json.getString("statusMessage"),ctx);
					}
					else if (responce_json.has("statusCode")&& responce_json.getString("statusCode").equals("false")) 
					{
						Common.getAlertDialog("Server Timed out",ctx.getString(R.string.Falseresponce),ctx);
					}
					else 
					{
						if (responce_json.has("result")) 
						{
							inner_json_obj = responce_json.getJSONObject("result");
							// Only the exact string "true" counts as success; a missing "status"
							// key throws, the catch below swallows it, and no toast appears.
							if(inner_json_obj.getString("status").equals("true"))
							{
								Toast.makeText(ctx, "Your feedback has sent successfully", 2000).show();
							}
							else
							{
								Toast.makeText(ctx, "Your feed back not submit ", 2000).show();
							}
						}
						else
						{
							Toast.makeText(ctx, "Unable to retrive Info From server", 2000).show();
						}
					}
				}
			} 
			catch (Exception e) 
			{
			}
		}
	}
}
