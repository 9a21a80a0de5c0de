/*
 * Posts a caller-built request to the card service and, on success, opens PatternsActivity with
 * the returned patterns in place of the card editor. The progress dialog is shown in onPreExecute
 * on the UI thread and dismissed in onPostExecute, which then parses patterns.pattern into
 * PatternBean items. A null, empty or non-200 response only closes the dialog and leaves the user
 * in the editor.
 */
package com.lanvovex.holacards.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.PatternBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GetPatternsTask extends AsyncTask<Void,Void,Void>{
    private String serverResponse;
    private ProgressDialog patternsDialog;
    private final CardEditActivity cardEditActivity;
    /**
     * Request body supplied by the caller; when it is null, no request is sent and serverResponse
     * stays null.
     */
    private JSONObject jsonData;

    GetPatternsTask(CardEditActivity cardEditActivity, JSONObject jsonData) {
        this.cardEditActivity = cardEditActivity;
        this.jsonData = jsonData;
    }

    @Override
    protected void onPreExecute() {
        patternsDialog = CustomProgressDialog.getDialog(cardEditActivity, "");
        patternsDialog.setMessage("Loading...");
        patternsDialog.setIndeterminate(true);
        patternsDialog.setCancelable(false);
        // The dialog is shown here on the UI thread; BadTokenException is caught in case the
        // editor's window is no longer attached.
        if (patternsDialog != null && !patternsDialog.isShowing()) {
            try {
                patternsDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (jsonData != null) {
            serverResponse = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", cardEditActivity)+"scripts/mobile_card_master_service.php", jsonData ,cardEditActivity);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            if (patternsDialog != null && patternsDialog.isShowing()) {
                patternsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (serverResponse != null && !serverResponse.equalsIgnoreCase("")) {
            try {
                JSONObject jsonResponse = new JSONObject(serverResponse);
                System.out.println("JSON RESPONSE " + jsonResponse);
                // Only statusCode "200" with a patterns object holding a pattern array leads
                // anywhere; any other shape is ignored without a message.
                if (jsonResponse.has("statusCode") && jsonResponse.getString("statusCode").equalsIgnoreCase("200")) {
                    if (jsonResponse.has("patterns")) {

                        JSONObject petternObject = jsonResponse.getJSONObject("patterns");
                        if (petternObject.has("pattern")) {
                            JSONArray patternArray = petternObject.getJSONArray("pattern");
                            List<PatternBean> patternUrls = new ArrayList<>();
                            for (int i = 0; i < patternArray.length(); i++) {
                                PatternBean patternBean = new PatternBean();
                                // A missing key falls back to 0 or an empty string instead of
                                // throwing. For example, {"id":3,"patternName":"Dots"} yields id
                                // 3, name "Dots", an empty URL and an empty date.
                                patternBean.setId(patternArray.getJSONObject(i).has("id") ? patternArray.getJSONObject(i).getInt("id") : 0);
                                patternBean.setPatternName(patternArray.getJSONObject(i).has("patternName") ? patternArray.getJSONObject(i).getString("patternName") : "");
                                patternBean.setPatternUrl(patternArray.getJSONObject(i).has("patternUrl") ? patternArray.getJSONObject(i).getString("patternUrl") : "");
                                patternBean.setCreateDateTime(patternArray.getJSONObject(i).has("createDateTime") ? patternArray.getJSONObject(i).getString("createDateTime") : "");
                                patternUrls.add(patternBean);
                            }
                            Intent intent = new Intent(cardEditActivity, PatternsActivity.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putSerializable("patternsList", (Serializable) patternUrls);
                            intent.putExtra("myBundle", myBundle);
                            cardEditActivity.startActivity(intent);
                            // The editor is finished after the new screen starts, so it leaves the
                            // back stack. This happens whenever a pattern array is present, even
                            // an empty one.
                            cardEditActivity.finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(aVoid);
    }
}
