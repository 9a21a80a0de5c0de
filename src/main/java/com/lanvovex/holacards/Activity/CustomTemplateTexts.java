/*
 * Lists the card message texts for the category and subcategory saved in preferences and returns
 * the one the user picks to the caller. onCreate reads pageCount and textNo from the launching
 * intent and, when online, starts GetTemplateTexts. That task posts a getCardMessages request and,
 * on status 200, fills StableArrayAdapter with each cardMessage string. Tapping either button on a
 * row sets RESULT_OK with that message and the two numbers passed through unchanged, then
 * finishes.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTemplateTexts extends Activity{

	int pageCount,textNO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.customtemplatetext);
		Common.applyTheme(CustomTemplateTexts.this, findViewById(R.id.topbarLayout));
		
		// The next and send top-bar buttons are hidden on this screen; back finishes without
		// setting a result.
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		findViewById(R.id.send).setVisibility(View.INVISIBLE);
		
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both extras must be present; if either is missing, both fields stay 0 and 0 is returned
		// with the chosen message.
		if(getIntent().hasExtra("pageCount") && getIntent().hasExtra("textNo")){
			pageCount = getIntent().getExtras().getInt("pageCount");
			textNO = getIntent().getExtras().getInt("textNo");
			System.out.println("pageCount"+pageCount+"textNo"+textNO);
		}
		if(Common.isOnline(CustomTemplateTexts.this)){
		GetTemplateTexts tempMsgs = new GetTemplateTexts();
		tempMsgs.execute();
		}else{
			Common.noNetConnection(CustomTemplateTexts.this);
		}
		super.onCreate(savedInstanceState);
	}
	
	private class GetTemplateTexts extends AsyncTask<Void, Void , Void    >{
		
		private String msgResponse;

		@Override
		protected Void doInBackground(Void... params) {
			
			String categoryId = Common.getPrefrenceValue("selectedCategoryId", CustomTemplateTexts.this);
			JSONObject postData = new JSONObject();
			
			try {
				postData.put("action", "getCardMessages");
				postData.put("categoryId",categoryId);
				postData.put("subCategory",Common.getPrefrenceValue("templateRelation", CustomTemplateTexts.this));	
				msgResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", CustomTemplateTexts.this)+"scripts/mobile_card_master_service.php", postData, CustomTemplateTexts.this);
			 
				System.out.println("msgResponse *****" + msgResponse); 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void    result) {
			
			ArrayList<String> list	=	new  ArrayList<String>();
			if(msgResponse!=null){
				JSONObject tempMessages;
				try {
					tempMessages = new JSONObject(msgResponse);
					
					// Only statusCode "200", compared ignoring case, builds the list; any other
					// status, a null response or a parse error leaves the screen without an
					// adapter.
					if(tempMessages.has("statusCode") && tempMessages.getString("statusCode").equalsIgnoreCase("200")){
						JSONObject messagesObject = tempMessages.getJSONObject("cardMessages");
						JSONArray msgsArray = messagesObject.getJSONArray("message");
						// Each entry must have a cardMessage; a missing key jumps to the handler
						// before the adapter is set, so nothing is listed.
						for(int  i = 0 ; i < msgsArray.length() ; i++){
							list.add(msgsArray.getJSONObject(i).getString("cardMessage"));
						}
						ListView  msgListView = (ListView) findViewById(R.id.customtexts);
						StableArrayAdapter adapter = new StableArrayAdapter(CustomTemplateTexts.this, R.layout.template_text_item , R.id.customMessage , list);
						msgListView.setAdapter(adapter);
					}
					
				} catch (JSONException  e) {
					e.printStackTrace();
				}
				
			}
			super.onPostExecute(result);
		}
		
		
	}
	
	/**
	 * Binds each message row and wires its two buttons to return that row's text to the caller.
	 */
	private class StableArrayAdapter extends ArrayAdapter<String> {

	        private List<String> msgList	=	new  ArrayList<String>();
	        private LayoutInflater  inflater;
	        public StableArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
	            super(context, resource, textViewResourceId, objects);
	            this.msgList = objects;
	            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

			@Override
	        public View getView(int position, View convertView, ViewGroup parent) { 
	        	
	        	if(convertView==null){
	        		convertView = inflater.inflate(R.layout.template_text_item, null);
	        	}
	        	TextView tv =(TextView) convertView.findViewById(R.id.customMessage);
	        	Button editCustom = (Button) convertView.findViewById(R.id.editCustomMsg);
	        	Button selectCustom  =	(Button) convertView.findViewById(R.id.selectCustomMsg);
	        	
	        	
				tv.setText(msgList.get(position));
				// The row position is stored as a string tag and parsed back on click to find the
				// message in msgList; for example, tag "2" returns msgList.get(2).
				tv.setTag(String.valueOf(position));
				
	        	editCustom.setTag(String.valueOf(position));
	            editCustom.setOnClickListener(new View.OnClickListener() {
	            	
	            	@Override
	            	public void onClick(View v) {
	            		Intent	i = new Intent();
	            		i.putExtra("message", msgList.get(Integer.parseInt((String)v.getTag())));
	            		i.putExtra("pageCount", pageCount);
	            		i.putExtra("textNo", textNO);
	            		setResult(RESULT_OK,i);
	            		CustomTemplateTexts.this.finish();
	            	}
	            });
	            
	            selectCustom.setTag(String.valueOf(position));
	            // The select button does exactly what the edit button does: it returns the same
	            // message, pageCount and textNo.
	            selectCustom.setOnClickListener(new View.OnClickListener() {
	            	
	            	@Override
	            	public void onClick(View v) {
	            		Intent	i = new Intent();
	            		i.putExtra("message", msgList.get(Integer.parseInt((String)v.getTag())));
	            		i.putExtra("pageCount", pageCount);
	            		i.putExtra("textNo", textNO);
	            		setResult(RESULT_OK,i);
	            		CustomTemplateTexts.this.finish();
	            	}
	            });

	            // super.getView reuses the convertView passed in and writes the item text into
	            // customMessage again, so the view returned is the one whose buttons were wired
	            // above.
	            return super.getView(position, convertView, parent);
	        }

	        @Override
	        public boolean hasStableIds() {
	            return true;
	        }
	    }
	
	
	@Override
	  public void onStart(){
		  super.onStart();  
		  // Reports the start and stop of this screen to Google Analytics through EasyTracker.
		  EasyTracker.getInstance(this).activityStart(this);  
		}

		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}
}
