/*
 * Shows the public card gallery in a pull-to-refresh grid inside a parent activity. onCreate
 * captures today's date and the date saved with the last cached gallery response, clears some
 * saved card selections and the image cache, and wires pull-down refresh. onResume then starts
 * GetPublicGallery. That task either reuses the response saved in preferences on the same day or
 * posts a getGallery request. onPostExecute turns the response into TempData items for a
 * GridAdapterGallarey, while linear2 and text1 act as the empty or offline notice.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.lanvovex.holacards.Adapter.GridAdapterGallarey;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gallery tab hosted inside a parent activity; loads public gallery cards, caching the server
 * response once a day.
 */
public class GalleryTabActivity extends Activity implements Animation.AnimationListener{

    /**
     * The inner GridView of pullsaved_grid; adapters are set on this view, not on the
     * pull-to-refresh wrapper.
     */
    private GridView recomnd_grid;
    private TextView text1;
    private PullToRefreshGridView pullsaved_grid;
    /**
     * deviceDate is today's date and prefdeviceDateGallery is the date saved with the cached
     * gallery. Both are read once in onCreate and compared in doInBackground, so equal non-empty
     * values mean the cache is from today.
     */
    private String deviceDate,prefdeviceDateGallery;
    private SharedPreferences shared_preference;
    /**
     * Notice panel, shown when offline or when the gallery is empty, and hidden while a refresh
     * runs or when cards are present.
     */
    LinearLayout linear2;

    @Override
    public void onBackPressed() {
        // Back presses are handed to the hosting parent activity instead of closing this one.
        this.getParent().onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendations);
        RelativeLayout topbarLayout =(RelativeLayout)findViewById(R.id.header);
        Common.applyTheme(this,topbarLayout);

        // Today's date, for example "2026-12-05", so a cache is reused on the day it was saved only.
        deviceDate= String.format("%tF", Calendar.getInstance());
        prefdeviceDateGallery= Common.getPrefrenceValue("deviceDateGallery",GalleryTabActivity.this);


        linear2=(LinearLayout)findViewById(R.id.mylinear2);
        text1=(TextView)findViewById(R.id.card_data);
        TempData.getInstance().setSharefrom("gallery");
        ((TextView)findViewById(R.id.headerText)).setGravity(Gravity.CENTER);
        ((TextView)findViewById(R.id.headerText)).setText(getResources().getString(R.string.gallery_header));
        ((TextView)findViewById(R.id.headerText)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)findViewById(R.id.headerText)).setShadowLayer(0.01f, -2, 2, getResources().getColor(R.color.transparent_black_percent_75));
        shared_preference=getSharedPreferences("MyShared_Data",Context.MODE_PRIVATE);
        SharedPreferences shared_pref = getSharedPreferences("shared-pref",	Context.MODE_PRIVATE);
        // Removes the saved CardDetails entry and both Iam entries (in MyShared_Data and in
        // collections) every time this tab is created; commit() writes synchronously before
        // onCreate continues.
        shared_pref.edit().remove("CardDetails").commit();
        shared_preference.edit().remove("Iam").commit();
        SharedPreferences shared_collection = getSharedPreferences("collections",	Context.MODE_PRIVATE);
        shared_collection.edit().remove("Iam").commit();
        ImageLoader loader= new ImageLoader(this);
        loader.clearCache();
        Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);

        pullsaved_grid = (PullToRefreshGridView )findViewById(R.id.publicCardsGrid);
        recomnd_grid = pullsaved_grid.getRefreshableView();

        pullsaved_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Connectivity is checked against the parent activity's context. Online, a
                // pull-down passes "true", so doInBackground skips the same-day cache and posts to
                // the server. Offline, onRefreshComplete() is still needed, or the refresh
                // indicator keeps spinning.
                if(Common.isOnline(getParent())) {
                    new GetPublicGallery().execute("true");
                    linear2.setVisibility(View.GONE);
                }
                else {
                    pullsaved_grid.onRefreshComplete();
                    Toast.makeText(GalleryTabActivity.this, R.string.noconnection, 2000).show();
                }
            }

            // Only pull-down is acted on; pulling up does nothing.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {

            }
        });
        recomnd_grid.invalidate();
    }
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    @Override
    public void onAnimationEnd(Animation animation) {

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    protected void onResume() {

        if(Common.isOnline(this)){
            // When isMyCardStatusChanged is "yes", it is reset to "no" before the forced fetch, so
            // each change forces one server request. Otherwise "false" lets the same-day cache be
            // used.
            if(Common.getPrefrenceValue("isMyCardStatusChanged", GalleryTabActivity.this).equalsIgnoreCase("yes")) {
                Common.saveStringPrefrence("isMyCardStatusChanged", "no", GalleryTabActivity.this);
                new GetPublicGallery().execute("true");
            }else {
                new GetPublicGallery().execute("false");
            }
        }else {
            // Offline, no task is started: the notice shows the no-connection text, and the grid
            // keeps whatever it already held.
            linear2.setVisibility(View.VISIBLE);
            pullsaved_grid.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
            text1.setText(R.string.noconnection);
        }
        super.onResume();
    }
    /**
     * Loads the gallery off the UI thread. params[0] is "true" to force a server request or
     * "false" to allow the cached copy. post_responce carries the result to onPostExecute and
     * stays null if an exception occurs before it is assigned.
     */
    class GetPublicGallery extends AsyncTask<String, Void, Void>{
        JSONObject post_json=null;
        String post_url=null;
        String post_responce=null;
        Intent intent;
        JSONArray jsonarray = null;
        JSONObject getting_json = null;

        @Override
        public void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params){

            try{

                // Reuse the gallery cached today unless a refresh was requested
                if(!prefdeviceDateGallery.equalsIgnoreCase("") && prefdeviceDateGallery.equalsIgnoreCase(deviceDate) &&params[0].equalsIgnoreCase("false"))
                {
                    // For example, with the saved date and today both "2026-12-05" and params[0]
                    // "false", the saved prefGallery string is reused. With "true", or with any
                    // other saved date, the else branch posts to the server.
                    post_responce=Common.getPrefrenceValue("prefGallery", GalleryTabActivity.this);
                    Log.i("GetPublicGallery doInBackground", "We have data already"+post_responce);
                }

                else {
                    Log.i("GetPublicGallery doInBackground","We have no data"+post_responce);
                    JSONObject json = new JSONObject();
                    post_url=Common.getPrefrenceValue("HOLAURL",GalleryTabActivity.this)+"scripts/mobile_card_master_service.php";
                    json.put("action", "getGallery");
                    json.put("userId", Common.getPrefrenceValue("userId", GalleryTabActivity.this));
                    json.put("fbId", shared_preference.getString("my_fb_id", ""));
                    post_responce = ReusableMethods.postRequest(post_url,json,GalleryTabActivity.this);
                    // Only a response whose statusCode is "200" is saved along with today's date.
                    // An error response is still shown this time but never becomes the cache. A
                    // non-JSON body throws here and is only logged, leaving post_responce set to
                    // that body.
                    if(post_responce!=null && !post_responce.equalsIgnoreCase("")){
                        JSONObject jo = new JSONObject(post_responce);
                        if(jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")){
                            Common.saveStringPrefrence("prefGallery", post_responce,GalleryTabActivity.this);
                            Common.saveStringPrefrence("deviceDateGallery", deviceDate,GalleryTabActivity.this);
                        }
                    }

                }}catch(NullPointerException e){
                    e.printStackTrace();
                }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // These run for every result, cached or fetched, so the notice is hidden and any
            // pull-down spinner stops before the response is examined.
            linear2.setVisibility(View.GONE);
            pullsaved_grid.onRefreshComplete();
            ArrayList<TempData> rec_grid_list = new ArrayList<TempData>();
            // A null response gets a dismissable alert, and the grid is left as it was.
            if(post_responce==null){
                AlertDialog.Builder builder1 = new AlertDialog.Builder(GalleryTabActivity.this);
                builder1.setMessage(getResources().getString(R.string.responsenull));
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id
                            ) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();			}
            else{
                try {

                    getting_json = new JSONObject(post_responce);
                    // statusCode "500" and "false" become alerts showing the server's
                    // statusMessage. Any other code, including "200", is read as a gallery list.
                    if(getting_json.has("statusCode") && getting_json.getString("statusCode").equals("500")) {
                        Common.getAlertDialog("Update!", getting_json.getString("statusMessage"), GalleryTabActivity.this);
                    }
                    else if(getting_json.has("statusCode") && getting_json.getString("statusCode").equals("false")) {
                        Common.getAlertDialog("Server Timed Out", getting_json.getString("statusMessage"), GalleryTabActivity.this);
                    }
                    else{
                        // getString throws JSONException on any missing key. That aborts the whole
                        // list, is only logged by the catch at the end, and leaves the previous
                        // adapter in place.
                        JSONArray rec_jsonarray = getting_json.getJSONObject("galleries").getJSONArray("gallery");
                        if(rec_jsonarray.length()>0){
                            rec_grid_list.clear();
                            System.out.println("rec_jsonarray.length()>>>>"+rec_jsonarray.length());
                            for(int i=0;i<=rec_jsonarray.length()-1;i++){

                                TempData temp =new TempData();
                                temp.setRec_id(rec_jsonarray.getJSONObject(i).getString("galleryId"));
                                temp.setRec_cardName(rec_jsonarray.getJSONObject(i).getString("cardName"));
                                temp.setRec_createDateTime(rec_jsonarray.getJSONObject(i).getString("createDateTime"));
                                temp.setRec_cardURL(rec_jsonarray.getJSONObject(i).getString("cardURL"));
                                temp.setRec_designer(rec_jsonarray.getJSONObject(i).getString("designedBy"));
                                temp.setRec_likes(rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                temp.setMycard_OwnerId(rec_jsonarray.getJSONObject(i).getString("cardOwnerId"));
                                temp.setRec_likedStatus(rec_jsonarray.getJSONObject(i).getString("likedStatus"));
                                temp.setRec_templateUrl(rec_jsonarray.getJSONObject(i).getString("templateUrl"));
                                temp.setCover_url(rec_jsonarray.getJSONObject(i).getString("coverUrl"));
                                temp.setRec_coment(rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                temp.setRec_coment(rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                temp.setMailSubject(rec_jsonarray.getJSONObject(i).getString("mailSubject"));
                                rec_grid_list.add(temp);

                            }
                            // A new adapter is built on every load. Its getCardsCount override
                            // shows the notice when the adapter reports zero cards and hides it
                            // otherwise.
                            GridAdapterGallarey rec_grid_adapter = new GridAdapterGallarey(GalleryTabActivity.this, rec_grid_list){
                                @Override
                                public void getCardsCount(int count){
                                    super.getCardsCount(count);
                                    if(count==0){
                                        linear2.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        linear2.setVisibility(View.GONE);
                                    }
                                }
                            };
                            recomnd_grid.setAdapter(rec_grid_adapter);
                            rec_grid_adapter.notifyDataSetChanged();
                        }


                        else{
                            // An empty gallery array shows the notice and text1 without replacing
                            // the adapter, so earlier cards stay in the grid.
                            linear2.setVisibility(View.VISIBLE);
                            text1.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
