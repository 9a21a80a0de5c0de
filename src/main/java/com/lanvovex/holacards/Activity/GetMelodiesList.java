/*
 * Fetches the melody list for the card editor and opens MusicTrackActivity with it. doInBackground
 * uses the response saved under the MelodyList preference when one exists; otherwise it shows the
 * progress dialog and posts a getMelodiesList request. onPostExecute dismisses the dialog and
 * parses the response through Common.parseMelodyResponse. It saves the response as the new cache
 * only when it yields melodies, then starts the track screen with the list, the editor's
 * templates, the page count and, for drafts, the draft name.
 */
package com.lanvovex.holacards.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.MelodyBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GetMelodiesList extends AsyncTask<Void,Void,Void> {
    private final CardEditActivity cardEditActivity;
    /**
     * A saveAsSameCard of 1 makes the launched screen receive is_from_drafts "yes" and draftName;
     * pageCount is forwarded unchanged.
     */
    private int saveAsSameCard, pageCount;
    private String draftName;
    private ProgressDialog getMelodiesDialog;
    private String serverResponse;

    GetMelodiesList(CardEditActivity cardEditActivity, int saveAsSameCard, String draftName, int pageCount) {
        this.cardEditActivity = cardEditActivity;
        this.saveAsSameCard = saveAsSameCard;
        this.draftName = draftName;
        this.pageCount = pageCount;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built here but not shown, so a cache hit finishes without any loading
        // dialog.
        getMelodiesDialog = CustomProgressDialog.getDialog(cardEditActivity, "");
        getMelodiesDialog.setMessage("Loading...");
        getMelodiesDialog.setIndeterminate(true);
        getMelodiesDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("action", "getMelodiesList");
            // Use the cached melody list if one was saved earlier
            if (!Common.getPrefrenceValue("MelodyList", cardEditActivity).equalsIgnoreCase("") && !Common.getPrefrenceValue("MelodyList", cardEditActivity).equalsIgnoreCase(null)) {
                serverResponse = Common.getPrefrenceValue("MelodyList", cardEditActivity);
            } else {
                // doInBackground runs on a worker thread, so showing the dialog is posted to the
                // UI thread. BadTokenException is caught because the editor's window may be gone
                // by then.
                if (getMelodiesDialog != null && !getMelodiesDialog.isShowing()) {
                    cardEditActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getMelodiesDialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // jsonData holds only the action; it is built before the cache check and sent only
                // on this path.
                serverResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", cardEditActivity) + "scripts/mobile_card_master_service.php", jsonData, cardEditActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            if (getMelodiesDialog != null && getMelodiesDialog.isShowing()) {
                getMelodiesDialog.dismiss();
            }
            // A null response gets an alert. An empty string skips both the alert and the launch,
            // so nothing visible happens.
            if (serverResponse == null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(cardEditActivity);
                builder1.setMessage(cardEditActivity.getResources().getString(R.string.responsenull));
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
                alert11.show();
            } else {
                if (serverResponse != null && !serverResponse.equalsIgnoreCase("")) {
                    JSONObject jsonResponse = new JSONObject(serverResponse);
                    System.out.println("jSOn Response of melodies list is=======>>>>>>>" + jsonResponse);
                    List<MelodyBean> melodyList = Common.parseMelodyResponse(jsonResponse);
                    // A response with no melodies is not cached, so the next call goes to the
                    // server again, and the track screen is not opened.
                    if (melodyList.size() > 0) {
                        Common.saveStringPrefrence("MelodyList", serverResponse, cardEditActivity);
                    }
                    if (melodyList != null && melodyList.size() > 0) {
                        Intent intent = new Intent(cardEditActivity, MusicTrackActivity.class);
                        if (saveAsSameCard == 1) {
                            intent.putExtra("is_from_drafts", "yes");
                            intent.putExtra("draftName", draftName);
                        }
                        intent.putExtra("templateDetails", cardEditActivity.getTemplates().toString());
                        Bundle myBundle = new Bundle();
                        // putSerializable needs the returned list object itself to be
                        // Serializable. A failed cast is caught by the generic catch below, and
                        // the screen is not opened.
                        myBundle.putSerializable("melodiesList", (Serializable) melodyList);
                        intent.putExtra("melodyBundle", myBundle);
                        intent.putExtra("pageCount", pageCount);
                        cardEditActivity.startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON gets the same null-response message as an empty reply.
            Common.getAlertDialog("", cardEditActivity.getString(R.string.responsenull), cardEditActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(aVoid);
    }
}
