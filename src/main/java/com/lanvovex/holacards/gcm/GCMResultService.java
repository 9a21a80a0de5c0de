/*
 * Handles service intents whose action string is a numeric code. Code 2 takes a registration id
 * from the "register" extra and pairs it with a device identifier kept in preferences. It then
 * posts both as JSON to a URL built from the saved "VCASURL" base. Code 3 only logs, and any other
 * code does nothing.
 */
package com.lanvovex.holacards.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.ReusableMethods.Utils;
import com.lanvovex.holacards.WebUrls.URls;
import com.lanvovex.holacards.common.Common;

import org.json.JSONObject;

/**
 * This {@link IntentService} handles GCM registration updates and sends the
 * new registration id to the server.
 */
public class GCMResultService extends IntentService {

    private static final String TAG = "[GreatBuyz]GCMResultService";

    public GCMResultService() {
        super("GCMResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action must be a numeric string, because Integer.parseInt throws
        // NumberFormatException on anything else, including null.
        int action = Integer.parseInt(intent.getAction());
        switch (action) {
            default:
                break;

            case 2: {
                Log.d(TAG, "GCM_UPDATE_REGISTRATION_ID");
                String id = intent.getStringExtra("register");

                /**
                 * Use the saved device id, or the Android id when none
                 * has been saved yet
                 */
                String deviceID = Common.getPrefrenceValue("deviceUniqueId",getApplicationContext());
                if(deviceID.equalsIgnoreCase("")){
                    deviceID = Utils.getAndroidId(getApplicationContext());
                    // Saving the generated id means this fallback runs only until the first save,
                    // and later updates send the same udid.
                    Common.saveStringPrefrence("deviceUniqueId", deviceID, getApplicationContext());
                }

                // Building the JSON and the network call share one catch, so any failure is only
                // printed and the intent is finished without a retry.
                try {
                    JSONObject postData = new JSONObject();
                    // The registration id goes under "deviceId", while the persistent device
                    // identifier goes under "udid".
                    postData.put("deviceId", id);
                    postData.put("udid",deviceID);

                    String post_url = Common.getPrefrenceValue("VCASURL", getApplicationContext()) + URls.updateGCMKey;

                    ReusableMethods.postRequest(post_url,postData,getApplicationContext());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case 3:
                Log.d(TAG, "ActionUpdateUnregistration");
                break;
        }

    }

}
