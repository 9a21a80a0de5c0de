/*
 * Shows a grid of four mailbox tiles and routes each tap to a way of loading cards before opening
 * InboxActivity. "Recieved" and "Sent" need a stored login email; GoToInbox then calls getBoxList
 * off the UI thread to post to the server and hands the returned card list over as "BoxList".
 * "Saved" first needs the remove-ads flag, which the user may buy through the IabHelper purchase
 * flow, and then scans a drafts directory on storage. The last tile, "Favorite", reads thumbnails
 * from the cards database. The billing helper is created and set up in onCreate, gets purchase
 * results through onActivityResult and is disposed in onDestroy.
 */
package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.Session;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ListOfCardsHandler;
import com.lanvovex.holacards.utils.IabHelper;
import com.lanvovex.holacards.utils.IabResult;
import com.lanvovex.holacards.utils.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesActivity extends Activity {

    /**
     * The "MyShared_Data" preferences, opened in onCreate and read by the tap handler to find the
     * stored login email.
     */
    private SharedPreferences shared;
    private GridView message;

    /**
     * Product id sent to launchPurchaseFlow and compared with the SKU of a finished purchase
     * before the remove-ads flag is set.
     */
    static final String ITEM_SKU = "managed_hola_no_ad_57";

    // The helper object
    private IabHelper mHelper;
    IInAppBillingService mService;
    // Tag for in-app billing log messages
    private static final String TAG = "com.lanvovex.holaPhoto.inappbilling";

    // Public key used by the billing helper to verify purchases
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Holds the "cards" object of the last server response; getBoxList writes it and the response
     * object below on the background thread.
     */
    private JSONObject jo;
    private JSONObject pjson;


    /**
     * Tile labels in grid order; each position must line up with imageId. The tap handlers here
     * and in InboxItemClickListener compare these strings ignoring case to choose a path, and the
     * chosen label is passed on as "Selected_type".
     */
    static String[] dataObjects = new String[]{"Recieved", "Sent", "Saved",
            "Favorite"};
    /**
     * Drawables for the tiles, indexed by the same position as dataObjects.
     */
    Integer[] imageId = {R.drawable.inbox, R.drawable.outbox,
            R.drawable.draft, R.drawable.favorite_cards};

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper may be null if the activity is destroyed before onCreate has created it.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        // The helper must exist before startSetup and before any tap can launch a purchase or
        // reach onActivityResult.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        shared = getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);


        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup is only logged; the tiles stay active and nothing stops the
                // purchase path from being tried.
                if (!result.isSuccess()) {
                    Log.d(TAG, "In-app Billing setup failed: " + result);

                } else {
                    Log.d(TAG, "In-app Billing is set up OK");
                }
            }
        });

        message = (GridView) findViewById(R.id.message);

        // The send and next buttons of the shared layout are hidden on this screen; only back is
        // used, and it closes the activity.
        ImageView send = (ImageView) findViewById(R.id.send);
        send.setVisibility(View.GONE);

        ImageView next = (ImageView) findViewById(R.id.next);
        next.setVisibility(View.GONE);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // mAdapter is a field initializer, so it already exists when it is set here.
        message.setAdapter(mAdapter);


    }

    /**
     * Builds one tile per label; taps are read by position only, so getItem and getItemId return
     * placeholders.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return dataObjects.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflator = LayoutInflater.from(parent
                    .getContext());

            // A new view is inflated on every call and convertView is never reused.
            View retval = layoutInflator.inflate(R.layout.messageitem, null);

            TextView messagetext = (TextView) retval
                    .findViewById(R.id.messagetext);

            ImageView placeholder = (ImageView) retval
                    .findViewById(R.id.placeholder);

            placeholder.setImageResource(imageId[position]);
            messagetext.setText(dataObjects[position]);
            // The label text is hidden, so a tile is recognised only by its image.
            messagetext.setVisibility(View.GONE);

            // The grid's click listener is set again each time a tile is drawn, and each call
            // replaces the one before; the behaviour stays the same because every listener is
            // built from the same code.
            message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView,
                                        int itemPosition, long itemId) {


                    // With no stored email the user gets a toast and a Facebook session is opened
                    // for the tapped type; otherwise GoToInbox fetches the received list in the
                    // background. The "Sent" branch below works the same way.
                    if (dataObjects[itemPosition].equalsIgnoreCase("Recieved")) {

                        String username = shared.getString("loginUserEmail", null);

                        if (username == null) {
                            Toast.makeText(MessagesActivity.this, "Please Login to Facebook...", Toast.LENGTH_SHORT).show();
                            Common.openFacebookSession(MessagesActivity.this, dataObjects[itemPosition]);
                        } else {
                            GoToInbox gotoInbox = new GoToInbox();
                            gotoInbox.execute(new String[]{dataObjects[itemPosition]});
                        }

                    } else if (dataObjects[itemPosition].equalsIgnoreCase("Sent")) {
                        String username = shared.getString("loginUserEmail", null);

                        if (username == null) {
                            Toast.makeText(MessagesActivity.this, "Please Login to Facebook...", Toast.LENGTH_SHORT).show();
                            Common.openFacebookSession(MessagesActivity.this, dataObjects[itemPosition]);
                        } else {
                            GoToInbox gotoInbox = new GoToInbox();
                            gotoInbox.execute(new String[]{dataObjects[itemPosition]});
                        }

                    } else if (dataObjects[itemPosition].equalsIgnoreCase("Saved")) {

                        // The Saved drafts are shown only once the "remove_Ads" preference equals
                        // 1; any other value brings up the upgrade dialog instead.
                        if (Common.getRemoveAdsPrefrenceIntValue("remove_Ads", MessagesActivity.this) != 1) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
                            builder.setMessage(MessagesActivity.this.getResources().getString(R.string.upgrade_to_premium));
                            builder.setCancelable(false);

                            builder.setPositiveButton("Upgrade",
                                    new DialogInterface.OnClickListener() {

                                        // Called when the purchase flow finishes
                                        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                                            // A failure with response 7 is handled as an item the
                                            // user already owns: the flag is stored and the drafts
                                            // open as after a purchase. Any other failure only
                                            // shows a toast. A success sets the flag only when the
                                            // SKU matches ITEM_SKU.
                                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                                if (result.isFailure()) {

                                                    if (result.getResponse() == 7) {

                                                        Toast.makeText(MessagesActivity.this, "You already updated to no ads hola version", Toast.LENGTH_SHORT).show();
                                                        Log.d(TAG, "already purchased item.");

                                                        //save a flag in shared to remove the ads
                                                        Common.saveRemoveAdsIntPrefrence("remove_Ads", 1, MessagesActivity.this);

                                                        GetSavedCards();

                                                    } else {
                                                        Toast.makeText(MessagesActivity.this, "Purchase failure", Toast.LENGTH_SHORT).show();
                                                    }

                                                    return;
                                                }

                                                //update flag to remove ads
                                                if (purchase.getSku().equals(ITEM_SKU)) {

                                                    Common.saveRemoveAdsIntPrefrence("remove_Ads", 1, MessagesActivity.this);

                                                    GetSavedCards();
                                                }
                                            }

                                        };

                                        // flagEndAsync is called before the purchase is launched;
                                        // the result of request code 10001 comes back through
                                        // onActivityResult, which passes it to
                                        // mHelper.handleActivityResult and from there to
                                        // mPurchaseFinishedListener.
                                        public void onClick(DialogInterface dialog, int id) {

                                            if (mHelper != null)
                                                mHelper.flagEndAsync();
                                            mHelper.launchPurchaseFlow(MessagesActivity.this, ITEM_SKU, 10001,
                                                    mPurchaseFinishedListener, "mypurchasetoken");
                                        }
                                    });

                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();


                        } else {
                            GetSavedCards();
                        }

                    } else {

                        // The database handler is opened and closed around a single query, and the
                        // list is read before the close.
                        ListOfCardsHandler listOfCardsHandler = new ListOfCardsHandler(MessagesActivity.this);
                        listOfCardsHandler.open();

                        ArrayList<String> temp = listOfCardsHandler.getFavThumbImage();

                        listOfCardsHandler.close();

                        // An empty favorites list shows the no-cards toast rather than opening the
                        // inbox.
                        if (temp.size() == 0) {
                            makeToast();
                        } else {
                            Intent i = new Intent(MessagesActivity.this, InboxActivity.class);
                            i.putExtra("Selected_type", dataObjects[itemPosition]);
                            i.putStringArrayListExtra("favlist", temp);
                            startActivity(i);
                        }
                    }
                }

                // Collects each entry name directly under the drafts directory into temp. For
                // every file inside those entries it adds the second dot-separated token of the
                // file name to idtemp. For example, "card.42.png" gives "42".
                private void GetSavedCards() {

                    ArrayList<String> temp = new ArrayList<String>();
                    ArrayList<String> idtemp = new ArrayList<String>();

                    File file = new File("storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files/drafts");
                    // have the object build the directory structure, if needed.
                    if (!file.exists()) {
                        // Creating the directory when it is missing means a first visit finds an
                        // empty listing and ends at the no-cards toast.
                        file.mkdirs();
                    }
                    File[] list = file.listFiles();

                    // listFiles returns null for a path that is not a readable directory, so the
                    // null check ends the loop; the inner loop uses the same check for plain
                    // files.
                    for (int i = 0; list != null && i < list.length; i++) {
                        temp.add(list[i].getName());

                        File f = new File(file.getAbsolutePath() + "/" + list[i].getName());

                        File[] l = f.listFiles();

                        for (int j = 0; l != null && j < l.length; j++) {

                            // the card id is the second dot-separated part of the file name
                            StringTokenizer st = new StringTokenizer(l[j].getName(), ".");
                            // A name with no dot has no second token, and nextToken then throws
                            // NoSuchElementException.
                            st.nextToken();
                            String t = st.nextToken();
                            idtemp.add(t);
                        }
                    }

                    // The decision uses only the ids, so draft folders that contain no files still
                    // lead to the no-cards toast.
                    if (idtemp.size() == 0) {
                        makeToast();
                    } else {
                        Intent i = new Intent(MessagesActivity.this, InboxActivity.class);
                        i.putExtra("Selected_type", "Saved");
                        i.putStringArrayListExtra("templist", temp);
                        i.putStringArrayListExtra("idtemplist", idtemp);
                        startActivity(i);
                    }
                }

            });


            return retval;
        }

    };


    /**
     * Passes activity results to the Facebook session and to the billing
     * helper, which handles the results of the purchase flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Activity.RESULT_CANCELED is 0, so a cancelled result reaches neither the Facebook
        // session nor the billing helper.
        if (resultCode != 0) {

            Session currentSession = Session.getActiveSession();

            if (currentSession != null)
                currentSession.onActivityResult(MessagesActivity.this, requestCode, resultCode, data);
            // Results the billing helper does not claim fall through to the default handling.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Shared message for every path that finds no cards: an empty favorites list, no draft ids, or
     * a null or empty inbox list.
     */
    private void makeToast() {
        Toast toast = Toast.makeText(this, "Sorry No Cards Available", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Runs on GoToInbox's background thread. It posts a "getCardBoxList" request with the stored
     * email, Facebook id, user id and version to the HOLAURL base, then returns each element of
     * "receivedCards" for "Recieved" or of "sentCards" for any other type as a JSON string. A
     * missing array key gives an empty list, while a null response or a JSON error gives null.
     */
    private ArrayList<String> getBoxList(String string) {

        ArrayList<String> senttemp = new ArrayList<String>();
        ArrayList<String> recievedtemp = new ArrayList<String>();

        String userID = Common.getPrefrenceValue("userId", MessagesActivity.this);

        // When the stored userId is empty, Common.getUserID is called; the value put into the
        // request is read again from preferences below rather than taken from userID.
        if (userID.equalsIgnoreCase("") || userID.equalsIgnoreCase(null))
            Common.getUserID(MessagesActivity.this);

        try {

            JSONObject json = new JSONObject();
            // A local preferences handle for the same file as the field, so the field is not
            // touched.
            SharedPreferences shared = getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
            String username = shared.getString("loginUserEmail", null);

            String post_url = Common.getPrefrenceValue("HOLAURL", MessagesActivity.this) + "scripts/mobile_card_master_service.php";
            json.put("action", "getCardBoxList");

            json.put("email", username);

            json.put("fbId", shared.getString("my_fb_id", null));
            json.put("userId", Common.getPrefrenceValue("userId", MessagesActivity.this));
            json.put("versionNumber", "3.0");
            String postResponse = ReusableMethods.postRequest(post_url, json, MessagesActivity.this);

            // A null response shows an alert, and GoToInbox then also shows the no-cards toast for
            // the null list.
            if (postResponse == null) {

                // dialogs must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MessagesActivity.this);
                        builder1.setMessage(getResources().getString(R.string.responsenull));
                        builder1.setCancelable(true);

                        builder1.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                });

            } else {

                pjson = new JSONObject(postResponse);
                // A response without a "cards" object throws JSONException, which the outer catch
                // turns into a null result.
                jo = pjson.getJSONObject("cards");


                try {
                    if (string.equalsIgnoreCase("Recieved")) {

                        JSONArray pjsonarray;
                        if (jo.has("receivedCards")) {
                            pjsonarray = jo.getJSONArray("receivedCards");
                        } else {
                            pjsonarray = null;
                        }

                        if (pjsonarray != null) {
                            for (int j = 0; j < pjsonarray.length(); j++) {
                                recievedtemp.add(pjsonarray.getJSONObject(j)
                                        .toString());
                            }
                        }

                        return recievedtemp;

                    } else {

                        JSONArray pjsonarray;
                        if (jo.has("sentCards")) {
                            pjsonarray = jo.getJSONArray("sentCards");
                        } else {
                            pjsonarray = null;
                        }


                        if (pjsonarray != null) {
                            for (int j = 0; j < pjsonarray.length(); j++) {
                                senttemp.add(pjsonarray.getJSONObject(j)
                                        .toString());
                            }
                        }
                        return senttemp;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * Fetches a received or sent list without blocking the UI. onPreExecute shows a non-cancelable
     * progress dialog, doInBackground stores the type and the result of getBoxList in fields, and
     * onPostExecute reads both on the UI thread to open InboxActivity or show the no-cards toast.
     */
    public class GoToInbox extends AsyncTask<String, Void, Void> {

        private ProgressDialog dialog;
        private String serverResponse = null;
        ArrayList<String> templist;
        String type;

        JSONObject jsonResponse = null;


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dialog = CustomProgressDialog.getDialog(MessagesActivity.this, "Loading... ");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);

            // Showing or dismissing can throw BadTokenException if the activity's window is gone
            // by then; the error is printed and the task carries on.
            if ((dialog != null) && (!dialog.isShowing())) {
                try {
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Void doInBackground(String... params) {

            // Only the first parameter is used, and it must be one of the dataObjects labels.
            type = params[0];

            templist = getBoxList(type);
            try {
                // Holds the progress dialog up for at least one more second after the request
                // returns.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // dismiss the dialog after json data retrieved

            if ((dialog != null) && (dialog.isShowing())) {
                try {
                    dialog.dismiss();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null list from a failed request and an empty list both end at the same toast.
            if (templist == null || templist.size() == 0) {
                makeToast();
            } else {
                Intent i = new Intent(MessagesActivity.this, InboxActivity.class);
                i.putExtra("Selected_type", type);
                i.putStringArrayListExtra("BoxList", templist);
                startActivity(i);
            }
        }
    }
}
