/*
 * Shows the user's card box as a pull-to-refresh grid, with a back key that leads to the Login
 * screen. Dialogs, back presses and the adapter all go through getParent(), so the activity relies
 * on a hosting parent. onCreate clears several preference entries and starts GetMyCards. That task
 * either reuses the JSON response cached earlier today or posts to the server, and caches a reply
 * whose statusCode is "200". onPostExecute turns savedCards into TempData rows for a GridAdapter
 * and stores receivedCards as JSON text in the "shred" preferences. Pulling down, a like or
 * comment push, and a "yes" in isCardSharedMycard on resume all force a server reload.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.Adapter.GridAdapter;
import com.lanvovex.holacards.Email.Login;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardBoxActivity extends Activity {

    /**
     * The "MyShared_Data" preferences, read for "pushcard" and "my_fb_id" and edited to drop "Iam"
     * and "pushcard".
     */
    private SharedPreferences shared_preference;
    /**
     * Editor on the "shred" preferences; onCreate wipes that file and each parsed reply writes
     * "Reciveddata" through it.
     */
    private SharedPreferences.Editor editor_data;
    /**
     * One list instance for the activity's lifetime, handed to every GridAdapter built in
     * onPostExecute; it is cleared and refilled only when savedCards is non-empty.
     */
    private ArrayList<TempData> Saved_Data=null;
    private GridView saved_grid;
    public static HashMap<String,String> myCardCommentsCount=new HashMap<String, String>();
    private PullToRefreshGridView pullsaved_grid;
    /**
     * deviceDate is today; prefdeviceDateCardBox is the date saved with the cached reply, read
     * once in onCreate, so a cache written later is not seen until the activity is created again.
     */
    private String deviceDate,prefdeviceDateCardBox;
     TextView text_data;
     LinearLayout mylinear2;
    Animation animRotate;
    
    @Override
    public void onBackPressed() {
        // Back is passed to the hosting activity; getParent() is null when this activity is not
        // embedded, and the call then throws.
        getParent().onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the EasyTracker analytics session for this screen; onStop ends it.
        EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard_tab);
        RelativeLayout topbarLayout = (RelativeLayout)findViewById(R.id.header);
        Common.applyTheme(MyCardBoxActivity.this, topbarLayout);
        mylinear2=(LinearLayout)findViewById(R.id.mylinear2);
        
        // Today's date, for example "2026-12-17", so only a cache saved today counts as today's.
        deviceDate=String.format("%tF", Calendar.getInstance());
        // Writes shared singleton state that the other screens read through
        // TempData.getInstance().
        TempData.getInstance().setCard_status("cardBox");
        prefdeviceDateCardBox=Common.getPrefrenceValue("deviceDateCardBox", MyCardBoxActivity.this);
        animRotate=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
        
        shared_preference=getSharedPreferences("MyShared_Data", MODE_PRIVATE);

        SharedPreferences shared_pref=getSharedPreferences("shared-pref", MODE_PRIVATE);
        SharedPreferences.Editor shared_edit=shared_pref.edit();
        // Resets the singleton's card index and mode, and removes the stored Cardbox and
        // CardDetails entries, so state left from an earlier visit is not reused.
        TempData.getInstance().setCard(0);
        TempData.getInstance().setCardorRecived("card");
        shared_edit.remove("Cardbox").commit();
        shared_edit.remove("CardDetails").commit();

        SharedPreferences.Editor editor_preference=shared_preference.edit();
        editor_preference.remove("Iam").commit();

        SharedPreferences shared_collection=getSharedPreferences("collections",MODE_PRIVATE);
        SharedPreferences.Editor editor_collection=shared_collection.edit();
        editor_collection.remove("Iam").commit();

        SharedPreferences sharedpreference_data=getSharedPreferences("shred",MODE_PRIVATE);
        editor_data=sharedpreference_data.edit();
        // The whole "shred" file is emptied here, and "Reciveddata" becomes available again only
        // once a reply is parsed.
        editor_data.clear().commit();
        Saved_Data=new ArrayList<TempData>();

        pullsaved_grid=(PullToRefreshGridView)findViewById(R.id.my_gridView1);
        saved_grid=pullsaved_grid.getRefreshableView();
        // A like or comment push forces a fresh download. "pushcard" is then removed so the next
        // creation can use the daily cache again.
        if(shared_preference.getString("pushcard", "").equals("likes")|| shared_preference.getString("pushcard", "").equals("comment")){
            //this will refresh my card Tab
            new GetMyCards("yes").execute(new String[]{"true"});
            editor_preference.remove("pushcard").commit();
        }else{
            // "false" lets doInBackground use the cached reply when it was saved today; otherwise
            // it still goes to the server.
            new GetMyCards("yes").execute(new String[]{"false"});
        }
        pullsaved_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Checks connectivity with the parent's context; offline pulls never start a task.
                if (Common.isOnline(getParent())) {
                    // The grid is hidden while reloading; onPostExecute shows it again unless
                    // savedCards comes back empty.
                    saved_grid.setVisibility(View.GONE);
                    new GetMyCards("no").execute(new String[]{"true"});
                    // Hides the empty-state layout while reloading; onPostExecute shows it again
                    // when savedCards is empty.
                    mylinear2.setVisibility(View.GONE);
                }else{
                    // Offline, the pull must still be completed here, or the refresh indicator
                    // stays on screen.
                    pullsaved_grid.onRefreshComplete();
                    Toast.makeText(MyCardBoxActivity.this, R.string.noconnection, 2000).show();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });
        saved_grid.invalidate();
        // Assigned after the task is started, but onPostExecute runs on the UI thread and cannot
        // run before onCreate returns, so text_data is set by then.
        text_data=(TextView)findViewById(R.id.card_data);
         
     }
    /**
     * This is used for calling back the button
     * @param keyCode
     * @param event
     * @return value
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean value;
        // Consuming the first back press and calling startTracking makes the matching key-up
        // arrive with isTracking() true; repeated presses (repeat count above 0) go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            event.startTracking();
            value = true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }

        return value;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean value;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking() && !event.isCanceled()) {
            // A completed back press finishes this activity and opens Login with
            // FLAG_ACTIVITY_CLEAR_TOP, instead of going through onBackPressed.
            Intent it = new Intent(MyCardBoxActivity.this, Login.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(it);
            value=true;
        } else {
            value= super.onKeyUp(keyCode, event);
        }

        return value;
    }

    /**
     * This is AsyncTask class which ischecking if cards has received then it will get cards and listing it into grid.
     */
    class GetMyCards extends AsyncTask<String,Void, Void>
    {
        /**
         * Stays null unless loader is "yes", which is how onPostExecute knows whether to dismiss
         * anything.
         */
        public ProgressDialog dialog = null;
        JSONObject getting_json=null;
        String post_url=null;
        String post_responce=null;
        /**
         * "yes" shows the "Preparing Cardbox" dialog; the "no" used by pull-down and the "" used
         * by onResume load without it.
         */
        private String loader="";
        public GetMyCards(String loader){
            this.loader=loader;
        }
        @Override
        public void onPreExecute()
        {
            if(loader.equalsIgnoreCase("yes")){
                dialog=CustomProgressDialog.getDialog(getParent(), "");
                dialog.setMessage("Preparing Cardbox");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                if((dialog != null) && !dialog.isShowing()){
                    // show() can throw BadTokenException when the parent's window is gone; the
                    // load then continues without a dialog.
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... params)
        {
            System.out.println("doin background ***");
            try{
                // cached response is used when it was stored today and no forced refresh is requested
                if(!prefdeviceDateCardBox.equalsIgnoreCase("")
                        && prefdeviceDateCardBox.equalsIgnoreCase(deviceDate)
                        && params[0].equalsIgnoreCase("false")){
                    post_responce = Common.getPrefrenceValue("prefMyCards", MyCardBoxActivity.this);
                    System.out.println("post_responce ****"+post_responce);
                }else{
                    JSONObject json = new JSONObject();
                    // The endpoint is built from the base URL stored under "HOLAURL" plus a fixed
                    // script path.
                    post_url=Common.getPrefrenceValue("HOLAURL", MyCardBoxActivity.this)+"scripts/mobile_card_master_service.php";
                    json.put("userId", Common.getPrefrenceValue("userId",MyCardBoxActivity.this));
                    json.put("email", Common.getPrefrenceValue("loginUserEmail",MyCardBoxActivity.this));
                    // An unset Facebook id is sent as an empty string.
                    json.put("fbId",shared_preference.getString("my_fb_id", ""));
                    json.put("action", "getCardBoxList");
                    System.out.println("=======json DATA IS====="+json);
                    // A null result here reaches onPostExecute as a timeout alert.
                    post_responce=ReusableMethods.postRequest(post_url, json,MyCardBoxActivity.this);
                    System.out.println("post_responce=====>>>>"+post_responce);
                    // Only a response with statusCode "200" is cached, together with today's
                    // date. Error replies are still passed on to onPostExecute.
                    if(post_responce!=null && !post_responce.equalsIgnoreCase("")){
                        JSONObject jo=new JSONObject(post_responce);
                        if( jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")){
                            Log.i("MycardBox Response *****","Res:"+post_responce);
                            Common.saveStringPrefrence("prefMyCards", post_responce, MyCardBoxActivity.this);
                            Common.saveStringPrefrence("deviceDateCardBox", String.valueOf(deviceDate), MyCardBoxActivity.this);
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            // No dialog exists when loader was not "yes".
            if(dialog!=null){
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            mylinear2.setVisibility(View.GONE);
            // Whatever the reply, the pull is completed and the grid shown again; an empty list
            // hides it below.
            pullsaved_grid.onRefreshComplete();
            saved_grid.setVisibility(View.VISIBLE);
            // A null reply means no response text at all; the alert is built on the parent because
            // this activity is embedded.
            if(post_responce==null){
                AlertDialog.Builder builder1 = new AlertDialog.Builder(MyCardBoxActivity.this.getParent());
                builder1.setMessage("Timed Out");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }else{
                try {
                    getting_json=new JSONObject(post_responce);
                    System.out.println("Getting_Json" + getting_json);

                    // Reply handling: statusCode "500" shows the server's statusMessage under
                    // "Update!", and "false" shows it as a timeout. Any other or missing code is
                    // parsed as data. For example
                    // {"statusCode":"200","cards":{"savedCards":[],"receivedCards":[]}} takes the
                    // empty-state branch and stores "" as Reciveddata.
                    if(getting_json.has("statusCode") && getting_json.getString("statusCode").equals("500")){
                        Common.getAlertDialog("Update!",  getting_json.getString("statusMessage"), MyCardBoxActivity.this);
                    }else if(getting_json.has("statusCode") && getting_json.getString("statusCode").equals("false")){
                        Common.getAlertDialog("Server Timed Out", getting_json.getString("statusMessage"), MyCardBoxActivity.this);
                    }
                    else{
                        // A reply without "cards" or "savedCards" throws JSONException and ends in
                        // the responsenull alert.
                        JSONObject json=getting_json.getJSONObject("cards");
                        JSONArray saved_jsonarray=json.getJSONArray("savedCards");

                        // An empty savedCards array leaves the previous Saved_Data and adapter in
                        // place, hidden with the grid, and shows the empty-state layout.
                        if(saved_jsonarray.length()>0){
                            // The list is emptied first because the adapter shares this instance;
                            // otherwise old rows would be repeated.
                            Saved_Data.clear();
                            for(int i=0;i<saved_jsonarray.length();i++){
                                TempData temp=new TempData();
                                temp.setSaved_Card_id(saved_jsonarray.getJSONObject(i).getString("cardId"));
                                if(Common.getPrefrenceValue(saved_jsonarray.getJSONObject(i).getString("cardId"), MyCardBoxActivity.this).equalsIgnoreCase("")){// store the comment count only if none is saved for this card yet
                                    Common.saveStringPrefrence(saved_jsonarray.getJSONObject(i).getString("cardId"), saved_jsonarray.getJSONObject(i).getString("commentCount"), MyCardBoxActivity.this);
                                }
                                temp.setSaved_Card_Name(saved_jsonarray.getJSONObject(i).getString("cardName"));
                                temp.setCard_Viewd(saved_jsonarray.getJSONObject(i).getString("cardViewedStatus"));
                                temp.setTemplate_url(saved_jsonarray.getJSONObject(i).getString("templateURL"));
                                temp.setLikedStatus(saved_jsonarray.getJSONObject(i).getString("likedStatus"));
                                temp.setCard_Viewd(saved_jsonarray.getJSONObject(i).getString("cardViewedStatus"));
                                temp.setFbImageUrl(saved_jsonarray.getJSONObject(i).getString("fbProfilePic"));
                                temp.setComment_count(saved_jsonarray.getJSONObject(i).getString("commentCount"));
                                temp.setLike_count(saved_jsonarray.getJSONObject(i).getString("likeCount"));
                                temp.setCardSharingType(saved_jsonarray.getJSONObject(i).getString("shareType"));
                                temp.setSaved_Card_Url(saved_jsonarray.getJSONObject(i).getString("cardURL"));
                                temp.setSaved_Created_Date(saved_jsonarray.getJSONObject(i).getString("createDate"));
                                temp.setMy_cover_url(saved_jsonarray.getJSONObject(i).getString("coverUrl"));
                                temp.setMy_template_url(saved_jsonarray.getJSONObject(i).getString("templateURL"));
                                // "mailSubject" is the only optional key. Any other missing key
                                // throws JSONException, which stops the loop with Saved_Data
                                // partly rebuilt and shows the responsenull alert.
                                if(saved_jsonarray.getJSONObject(i).has("mailSubject")==true){
                                    temp.setMailSubject(saved_jsonarray.getJSONObject(i).getString("mailSubject"));
                                    System.out.println("time"+i+" ka"+saved_jsonarray.getJSONObject(i).getString("mailSubject"));
                                }
                                Saved_Data.add(temp);
                            }
                            saved_grid.setVisibility(View.VISIBLE);
                            // A new adapter is built on every load. Its getCardsCount override
                            // shows "No cards are available" when GridAdapter reports zero cards
                            // and hides the empty state otherwise.
                            GridAdapter saved_gridadapter=new GridAdapter(MyCardBoxActivity.this.getParent(), Saved_Data) {

                                @Override
                                public void getCardsCount(int cards){
                                    super.getCardsCount(cards);
                                    if(cards==0){
                                        text_data.setText("No cards are available");
                                        mylinear2.setVisibility(View.VISIBLE);
                                    }else{
                                        mylinear2.setVisibility(View.GONE);
                                    }
                                }
                            };
                            saved_grid.setAdapter(saved_gridadapter);
                            saved_gridadapter.notifyDataSetChanged();
                            saved_grid.invalidateViews();
                            pullsaved_grid.onRefreshComplete();
                            // Resets the static count on GCMIntentService, but only on a load that
                            // returned at least one saved card.
                            GCMIntentService.count = 0;

                        }else{
                            mylinear2.setVisibility(View.VISIBLE);
                            saved_grid.setVisibility(View.GONE);
                            pullsaved_grid.onRefreshComplete();

                        }
                        // Read after the saved cards are shown, so a missing "receivedCards"
                        // leaves the grid updated but writes no "Reciveddata".
                        JSONArray recived_jsonArray=json.getJSONArray("receivedCards");
                        if(recived_jsonArray.length()>0){
                            // Other screens get the received cards as raw JSON array text in
                            // "shred", or as "" when there are none.
                            editor_data.putString("Reciveddata", recived_jsonArray.toString());
                            editor_data.commit();
                        }else{
                            editor_data.putString("Reciveddata", "");
                            editor_data.commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.getAlertDialog("", getString(R.string.responsenull), MyCardBoxActivity.this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
     @Override
     protected void onResume(){
     
    	 // Notification id 3 is cancelled on every resume; id 2 only when the pending push type is
    	 // "Cardbox".
    	 Common.cancelPushNotification(MyCardBoxActivity.this, 3);
    	 if(shared_preference.getString("pushcard", "").equals("")||shared_preference.getString("pushcard", "").length()<=0)
         {
    		 
         }else if(shared_preference.getString("pushcard", "").equalsIgnoreCase("Cardbox")){

        	 Common.cancelPushNotification(MyCardBoxActivity.this, 2);
        	   	
         }
         
         if(Common.isOnline(MyCardBoxActivity.this)){
    		 
        	 // A "yes" flag is reset to "no" before the reload, so one share triggers a single
        	 // forced refresh without a progress dialog.
        	 if(Common.getPrefrenceValue("isCardSharedMycard", MyCardBoxActivity.this).equalsIgnoreCase("yes")){
        			Common.saveStringPrefrence("isCardSharedMycard", "no", MyCardBoxActivity.this);
        			new GetMyCards("").execute(new String[]{"true"});
        			mylinear2.setVisibility(View.GONE);
        		}else  if(Common.getPrefrenceValue("isCardSharedMycard", MyCardBoxActivity.this).equalsIgnoreCase("yes")){
            		 
        			Common.saveStringPrefrence("isCardSharedMycard", "no", MyCardBoxActivity.this);
            		 if(Common.isOnline(MyCardBoxActivity.this)){
            			 new GetMyCards("").execute(new String[]{"false"});
            			 mylinear2.setVisibility(View.GONE);
                     }
            	 }
    		 
    	 }else{
    		 // Offline, the no-connection message is shown in the empty-state layout, while the
    		 // grid keeps whatever it last showed.
    		 mylinear2.setVisibility(View.VISIBLE);
             text_data.setText(R.string.noconnection);
    	 }
    	 super.onResume();
     }
}
