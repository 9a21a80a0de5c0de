/*
 * Shows the signed-in user's received cards in a pull-to-refresh grid, either from a JSON array
 * cached in the "shred" preferences or from a fresh server fetch. onCreate and onResume choose
 * between the cache and a fetch by checking the "pushcard" and "isCardSharedMycard" flags.
 * GetMyCards posts the request off the main thread. Back on the main thread it caches the
 * "receivedCards" array under "Reciveddata" and passes it to updateReceivedCards, which builds one
 * TempData per entry and binds a GridAdapter. mylinear2 with text_data is the message area, made
 * visible whenever the grid has nothing to show or the device is offline.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanvovex.holacards.Adapter.GridAdapter;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedCardsActivity extends Activity {

    /**
     * Backing list for the grid adapter; it is cleared and refilled on every update instead of
     * being replaced, so the adapter and this field hold the same list object.
     */
    private ArrayList<TempData> Saved_Data = null;
    private PullToRefreshGridView plulsaved_grid;
    private LinearLayout  mylinear2;
    ListView list;
    private TextView text_data;
    /**
     * "MyShared_Data" preferences, read for the "pushcard" flag and the "my_fb_id" value sent with
     * the request.
     */
    private SharedPreferences shared_preference;
    private SharedPreferences.Editor editor;
    private GridView saved_grid;
    private String deviceDate;
    /**
     * "shred" preferences, which cache the received-cards JSON array under "Reciveddata" between
     * launches.
     */
    private SharedPreferences sharedpreference_data;
    /**
     * Editor for the "shared-pref" file, used only to remove the "Recivedcard_notification" and
     * "Cardbox" keys.
     */
    private SharedPreferences.Editor shared_edit;
    private SharedPreferences.Editor editor_data;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox);
        // Today's date, for example "2026-12-07"; it is saved with each successful
        // fetch under "deviceDateCardBox".
        deviceDate = String.format("%tF", Calendar.getInstance());

        text_data = (TextView) findViewById(R.id.card_data);
        mylinear2 = (LinearLayout) findViewById(R.id.mylinear2);
        shared_preference = getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
        sharedpreference_data = getSharedPreferences("shred", Context.MODE_PRIVATE);
        editor_data = sharedpreference_data.edit();
        editor = shared_preference.edit();

        // Removing "Recivedcard_notification" on every open clears that flag once the user has
        // reached this screen; commit writes it synchronously.
        SharedPreferences shared_pref = getSharedPreferences("shared-pref",Context.MODE_PRIVATE);
        shared_edit = shared_pref.edit();
        shared_edit.remove("Recivedcard_notification").commit();
        // Sets state on the shared TempData singleton, so other code reading that instance sees
        // "recived" from here on.
        TempData.getInstance().setCard_status("recived");
        Saved_Data = new ArrayList<TempData>();
        plulsaved_grid = (PullToRefreshGridView) findViewById(R.id.receivedCardsGrid);

        saved_grid = plulsaved_grid.getRefreshableView();
        // Pulling down refetches the list; pulling up has an empty handler and does nothing.
        plulsaved_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if(Common.isOnline(ReceivedCardsActivity.this)) {
                    saved_grid.setVisibility(View.GONE);
                    // The grid stays hidden until onPostExecute shows it again, unless the
                    // list comes back empty.
                    new GetMyCards().execute("true");
                    mylinear2.setVisibility(View.GONE);
                }else {
                    // No task is started when offline, so the refresh indicator must be stopped
                    // here or it would keep spinning.
                    plulsaved_grid.onRefreshComplete();
                    Toast.makeText(ReceivedCardsActivity.this,R.string.noconnection,2000).show();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        TempData.getInstance().setCard(1);
        if(Common.isOnline(ReceivedCardsActivity.this)) {
            // A "pushcard" value of "Cardbox" (any case) forces a server fetch; both flags are
            // then removed so later opens fall back to the cache. The two removals go to different
            // files: "Cardbox" from "shared-pref", "pushcard" from "MyShared_Data".
            if (shared_preference.getString("pushcard", "").equalsIgnoreCase("Cardbox")) {
                shared_edit.remove("Cardbox").commit();
                new GetMyCards().execute("true");
                editor.remove("pushcard").commit();
            } else {
                // Show the cached list of received cards
                sharedpreference_data = getSharedPreferences("shred",Context.MODE_PRIVATE);
                // Yields "" when nothing is cached; updateReceivedCards then shows the message
                // area instead of the grid.
                String recived_json = sharedpreference_data.getString("Reciveddata","");
                updateReceivedCards(recived_json);
            }
        }else {
            // Offline, the cache is not read at all, so only the no-connection text is shown even
            // if cards were saved earlier.
            mylinear2.setVisibility(View.VISIBLE);
            text_data.setText(R.string.noconnection);
        }
        saved_grid.invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled() ) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        // Same push check as in onCreate. When onCreate has just fetched, it has already removed
        // "pushcard", so this branch does not start a second fetch on the first resume.
        if (shared_preference.getString("pushcard", "").equalsIgnoreCase("Cardbox")) {
            shared_edit.remove("Cardbox").commit();
            new GetMyCards().execute("true");
            editor.remove("pushcard").commit();
        } else {
            if (Common.getPrefrenceValue("isCardSharedMycard",ReceivedCardsActivity.this).equalsIgnoreCase("yes")) {
                // The flag is reset to "no" before the online check, so it triggers at most one
                // refresh; if the device is offline, the flag is consumed and no fetch happens.
                Common.saveStringPrefrence("isCardSharedMycard","no",ReceivedCardsActivity.this);
                if (Common.isOnline(ReceivedCardsActivity.this)) {
                    new GetMyCards().execute("false");
                    mylinear2.setVisibility(View.GONE);
                }
            }
        }
        super.onResume();
    }
    /**
     * Loads the received-card list. post_responce is written in doInBackground and read in
     * onPostExecute, which runs on the main thread after it.
     */
    class GetMyCards extends AsyncTask<String, Void, Void> {

        JSONObject getting_json = null;
        String post_url = null, post_responce = null;
        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONObject json = new JSONObject();
                // Endpoint is the "HOLAURL" preference plus the script path; the body carries the
                // user id, login email, stored fb id and the "getCardBoxList" action.
                post_url = Common.getPrefrenceValue("HOLAURL", ReceivedCardsActivity.this) + "scripts/mobile_card_master_service.php";
                json.put("userId", Common.getPrefrenceValue("userId", ReceivedCardsActivity.this));
                json.put("email", Common.getPrefrenceValue("loginUserEmail", ReceivedCardsActivity.this));
                json.put("fbId", shared_preference.getString("my_fb_id", ""));
                json.put("action", "getCardBoxList");
                post_responce = ReusableMethods.postRequest(post_url, json, ReceivedCardsActivity.this);
                Log.i("GetMyCards Doinbackground ", "Respo  :" + post_responce);
                // Only a non-empty response whose statusCode is "200" is stored under
                // "prefMyCards", along with today's date. Other responses are not stored there but
                // still reach onPostExecute. Exceptions are printed and swallowed, so
                // post_responce is either null or the raw response text.
                if(post_responce!= null && !post_responce.equalsIgnoreCase("")){
                    JSONObject jo = new JSONObject(post_responce);
                    if(jo.has("statusCode")){
                        if(jo.getString("statusCode").equalsIgnoreCase("200")){
                            Common.saveStringPrefrence("prefMyCards",post_responce,ReceivedCardsActivity.this);
                            Common.saveStringPrefrence("deviceDateCardBox",String.valueOf(deviceDate),ReceivedCardsActivity.this);
                        }
                    }
                }
            }
            catch(NullPointerException e){
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs before the null check so the pull indicator stops and the grid shows again
            // whether or not the request succeeded.
            plulsaved_grid.onRefreshComplete();
            saved_grid.setVisibility(View.VISIBLE);
            mylinear2.setVisibility(View.GONE);
            Common.cancelPushNotification(ReceivedCardsActivity.this, 2);
            // Null means the request produced no response or threw before assignment. The dialog
            // is built on getParent(), the activity that embeds this one.
            if (post_responce == null) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(getParent());
                builder1.setMessage("Timed Out");
                builder1.setCancelable(true);
                builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder1.create();
                builder1.show();
            } else {
                try {
                    getting_json =new JSONObject(post_responce);
                    // statusCode "500" shows the server's statusMessage under an "Update!" title,
                    // and "false" shows it as a server timeout. Any other body must contain
                    // cards.receivedCards; if that key is missing, the resulting JSONException is
                    // caught and the grid keeps its previous adapter.
                    if (getting_json.has("statusCode") && getting_json.getString("statusCode").equals("500")) {
                        Common.getAlertDialog("Update!", getting_json.getString("statusMessage"),ReceivedCardsActivity.this);
                    } else if (getting_json.has("statusCode") && getting_json.getString("statusCode").equals("false")) {
                        Common.getAlertDialog("Server Timed Out", getting_json.getString("statusMessage"),ReceivedCardsActivity.this);
                    } else {
                        JSONArray recived_jsonArray = getting_json.getJSONObject("cards").getJSONArray("receivedCards");

                        // For example, a three-element array is cached as text and then rendered
                        // as three grid cells by updateReceivedCards.
                        if (recived_jsonArray.length() > 0) {
                            editor_data.putString("Reciveddata",recived_jsonArray.toString());
                            editor_data.commit();
                            mylinear2.setVisibility(View.GONE);
                            Log.i("in postexecute *****", "resp: " + recived_jsonArray.toString());
                            updateReceivedCards(recived_jsonArray.toString());
                            }else {
                            mylinear2.setVisibility(View.VISIBLE);
                            saved_grid.setVisibility(View.GONE);
                            text_data.setText(R.string.recived);
                            // An empty server list hides the grid's old cards and also clears
                            // the cache, so the next cache read shows the empty state rather
                            // than stale cards.
                            editor_data.putString("Reciveddata","");
                            editor_data.commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();

                }

            }
        }
    }
    /**
     * Takes a JSON array string, either from the cache or from the latest fetch. An empty string
     * shows the message area and leaves the existing adapter in place.
     */
    private void updateReceivedCards(String recived_json) {
        if (Saved_Data != null && Saved_Data.size() > 0) {
            Saved_Data.clear();
        }
        // Saved_Data has already been cleared at this point, so even input that later fails to
        // parse leaves the list empty or partly filled.
        if(!recived_json.equals("")) {
            try {
                JSONArray recivedjson = new JSONArray(recived_json);

                if (recivedjson.length() > 0) {
                    Saved_Data.clear();
                    for (int i = 0; i <= recivedjson.length() - 1; ++i) {
                        // Every element must have each key read below; a single missing key throws
                        // JSONException, which stops the loop before a new adapter is set.
                        TempData tempdata = new TempData();
                        tempdata.setSaved_Card_id(recivedjson.getJSONObject(i).getString("cardId"));
                        tempdata.setCard_Owner_Id(recivedjson.getJSONObject(i).getString("cardOwnerId"));
                        tempdata.setSaved_Card_Name(recivedjson.getJSONObject(i).getString("cardName"));
                        tempdata.setTemplate_url(recivedjson.getJSONObject(i).getString("templateURL"));
                        tempdata.setLikedStatus(recivedjson.getJSONObject(i).getString("likedStatus"));
                        tempdata.setCard_Viewd(recivedjson.getJSONObject(i).getString("cardViewedStatus"));
                        tempdata.setComment_count(recivedjson.getJSONObject(i).getString("commentCount"));
                        tempdata.setLike_count(recivedjson.getJSONObject(i).getString("likeCount"));
                        tempdata.setSaved_Card_Url(recivedjson.getJSONObject(i).getString("cardURL"));
                        tempdata.setFbImageUrl(recivedjson.getJSONObject(i).getString("fbProfilePic"));
                        tempdata.setSaved_Created_Date(recivedjson.getJSONObject(i).getString("createDate"));
                        tempdata.setMy_cover_url(recivedjson.getJSONObject(i).getString("coverUrl"));
                        // The same "templateURL" value is stored through both setTemplate_url and
                        // setMy_template_url.
                        tempdata.setMy_template_url(recivedjson.getJSONObject(i).getString("templateURL"));

                        // "mailSubject" is optional; without it, the TempData keeps whatever value
                        // it was created with.
                        if (recivedjson.getJSONObject(i).has("mailSubject")) {
                            tempdata.setMailSubject(recivedjson.getJSONObject(i).getString("mailSubject"));
                        }
                        Saved_Data.add(tempdata);
                    }
                    saved_grid.setVisibility(View.VISIBLE);
                    // The adapter reports its item count through getCardsCount. A count of 0 shows
                    // "No cards are available", and any other count hides the message area.
                    GridAdapter recived_gridAdapter = new GridAdapter(getParent(), Saved_Data) {
                        public void getCardsCount(int count) {
                            super.getCardsCount(count);

                            if (count == 0) {
                                text_data.setText("No cards are available");
                                mylinear2.setVisibility(View.VISIBLE);
                            } else {
                                mylinear2.setVisibility(View.GONE);
                            }
                        }
                    };

                    saved_grid.setAdapter(recived_gridAdapter);
                    sharedpreference_data = getSharedPreferences("shred", Context.MODE_PRIVATE);
                } else {
                    // An empty array such as "[]" reveals the message area but leaves text_data
                    // and the grid's visibility unchanged.
                    mylinear2.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            mylinear2.setVisibility(View.VISIBLE);
        }

    }

}
