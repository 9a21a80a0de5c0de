/*
 * Loads a list of border panels from the server and shows them in a grid. onCreate sets up the
 * header and starts GetPanelsTask only when the device is online; otherwise it notifies the user
 * and closes. The task shows a progress dialog, posts a request on a background thread, then on
 * the UI thread dismisses the dialog and either reports an error or fills border_cards and binds a
 * BorderAdapter to the grid. The raw response travels from doInBackground to onPostExecute through
 * a field of the task.
 */
package com.lanvovex.holacards.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.R;
import com.lanvovex.holacards.Adapter.BorderAdapter;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorderActivity extends Activity {

    private GridView gridView;
    /**
     * The task's onPreExecute creates this dialog and its onPostExecute dismisses it.
     */
    public ProgressDialog dialog;

    /**
     * Must exist before the task runs, because onPostExecute appends each parsed panel to it.
     */
    private ArrayList<TempData> border_cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_grid);
        Common.applyTheme(this, findViewById(R.id.top));
        // The next button is hidden, so back is the only header navigation.
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText("Select Border");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        border_cards = new ArrayList<TempData>();
        gridView = (GridView) findViewById(R.id.gridView1);
        if (Common.isOnline(this)) {
            new GetPanelsTask().execute(new Void[0]);
        } else {
            Common.noNetConnection(this);
            // Without a connection the activity closes right away and no task is started.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the header's back button.
        this.finish();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with activityStop in onStop so analytics tracks the visible period of this
        // screen.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    class GetPanelsTask extends AsyncTask<Void, Void, Void> {

        JSONObject post_json = null;
        String post_url = null;
        /**
         * Stays null if postRequest throws or returns null, and onPostExecute treats null as a
         * timeout.
         */
        String serverResponse = null;
        JSONArray jsonarray = null;
        JSONObject jsonResponse = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dialog = CustomProgressDialog.getDialog(BorderActivity.this, "Preparing Borders");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            // show() is wrapped so a BadTokenException, thrown when the window is no longer valid,
            // is only logged and the request still goes ahead.
            if (dialog != null && !dialog.isShowing()) {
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
        @SuppressLint("ShowToast")
        protected Void doInBackground(Void... params) {
            try {

                JSONObject json = new JSONObject();

                // The request body is the single pair {"action":"getPanels"}.
                json.put("action", "getPanels");

                // The script path is appended directly to the stored base URL, so the stored value
                // needs its own trailing slash.
                serverResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL",
                                BorderActivity.this) + "scripts/mobile_card_master_service.php",
                        json, BorderActivity.this);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is handed over through serverResponse, not through this return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            System.out.println("BdResponce---->>>" + serverResponse);
            // Dismissed before any alert, so both are never on screen together.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null response shows a cancelable "Timed Out" alert and leaves the grid empty, with
            // the activity still open.
            if (serverResponse == null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(BorderActivity.this);
                builder1.setMessage("Timed Out");
                builder1.setCancelable(true);

                builder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert11 = builder1.create();
                alert11.show();

            } else {
                try {
                    jsonResponse = new JSONObject(serverResponse);

                    // statusCode is compared as a string: "500" shows the software-update alert
                    // with the server's statusMessage, and "false" shows the server-timeout alert.
                    if (jsonResponse.has("statusCode")
                            && jsonResponse.getString("statusCode").equals("500")) {
                        Common.getAlertDialog(getResources().getString(R.string.softwareupdate), jsonResponse.getString("statusMessage"), BorderActivity.this);
                    }

                    else if (jsonResponse.has("statusCode")
                            && jsonResponse.getString("statusCode").equals("false")) {
                        Common.getAlertDialog("Server Timed out", getString(R.string.Falseresponce), BorderActivity.this);
                    }

                    // Any other response carries the list of panels
                    else {
                        // Throws JSONException if "panels" or "panel" is missing; the catch below
                        // then leaves the grid empty and shows the no-response message.
                        JSONArray Panels=jsonResponse.getJSONObject("panels").getJSONArray("panel");
                        // Walks indices 0 through length minus 1, so an empty panel array leaves
                        // an empty grid with no alert.
                        for (int i = 0; i <= Panels.length() - 1; i++) {
                            TempData temp = new TempData();

                            // Every panel needs both "panelUrl" and "panelName"; one missing field
                            // stops the loop, and the catch below shows the panels added before it.
                            temp.setBorder_uri(Panels.getJSONObject(i).getString("panelUrl"));
                            temp.setPanel_name(Panels.getJSONObject(i).getString("panelName"));
                            border_cards.add(temp);

                        }
                        // The adapter is attached only after every panel has been parsed.
                        BorderAdapter adapter = new BorderAdapter(BorderActivity.this, border_cards);
                        gridView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Whatever panels were added before the JSONException still get shown, along
                    // with the no-response alert.
                    gridView.setAdapter(new BorderAdapter(BorderActivity.this, border_cards));
                    Common.getAlertDialog("", getString(R.string.responsenull), BorderActivity.this);
                }
            }
        }
    }

}
