/*
 * Background task that applies one like to a cached card or gallery listing. It parses the JSON
 * passed as a parameter and copies each entry into a new JSON object. For the entry whose id
 * matches and whose likedStatus is no, it raises likeCount by one and sets likedStatus to yes. The
 * rebuilt response, with statusCode 200, is saved as a string preference: prefMyCards for the card
 * lists or prefGallery for galleries. Nothing is returned, and exceptions end the work quietly.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanvovex.holacards.common.Common;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeAsynkTask extends AsyncTask<Object, Void, Void> {
	private Context context = null;
	/**
	 * Working fields that each run rebuilds from scratch; like any AsyncTask, one instance
	 * executes only once.
	 */
	JSONArray json_array,json_array1;
	JSONObject jobj;
	JSONObject card_obj,card_obj1;
	
	private SharedPreferences.Editor shared_edit;
	JSONObject jobj1;
	JSONObject gallery_obj,gallery_obj1;

	/**
	 * The received-cards array is also written to the shred shared preferences through this
	 * editor.
	 */
	public LikeAsynkTask(Context ctx) {context = ctx;
			SharedPreferences shared = context.getSharedPreferences("shred", Context.MODE_PRIVATE); 
			shared_edit = shared.edit();
									}

	@Override
	protected Void doInBackground(Object... params) {
		// Only params 2 to 4 are read: the source screen, the liked id and the cached response
		// JSON.
		String Iamfrom=params[2].toString();
		String Id=params[3].toString();
		String update_pref=params[4].toString();

		try{
			// MyCrads selects the card branch; any other source is treated as a gallery response.
			if ( Iamfrom.equals("MyCrads")){
				JSONObject jo = new JSONObject(update_pref);
				// Without a statusCode of 200, nothing is written.
				if ( jo.has("statusCode")){
					if(jo.getString("statusCode").equalsIgnoreCase("200")){
					JSONObject like_updatejson=jo.getJSONObject("cards");
					JSONArray rec_jsonarray=like_updatejson.getJSONArray("savedCards");
					JSONArray recived_json=like_updatejson.getJSONArray("receivedCards");
					System.out.println("cardRecived"+recived_json);
					card_obj=new JSONObject();
					card_obj1=new JSONObject();
				    json_array=new JSONArray();
				    json_array1=new JSONArray();
					if(rec_jsonarray.length()>0){
					 // Saved cards are copied without cardOwnerId, and only the matching,
					 // not-yet-liked card changes.
					 for(int i=0;i<=rec_jsonarray.length()-1;i++){
				    	jobj=new JSONObject();
				    	jobj.put("cardId", rec_jsonarray.getJSONObject(i).getString("cardId"));
					  	jobj.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
					  	
					  	// Example: a card whose cardId equals Id, with likedStatus no and
					  	// likeCount 5, becomes likeCount 6 and likedStatus yes. Cards already
					  	// liked or with other ids keep their values. The count is stored back as a
					  	// string, and a non-numeric likeCount throws and ends the task.
					  	if(rec_jsonarray.getJSONObject(i).getString("cardId").equals(Id) && rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")){
					 		if(rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")){
					 			String like_count=rec_jsonarray.getJSONObject(i).getString("likeCount");
					 			int getlike=Integer.parseInt(like_count);
					 			getlike=getlike+1;
					 			jobj.put("likeCount", "" + getlike);
					 			jobj.put("likedStatus", "yes");
					 		}
					 		}
					 		
					 	else{
					 		jobj.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
							jobj.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));
					 	}
					  	jobj.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
					  	jobj.put("templateURL", rec_jsonarray.getJSONObject(i).getString("templateURL"));
					  	jobj.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
					  	jobj.put("shareType", rec_jsonarray.getJSONObject(i).getString("shareType"));
					  	jobj.put("commentCount",rec_jsonarray.getJSONObject(i).getString("commentCount"));
					  	jobj.put("cardViewedStatus", rec_jsonarray.getJSONObject(i).getString("cardViewedStatus"));
					  	jobj.put("fbProfilePic", rec_jsonarray.getJSONObject(i).getString("fbProfilePic"));
					    jobj.put("createDate", rec_jsonarray.getJSONObject(i).getString("createDate"));
					    jobj.put("mailSubject", rec_jsonarray.getJSONObject(i).getString("mailSubject"));
					    json_array .put(jobj);
					  }
				   }
					// This loop has its own catch. An entry missing a field stops the copy there,
					// but the entries copied so far are still saved below.
					if(recived_json.length()>0){
						 try {
							for(int i=0;i<=recived_json.length()-1;i++){		
								 jobj1=new JSONObject();
								 jobj1.put("cardId", recived_json.getJSONObject(i).getString("cardId"));
								 // Same like rule as for saved cards; received entries also keep
								 // cardOwnerId.
								 if(recived_json.getJSONObject(i).getString("cardId").equals(Id) && recived_json.getJSONObject(i).getString("likedStatus").equals("no")){
								 	if(recived_json.getJSONObject(i).getString("likedStatus").equals("no")){
								 		String like_count=recived_json.getJSONObject(i).getString("likeCount");
								 		int getlike=Integer.parseInt(like_count);
								 		getlike=getlike+1;
								 		jobj1.put("likeCount", "" + getlike);
								 	    jobj1.put("likedStatus","yes");
								 	}
								 	}
								 else{
								 	jobj1.put("likeCount", recived_json.getJSONObject(i).getString("likeCount"));
								    jobj1.put("likedStatus", recived_json.getJSONObject(i).getString("likedStatus"));
								 }
									 jobj1.put("cardName", recived_json.getJSONObject(i).getString("cardName"));
									 jobj1.put("fbProfilePic", recived_json.getJSONObject(i).getString("fbProfilePic"));
									 jobj1.put("cardURL", recived_json.getJSONObject(i).getString("cardURL"));
									 jobj1.put("templateURL", recived_json.getJSONObject(i).getString("templateURL"));
									 jobj1.put("coverUrl", recived_json.getJSONObject(i).getString("coverUrl"));
									 jobj1.put("shareType", recived_json.getJSONObject(i).getString("shareType"));
									 jobj1.put("cardOwnerId", recived_json.getJSONObject(i).getString("cardOwnerId"));
									 jobj1.put("commentCount",recived_json.getJSONObject(i).getString("commentCount"));
									 jobj1.put("cardViewedStatus", recived_json.getJSONObject(i).getString("cardViewedStatus"));
									 jobj1.put("createDate", recived_json.getJSONObject(i).getString("createDate"));
									 jobj1.put("mailSubject", recived_json.getJSONObject(i).getString("mailSubject"));
									 json_array1 .put(jobj1);
								 	}
							  }catch (Exception e) {
							}
				    }
					 
					 // Writes the rebuilt received array alone to Reciveddata, and the whole
					 // response to prefMyCards with statusCode 200.
					 try{
						 card_obj.put("savedCards", json_array);
						 card_obj.put("receivedCards", json_array1);
						 System.out.println("zooooliked"+json_array1);
						 card_obj1.put("statusCode", "200");
						 card_obj1.put("cards", card_obj);
						 String Update_pref=card_obj1.toString();
						 shared_edit.putString("Reciveddata", json_array1.toString());
		                 shared_edit.commit();
		                 Common.saveStringPrefrence("prefMyCards", Update_pref, context);
					 }catch (Exception e) {
					}
			}
		}
		} else{
			JSONObject jo = new JSONObject(update_pref);
			if ( jo.has("statusCode")){
				if(jo.getString("statusCode").equalsIgnoreCase("200")){
			    	// Gallery entries are keyed by galleryId and use templateUrl and
			    	// createDateTime in place of the card field names.
			    	JSONObject gallery_updatejson=jo.getJSONObject("galleries");
					JSONArray rec_jsonarray=gallery_updatejson.getJSONArray("gallery");
				    gallery_obj=new JSONObject();
				    gallery_obj1=new JSONObject();
				    json_array=new JSONArray();
				    if(rec_jsonarray.length()>0){
					for(int i=0;i<=rec_jsonarray.length()-1;i++){
				    	jobj=new JSONObject();
				    	jobj.put("galleryId", rec_jsonarray.getJSONObject(i).getString("galleryId"));
				    	// Same like rule as for cards, matched on galleryId.
				    	if(rec_jsonarray.getJSONObject(i).getString("galleryId").equals(Id) && rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")){
				    		System.out.println("Inner");
				    		if(rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")){
				    			System.out.println("InnerPlanet");
				    	    int getthelike=Integer.parseInt(rec_jsonarray.getJSONObject(i).getString("likeCount"));
							getthelike=getthelike+1;
				    	    jobj.put("likeCount", "" + getthelike);
				    		jobj.put("likedStatus", "yes");
				    		}
				    	}
				    else{
				    		System.out.println("Outerrrr");
				    		jobj.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
				    		jobj.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));
				    	}
				    	jobj.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
				    	jobj.put("createDateTime", rec_jsonarray.getJSONObject(i).getString("createDateTime"));
				    	jobj.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
				    	jobj.put("designedBy", rec_jsonarray.getJSONObject(i).getString("designedBy"));
				    	jobj.put("cardOwnerId", rec_jsonarray.getJSONObject(i).getString("cardOwnerId"));
				    	jobj.put("templateUrl", rec_jsonarray.getJSONObject(i).getString("templateUrl"));
				    	jobj.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
				    	jobj.put("commentCount",rec_jsonarray.getJSONObject(i).getString("commentCount"));
				    	jobj.put("mailSubject",rec_jsonarray.getJSONObject(i).getString("mailSubject"));
				    	json_array .put(jobj);
				    	
				  	}
				 }
				  // Unlike the card branch, a bad entry here jumps to the outer catch, so
				  // prefGallery is left unchanged.
				  gallery_obj.put("gallery", json_array);
                  
                  gallery_obj1.put("galleries", gallery_obj);
                  gallery_obj1.put("statusCode", "200");
				  String Update_pref=gallery_obj1.toString();
				  System.out.println("Update"+Update_pref);
				  System.out.println("Step6"+Update_pref);
					  Common.saveStringPrefrence("prefGallery",Update_pref, context);
				  
			    }
				
			    }
				
			  }
		    
			}catch (Exception e)
		{
		}return null;
		
	}
	}
