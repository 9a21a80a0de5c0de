/*
 * Posts a card to a friend's Facebook wall through the SDK feed dialog, then reports the result.
 * onCreate needs both an active session and a stored "fb_id" before it builds the dialog; if
 * either is missing it shows a timeout toast and closes. The "Iam" preference chooses where the
 * link and picture come from: the "collections" preferences for "Gallery", or MyShared_Data for
 * "MyCrads". A successful post starts SendPublishStatusAsync with "facebook". A cancel returns the
 * user to SharingActivity.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;

public class Fb_Share  extends Activity {
  	private SharedPreferences shared_collection;
 	private SharedPreferences shared_preference;
  	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
  		shared_collection=getSharedPreferences("collections",MODE_PRIVATE);
 		shared_preference= getSharedPreferences("MyShared_Data", MODE_PRIVATE);
 		String fb_id = shared_preference.getString("fb_id", "");
  	  	Session session = Session.getActiveSession();
 	    // The session only has to be non-null here; whether it is opened is not checked before the
 	    // dialog is built.
 	    if (session != null && !fb_id.equalsIgnoreCase("")) {
 	       publishFeedDialog(fb_id);
 	    } else {
 	    	Toast.makeText(this, "Sesson time out please relogin to facebook", Toast.LENGTH_LONG).show();
 	    	finish();
 	    }
  	}
 	
	@Override
	public void onBackPressed() {
		// Back is handled only when "Iam" is "Gallery"; for any other value the press is consumed
		// and nothing happens.
		if(shared_preference.getString("Iam", "").equalsIgnoreCase("Gallery")){
  			Intent it=new Intent(Fb_Share.this,SharingActivity.class);
  			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SharingActivity
  			// instance in the task instead of stacking a new copy on top.
  			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   			finish();
   			startActivity(it);
  		}
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}
 	
    private void publishFeedDialog(String friend_uid) {
          Bundle params = new Bundle();
            params.putString("to", friend_uid);
            params.putString("name", "!Hola Cards");
            params.putString("caption", "A new way to say hello");
            params.putString("description", "This application allows you to send greeting cards to your friends");
            
            // For an "Iam" value other than these two, the feed is posted without link or picture.
            if(shared_preference.getString("Iam", "").equalsIgnoreCase("Gallery")){
             	params.putString("link", shared_collection.getString("cover", ""));
             	params.putString("picture", shared_collection.getString("callid", ""));
        	}else if(shared_preference.getString("Iam", "").equalsIgnoreCase("MyCrads")){
           	params.putString("link",shared_preference.getString("cover_url", ""));
        	params.putString("picture", shared_preference.getString("templte_url", ""));
        	}
            // Keeps a reference to this activity so the listener's toasts have a Context.
            final Activity share=this;
            WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            if (error == null) {
                                final String postId = values.getString("post_id");
                                // Completion without an error but also without a post_id is
                                // treated as a cancel.
                                if (postId != null) {
                                	Toast.makeText(share, "Successfully posted on your friends wall", Toast.LENGTH_SHORT).show();
                                    
                                    SendPublishStatusAsync status=new SendPublishStatusAsync(Fb_Share.this, "");
                                    status.execute(Fb_Share.this, "facebook", postId, "");
                                    finish();
                                   
                                } else {
                                	Toast.makeText(share, "Publish cancelled", Toast.LENGTH_SHORT).show();
                                        Intent it=new Intent(Fb_Share.this,SharingActivity.class);
                                    	startActivity(it);
                                    	finish();
                                }
                            } else if (error instanceof FacebookOperationCanceledException) {
                            	Toast.makeText(share, "Publish cancelled", Toast.LENGTH_SHORT).show();
                                	Intent it=new Intent(Fb_Share.this,SharingActivity.class);
                                	startActivity(it);
    	                                finish();
                            } else {
                                finish();
                            }
                        }

                    })
                    .build();
            feedDialog.show();
           
    }
}
