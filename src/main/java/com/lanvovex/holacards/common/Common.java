/*
 * Collects static helpers, plus a few instance methods, for an Android greeting-card app. The
 * helpers cover five areas: editing the card-details JSON kept in default SharedPreferences under
 * "cardDetailsJson"; decoding, resizing, screenshotting and saving bitmaps; posting a finished
 * card to the server as a multipart upload; Facebook login, feed posting and logout cleanup; and
 * parsing server and Graph responses into model lists. Most paths are built from
 * SDCARD_UNZIPPED_PATH plus the "zipName" preference, which picks the template currently being
 * edited. The only mutable shared state is two preference handles and the open request, which the
 * login methods set and the login callbacks then use. openFacebookSession needs an Activity
 * context, and its callbacks store the access token and email in "MyShared_Data" where getUserID
 * later reads them.
 */
package com.lanvovex.holacards.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gcm.GCMRegistrar;
import com.lanvovex.holacards.Activity.CardEditActivity;
import com.lanvovex.holacards.Activity.Fb_List;
import com.lanvovex.holacards.Activity.FriendsListActivity;
import com.lanvovex.holacards.Activity.HolaApplicationActivity;
import com.lanvovex.holacards.Activity.MainActivity;
import com.lanvovex.holacards.Activity.MessagesActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.SendPublishStatusAsync;
import com.lanvovex.holacards.Activity.SharePageActivity;
import com.lanvovex.holacards.Activity.SharingActivity;
import com.lanvovex.holacards.Adapter.ContactBean;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.database.ListOfCardsHandler;
import com.lanvovex.holacards.model.HolaFriend;
import com.lanvovex.holacards.model.MaskProperties;
import com.lanvovex.holacards.model.MelodyBean;
import com.lanvovex.holacards.model.TemplateTextChange;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so the instance methods such as getDataFromJson behave the same on any
 * new Common(); everything persistent lives in SharedPreferences files or on external storage.
 */
@SuppressLint("NewApi")
public class Common {

    public static final String xmlFileName = "/cardDetails.xml";
    /**
     * Sent as the "versionNumber" form field in every directSend upload.
     */
    public static final String HOLA_JSON_VERSION = "3.0";
    public static final String CATEGORIES_INFO_FILE = "categoriesDetails.txt";
    /**
     * Evaluated once when the class loads, so a storage mount change later in the process is not
     * reflected in any path built from it.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * The leading dot makes the folder hidden in most file browsers; templates, unzipped cards and
     * category images all live beneath it.
     */
    public static final String SDCARD_HOLA_PATH = SDCARD_PATH + "/.hola";

    //PATHS FOR CACHED DATA
    public static final String SDCARD_TEMPLATES_PATH = SDCARD_HOLA_PATH + "/templates/";
    /**
     * Each opened template gets a subfolder here named by the "zipName" preference; saveToDrafts
     * copies from a sibling folder whose name is zipName followed by "copy".
     */
    public static final String SDCARD_UNZIPPED_PATH = SDCARD_HOLA_PATH + "/unzipped/";
    public static final String SDCARD_CATEGORIES_PATH = SDCARD_HOLA_PATH + "/categories/";
    public static final String SDCARD_CATEGORIES_IMAGES_PATH = SDCARD_CATEGORIES_PATH + "/category_images/";
    /**
     * saveToDrafts creates a "drafts" folder under this path and one timestamped subfolder per
     * save.
     */
    public static final String DRAFTS_PATH = "storage/emulated/0/Android/data/com.lanvovex.holacards.Activity/files";
    public static final String FILES_PATH = "files/";
    public static final String MUSIC_PATH = "music/";
    /**
     * Replaced on every openActiveSession call; holds the permissions and status callback of the
     * most recent login attempt.
     */
    private static Session.OpenRequest openRequest;
    private static PendingAction pendingAction = PendingAction.NONE;

    /**
     * Both static handles point at the "MyShared_Data" file; openFacebookSession and
     * updateSharePreferences reassign them, and the login callback commits through whichever
     * editor is current at that moment.
     */
    static SharedPreferences.Editor sharedPrefEditor;
    static SharedPreferences shared;
    /**
     * Appended after zipName to reach the folder where cropped and overlay images for the open
     * template are written.
     */
    public static final String CUSTOM_PATH = "/custom/";
    /**
     * Used by takeOverLayBackUp as the folder that receives the backup copy of the first overlay.
     */
    public static final String ICONS_PATH = "/assets/";

    /**
     * Returns a list holding zero or one entry: the text block at
     * cardDetails.pageDetail[pageNo].textMessages[textNo] of the stored card JSON. An empty or
     * unparsable preference, a page or text index out of range, or a missing or unparsable "color"
     * aborts everything and yields an empty list, because those steps sit in the outer try.
     */
    public List<TemplateTextChange> getDataFromJson(int pageNo,int textNo,Context ctx) {
        JSONObject jo = null;
        List<TemplateTextChange> list = new ArrayList<>();
        try {
            String cardDetailsJsonString = getPrefrenceValue("cardDetailsJson", ctx);
            JSONObject cardDetailsJsonObject = new JSONObject(cardDetailsJsonString);
            JSONArray pageDetailsArray = cardDetailsJsonObject.getJSONObject("cardDetails").getJSONArray("pageDetail");
            JSONArray jarray=pageDetailsArray.getJSONObject(pageNo).getJSONArray("textMessages");
            // getJSONArray never returns null, so the real guard here is the length check: a page
            // with no text blocks leaves jo null and the method returns an empty list.
            if (jarray != null && jarray.length() > 0) {
                jo = jarray.getJSONObject(textNo);
            }
            if(jo!=null){
                TemplateTextChange textChange = new TemplateTextChange();
                String color = jo.getString("color");
                textChange.setColor(color);
                // parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour; "#FF0000" becomes
                // 0xFFFF0000. An invalid string throws out of the whole method, so nothing is
                // added to the list.
                textChange.setWheelColor(Color.parseColor(color));
                try {
                    // Every remaining field has its own try, so a missing key only logs and leaves
                    // that property at the TemplateTextChange default while the other fields are
                    // still filled.
                    textChange.setVisibility(jo.getString("visibility"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontWeight(jo.getString("fontWeight"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontStyle(jo.getString("fontStyle"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontFamily(jo.getString("fontFamily"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontSize(jo.getString("fontSize"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // "length" is read as a string and parsed: a stored 12 comes back from
                    // getString as "12" and becomes 12, while "abc" leaves the text length unset.
                    textChange.setTextLength(Integer.parseInt(jo.getString("length")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setCustomText(jo.getString("isCustomText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setCoOrdinates(jo.getString("coOrdinates"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setTextAlignment(jo.getString("textAlign"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setValue(jo.getString("value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(textChange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Builds one TemplateTextChange from a text-block object the caller already holds, with the
     * same field mapping and per-field tolerance as getDataFromJson but without reading
     * preferences. A null object gives an empty list, and a missing or invalid "color" also gives
     * an empty list.
     */
    public List<TemplateTextChange> getDetailsFromJson(JSONObject textMessagesObject, int pageNo, int textNo, Context ctx) {
        List<TemplateTextChange> list = new ArrayList<>();
        try {
            if(textMessagesObject!=null){
                TemplateTextChange textChange = new TemplateTextChange();
                String color = textMessagesObject.getString("color");
                textChange.setColor(color);
                textChange.setWheelColor(Color.parseColor(color));
                try {
                    textChange.setVisibility(textMessagesObject.getString("visibility"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontWeight(textMessagesObject.getString("fontWeight"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontStyle(textMessagesObject.getString("fontStyle"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontFamily(textMessagesObject.getString("fontFamily"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setFontSize(textMessagesObject.getString("fontSize"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setTextLength(Integer.parseInt(textMessagesObject.getString("length")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setCustomText(textMessagesObject.getString("isCustomText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setCoOrdinates(textMessagesObject.getString("coOrdinates"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setTextAlignment(textMessagesObject.getString("textAlign"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    textChange.setValue(textMessagesObject.getString("value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(textChange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Writes the editable text properties back into the same pageDetail/textMessages slot that
     * getDataFromJson reads, then persists the whole card JSON. Nothing is saved when the
     * preference fails to parse, the indices are out of range or the page has no text blocks.
     */
    public void setDataToJson(int pageNo,int textNo,Context ctx,TemplateTextChange textTemplate){

        try {
            String cardDetailsJsonString = getPrefrenceValue("cardDetailsJson", ctx);
            JSONObject cardDetailsJsonObject = new JSONObject(cardDetailsJsonString);
            JSONArray pageDetailsArray = cardDetailsJsonObject.getJSONObject("cardDetails").getJSONArray("pageDetail");
            JSONArray jarray=pageDetailsArray.getJSONObject(pageNo).getJSONArray("textMessages");
            if (jarray != null && jarray.length() > 0) {
                // jo is a live reference inside cardDetailsJsonObject, so the puts below change
                // the root object in place; that is why the root, not jo, is serialised
                // afterwards.
                JSONObject jo=jarray.getJSONObject(textNo);
                jo.put("value", textTemplate.getValue());
                jo.put("color", textTemplate.getColor());
                jo.put("fontWeight", textTemplate.getFontWeight());
                jo.put("visibility", textTemplate.getVisibility());
                jo.put("fontStyle", textTemplate.getFontStyle());
                jo.put("fontFamily", textTemplate.getFontFamily());
                jo.put("fontSize", textTemplate.getFontSize());
                // Stored as an int; getDataFromJson reads it back through getString and parseInt,
                // so 12 round-trips as 12.
                jo.put("length", textTemplate.getTextLength());
                jo.put("isCustomText", textTemplate.isCustomText());
                jo.put("coOrdinates", textTemplate.getCoOrdinates());
                // The save happens only inside this branch, so when textMessages is empty the
                // preference is left as it was.
                saveStringPrefrence("cardDetailsJson", cardDetailsJsonObject.toString(), ctx);
                System.out.println("changed jo *****"+jo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or replaces cardDetails.melodyUrl in the stored card JSON and saves it back; an
     * unparsable preference or missing cardDetails logs and leaves the preference untouched.
     */
    public static void setMelodyDataToJson(Context ctx, String value) {
        try {
            String cardDetailsJsonString = getPrefrenceValue("cardDetailsJson", ctx);
            JSONObject cardDetailsJsonObject = new JSONObject(cardDetailsJsonString);
            JSONObject cardDetails = cardDetailsJsonObject.getJSONObject("cardDetails");
            cardDetails.put("melodyUrl", value);
            saveStringPrefrence("cardDetailsJson", cardDetailsJsonObject.toString(), ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the in-preference card JSON to cardDetails.json inside the current template folder,
     * so the file on disk mirrors the edits made through setDataToJson and setMelodyDataToJson.
     */
    public void updateCardDetailsToJsonFile(Context ctx){
        try {
            String cardDetailsJsonString = getPrefrenceValue("cardDetailsJson", ctx);
            String path = SDCARD_PATH + SDCARD_UNZIPPED_PATH + getPrefrenceValue("zipName",
                    ctx);
            File myFile = new File(path, "cardDetails.json");
            // createNewFile only returns false when the file already exists; the FileOutputStream
            // below truncates an existing file either way, so the previous content is fully
            // replaced.
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            // Uses the platform default charset, which is UTF-8 on Android.
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(cardDetailsJsonString);

            // Closing the writer flushes its buffered characters; skipping it would leave the file
            // empty or cut short.
            myOutWriter.close();

            fOut.close();

            Log.i("common ***", "Done writing SD 'mysdfile.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size in which only a circle centred on the image
     * is painted from the source; everything outside stays transparent. The radius is half the
     * width, so a 200x100 input gets a circle at (100,50) with radius 100, clipped at the top and
     * bottom edges.
     */
    public static Bitmap cirucularImage(Bitmap bitmap) {
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // CLAMP on both axes only matters where the circle reaches past the source bounds; pixels
        // are sampled at the same coordinates as the source.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        Canvas c = new Canvas(circleBitmap);
        c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        return circleBitmap;
    }

    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must fit with no
     * surrounding spaces allowed; a null argument throws NullPointerException from the matcher.
     */
    public static boolean isEmailValid(String email) {
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9+._%-+]{1,256}@."
                + "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" + "(.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Shows the localized "noconnection" string resource as a plain toast.
     */
    public static void noNetConnection(Context ctx) {
        Toast.makeText(ctx, ctx.getResources().getString(R.string.noconnection), 1500).show();
    }

    /**
     * Reports only whether the system has an active network that is connected or connecting; it
     * does not test that the server is reachable. No active network gives a null NetworkInfo and
     * false.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Uploads a finished card as one multipart POST to the "HOLAURL" preference plus the card
     * service script, with action "explicitPostCard". The body holds the screenshot, one overlay
     * image per page and the sender, receiver, template and category fields. Returns the raw
     * response body, or null if building or sending the request failed. The call blocks for up to
     * the timeout, so it must run off the main thread.
     */
    public static String directSend(Context ctx, int pagecount, String[] combinedimages, String screenshot,

                                    String usedid, String fbid, String sharetype, String cardname, String senderName, String senderEmail,
                                    String receiverName, String receiverProfilePic, String TemplateId, String Catgoryid) {
        // j indexes combinedimages and moves forward only after a page has been fully added; in
        // the normal case page 1 sends combinedimages[0] as "overLay1", page 2 sends
        // combinedimages[1], and so on.
        int j = 0;
        String responseofmain = null;
        // 120,000 ms, two minutes, is applied to both connect and socket reads by the upload's
        // client.
        int TIMEOUT_MILLISEC = 120000;
        HttpParams my_httpParams = new BasicHttpParams();
        MultipartEntity reqEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);
        HttpConnectionParams.setConnectionTimeout(my_httpParams, TIMEOUT_MILLISEC);
        HttpConnectionParams.setSoTimeout(my_httpParams, TIMEOUT_MILLISEC);

        Bitmap bmp = null;
        try {
            // The part name "screenshotImg" is added twice, first carrying the file path as text
            // and then carrying the PNG bytes, so the request contains both.
            reqEntity.addPart("screenshotImg" ,
                    new StringBody(screenshot, Charset.forName("UTF-8")));
            Uri uri = Uri.fromFile(new File(screenshot));
            InputStream screenshotStream = ctx.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(screenshotStream);
            screenshotStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encoding to PNG is lossless and the quality value 100 is ignored for PNG, so the
            // upload carries the decoded pixels whatever format the file was stored in.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] screenshotbyte = baos.toByteArray();
            ByteArrayBody screenshotarray = new ByteArrayBody(screenshotbyte,
                    "screenshot.png");
            reqEntity.addPart("screenshotImg", screenshotarray);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            if (bmp != null) {
                // Recycling is safe here because compress has already copied the pixels into
                // screenshotbyte; the finally also frees the bitmap when encoding failed.
                bmp.recycle();
            }
        }

        // Any failure for a page, including an index past the end of combinedimages, is swallowed,
        // so the upload still goes ahead with the pages that did succeed.
        for (int i = 1; i <= pagecount; i++) {

            try {
                reqEntity.addPart("overLay" + i,
                        new StringBody(combinedimages[j], Charset.forName("UTF-8")));
                Uri ovelayfilesuri = Uri.fromFile(new File(
                        combinedimages[j]));
                InputStream overlayStream = ctx.getContentResolver().openInputStream(ovelayfilesuri);
                Bitmap overlays = BitmapFactory.decodeStream(overlayStream);
                overlayStream.close();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                overlays.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] overlayimagesarray = baos.toByteArray();
                ByteArrayBody overlaybodyarray = new ByteArrayBody(
                        overlayimagesarray, "overLay" + i + ".png");
                reqEntity.addPart("overLay" + i, overlaybodyarray);
                j++;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }

        try {
            HttpPost postRequest = new HttpPost(
                    getPrefrenceValue("HOLAURL", ctx)
                            + "scripts/mobile_card_master_service.php");
            HttpClient client = new DefaultHttpClient(my_httpParams);
            reqEntity.addPart("receiverName", new StringBody(
                    receiverName, Charset.forName("UTF-8")));
            reqEntity.addPart("senderEmail", new StringBody(senderEmail,Charset.forName("UTF-8")));
            reqEntity.addPart("cardName", new StringBody(cardname, Charset.forName("UTF-8")));
            reqEntity.addPart("userId", new StringBody(usedid, Charset.forName("UTF-8")));
            reqEntity.addPart("friendId", new StringBody(fbid, Charset.forName("UTF-8")));
            reqEntity.addPart("shareType", new StringBody(sharetype, Charset.forName("UTF-8")));
            reqEntity.addPart("senderName", new StringBody(senderName, Charset.forName("UTF-8")));
            reqEntity.addPart("versionNumber", new StringBody(HOLA_JSON_VERSION,
                    Charset.forName("UTF-8")));
            reqEntity.addPart("pageCount", new StringBody(pagecount + "",
                    Charset.forName("UTF-8")));
            reqEntity.addPart("receiverProfilePic", new StringBody(
                    receiverProfilePic, Charset.forName("UTF-8")));
            // Concatenating with "" turns a null id into the text "null" rather than throwing
            // inside StringBody.
            reqEntity.addPart("categoryId", new StringBody((""+Catgoryid), Charset.forName("UTF-8")));
            reqEntity.addPart("templateId", new StringBody((""+TemplateId), Charset.forName("UTF-8")));
            reqEntity.addPart("action",new StringBody("explicitPostCard", Charset.forName("UTF-8")));
            postRequest.setEntity(reqEntity);
            // client.execute waits up to the two-minute connection and socket timeouts; a timeout
            // or network error is caught below and the method returns null.
            HttpResponse responses = client.execute(postRequest);
            if (responses != null) {
                HttpEntity httpEntity = responses.getEntity();
                // Reads the whole body as a string, using the charset from the response headers
                // when one is given.
                responseofmain = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseofmain;
    }

    /**
     * Logout: clears cached preferences, the GCM registration, several named preference files, the
     * Facebook token, image cache and per-friend image entries, then finishes the activity with
     * RESULT_OK.
     */
    public static void clearingSharedPreference(Activity act) {
        // Each preference is blanked with its own synchronous commit. An exception at any step
        // skips every later step, including setResult and finish, so the activity stays open.
        try {
            Common.removeFbSharedPreferences(act);
            saveStringPrefrence("FriendFaceBookImages", "", act);
            saveStringPrefrence("deviceDate", "", act);
            saveStringPrefrence("deviceDateCardBox", "", act);
            saveStringPrefrence("deviceDateGallery", "", act);
            saveStringPrefrence("deviceDateUpcoming", "", act);
            saveStringPrefrence("deviceDateMyFBImages", "", act);
            saveStringPrefrence("prefBirthdayEvents", "", act);
            saveStringPrefrence("prefGallery", "", act);
            saveStringPrefrence("prefMyCards", "", act);
            saveStringPrefrence("prefUpComingEvents", "", act);
            saveStringPrefrence("prefFbFriendsList", "", act);
            saveStringPrefrence("prefMyFbImages", "", act);
            saveStringPrefrence("prefTemplateResponse", "", act);
            saveStringPrefrence("fbIdForPreviewCache", "", act);
            saveStringPrefrence("GCMRegisterID", "", act);
            saveStringPrefrence("holafriendsdevicedate", "", act);
            // This key is removed rather than blanked, so later reads get the getString default
            // instead of an empty string.
            PreferenceManager.getDefaultSharedPreferences(act).edit().remove("holafriends").commit();

            saveStringPrefrence("loginUserEmail", "", act);
            saveStringPrefrence("loginUserName", "", act);
            // Tells the GCM library to drop this device's push registration; "GCMRegisterID" has
            // already been blanked just above.
            GCMRegistrar.unregister(act);
            SharedPreferences sharedpreference_data = act
                    .getSharedPreferences("shred", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreference_data.edit();
            editor.clear().commit();
            SharedPreferences sharedpreference_data1 = act.getSharedPreferences(
                    "stopergrid", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sharedpreference_data1.edit();
            editor1.clear().commit();
            SharedPreferences sharedpreference_data2 = act.getSharedPreferences(
                    "testing", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sharedpreference_data2.edit();
            editor2.clear().commit();

            SharedPreferences sharedpreference_data3 = act.getSharedPreferences(
                    "Pefers", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor3 = sharedpreference_data3.edit();
            editor3.clear().commit();
            // When no open session exists, a fresh Session is made active only so
            // closeAndClearTokenInformation can wipe any token cached on disk.
            Session session = Session.getActiveSession();
            if (session != null && !session.isClosed()) {
                session.closeAndClearTokenInformation();
            } else {
                session = new Session(act);
                Session.setActiveSession(session);
                session.closeAndClearTokenInformation();
            }
            ImageLoader objimage = new ImageLoader(act);
            objimage.clearCache();

            // fbFriedIds is the JSON array that storeFbFriendsToPref builds; with [{"fbid":"42"}]
            // the loop blanks "FriendFaceBookImages42", removing each friend's cached album
            // response.
            String fbIDs=Common.getPrefrenceValue("fbFriedIds",act);
            System.out.println("fbIDs"+fbIDs);
            if (fbIDs!=null&&!fbIDs.equalsIgnoreCase("")) {
            	System.out.println("fbIDs"+fbIDs);
            	JSONArray fbFriendsArray=new JSONArray(fbIDs);
            	for(int i=0;i<fbFriendsArray.length();i++){
            		String fbId=fbFriendsArray.getJSONObject(i).getString("fbid");
            		Common.saveStringPrefrence("FriendFaceBookImages"+fbId, "", act);
            	}
            }
            HolaApplicationActivity myApp = HolaApplicationActivity
                    .getInstance();
            if (myApp != null) {
                myApp.clearApplicationData();
            }
            // RESULT_OK is set before finish so the caller's onActivityResult can tell that a
            // logout happened.
            act.setResult(Activity.RESULT_OK);
            act.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the listed keys from "MyShared_Data" in one commit; other keys in that file,
     * such as "access_token" and "my_fb_id", are left in place.
     */
    public static void removeFbSharedPreferences(Activity act) {
        SharedPreferences Preference = act.getSharedPreferences(
                "MyShared_Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_preference = Preference.edit();
        editor_preference.remove("FbFriendImages");
        editor_preference.remove("Checkfb");
        editor_preference.remove("today");
        editor_preference.remove("week");
        editor_preference.remove("month");
        editor_preference.remove("CollectionId");
        editor_preference.remove("IamFrom");
        editor_preference.remove("email");
        editor_preference.remove("myAlbum");
        editor_preference.remove("album");
        editor_preference.remove("fbimages");
        editor_preference.remove("myfbimages");
        editor_preference.remove("MyFaceBookImages");
        editor_preference.remove("Reciveddata");
        editor_preference.remove("loginUserEmail");
        editor_preference.remove("loginUserName");
        editor_preference.commit();
    }

    /**
     * Shows a dialog that back and outside taps cannot dismiss; only OK closes it. It needs an
     * Activity context and must run on the UI thread.
     */
    public static void getAlertDialog(String titile, String message, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titile);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Same non-cancelable dialog as getAlertDialog, but pressing OK also runs the full logout in
     * clearingSharedPreference, so ctx must be an Activity or the cast throws ClassCastException.
     */
    public static void getLogoutDialog(String titile, String message, Context ctx) {
        // The final copy lets the anonymous click listener capture the context.
        final Context ctx1=ctx;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(titile);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        clearingSharedPreference((Activity)ctx1);
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Takes height before width. A 400x300 image resized with (200, 150) gets scaleWidth 150/400 =
     * 0.375 and scaleHeight 200/300 ≈ 0.667, giving 150 wide by 200 tall. The aspect ratio is not
     * kept, and filter=false means nearest-neighbour sampling.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int newHeight, int newWidth) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Opens the Facebook feed dialog addressed to friend_uid. The "Iam" value in "MyShared_Data"
     * picks the description, link and picture: "Gallery" reads them from the "collections" file,
     * "dashbord" uses fixed app-promotion text, and any other value uses "cover_url" and
     * "templte_url". Every exception is swallowed, so an invalid session or missing UI simply
     * shows nothing.
     */
    public static void publishFeedDialog(final Activity act, String friend_uid) {
        try {
            SharedPreferences shared = act.getSharedPreferences("MyShared_Data",
                    Context.MODE_PRIVATE);
            SharedPreferences shared_collection = act.getSharedPreferences("collections",
                    Context.MODE_PRIVATE);
            Bundle params = new Bundle();
            params.putString("to", friend_uid);
            params.putString("name", "Hola Cards");
            params.putString("caption", "A new way to say Hello\u2026: )");
            if (shared.getString("Iam", "techvedikasproduct").equalsIgnoreCase("Gallery")) {
                params.putString("description", "This app allows you to share greeting cards with friends.");
                params.putString("link", shared_collection.getString("cover", ""));
                params.putString(
                        "picture",
                        shared_collection
                                .getString(
                                        "callid",
                                        "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png"));
            } else if (shared.getString("Iam", "techvedikasproduct").equalsIgnoreCase(
                    "dashbord")) {
                params.putString("description",
                        "Check out this cool mobile app for sending personalized Greeting cards via Facebook, email, SMS or even WhatsApp.");
                params.putString("link", "https://app.greetings.example/");
                params.putString("picture", "");
            } else {
                params.putString("description", "This app allows you to share greeting cards with friends.");
                params.putString("link", shared.getString("cover_url", ""));
                params.putString("picture", shared.getString("templte_url",
                        "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png"));
            }

            // Uses whatever session is currently active; the dialog relies on that session already
            // being open with permission to post.
            WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(act, Session.getActiveSession(), params))
                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            if (error == null) {
                                // When the story is posted, echo the success and the
                                // post Id.
                                final String postId = values.getString("post_id");
                                // A dialog closed without posting has no post_id, so nothing is
                                // reported to the server; nor is a recommendation of the app.
                                if (postId != null) {
                                    Toast.makeText(act, "You card sent successfully", 2000).show();

                                    // Shares started from the dashboard post only the app
                                    // promotion, so no publish status is sent to the server for
                                    // them.
                                    if (!"dashbord".equals(TempData.getInstance().getSharefrom())) {
                                        SendPublishStatusAsync senddate = new SendPublishStatusAsync(act, "");
                                        senddate.execute(act, "facebook", postId, "");
                                    }
                                }
                            } else if (error instanceof FacebookOperationCanceledException) {
                                // User clicked the "x" button
                                Toast.makeText(act, "Publish cancelled", Toast.LENGTH_SHORT).show();

                            }
                        }

                    }).build();
            feedDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Writes the bitmap as PNG to iconStoragepath/filename, creating the folders first. The result
     * is true once the stream has been opened and closed without an IOException. A second
     * storeImage overload with a Context argument returns the file path instead.
     */
    public static boolean storeImage(Bitmap imageData, String filename, String iconStoragepath) {
        boolean saved = false;
        File sdIconStorageDir = new File(iconStoragepath);
        sdIconStorageDir.mkdirs();
        // create a File object for the output file
        try {
            String filePath = sdIconStorageDir.toString() + "/" + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            try {
                // The quality value 90 is ignored for PNG. The finally closes the stream even when
                // compress throws, so the file handle is released either way.
                imageData.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * Decodes the file at its stored size; inScaled=true is already the BitmapFactory default and
     * has no effect when no density is set. A missing or undecodable file gives null because
     * decodeFile returns null rather than throwing.
     */
    public static Bitmap decodeBitmap(File file) {
        Bitmap bitmap = null;
        try{
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inScaled=true;
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
                o);}
        catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Lists every phone row, so a contact with several numbers appears once per number; a null
     * cursor gives an empty list.
     */
    public static List<ContactBean> getContacts(Context context) {

        // The null projection fetches every column of the phone table; only the display name and
        // number are read from each row.
        List<ContactBean> contactList = new ArrayList<ContactBean>();
        // Requires the READ_CONTACTS permission; without it the query throws SecurityException,
        // which this method does not catch.
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones != null && phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean objContact = new ContactBean();
            objContact.setName(name);
            objContact.setPhoneNo(phoneNumber);
            contactList.add(objContact);
        }
        if (phones != null)
            phones.close();
        return contactList;
    }

    /**
     * Stores a flag in the default preferences and commits synchronously, so
     * isDefaultDatabaseCreated sees the value at once.
     */
    public static void saveDefaultDatabaseCreation(String key, boolean status, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, status);
        edit.commit();
    }

    public static boolean isDefaultDatabaseCreated(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so a key that was never saved reads as "already created"; only an
        // explicit saveDefaultDatabaseCreation(key, false, ...) makes it false.
        return prefs.getBoolean(key, true);
    }

    /**
     * commit writes to disk synchronously on the calling thread. Android treats putString with a
     * null value as removing the key.
     */
    public static void saveStringPrefrence(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getPrefrenceValue(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" for a missing key; since putString with null removes the key, the result is
        // never null, and callers compare it against "".
        return prefs.getString(key, "");
    }

    public static int getPrefrenceIntValue(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 for a missing key; a key that holds a non-int value throws ClassCastException.
        return prefs.getInt(key, 0);
    }

    public static void saveIntPrefrence(String key, int value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    @SuppressLint("NewApi")
    public static Bitmap decodeFile(File f) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            if (Build.VERSION.SDK_INT >= 11) {
                o.inMutable = true;
            }
            FileInputStream stream1 = new FileInputStream(f);
            // The first pass only fills o.outWidth and o.outHeight and returns no bitmap; the
            // stream is then reopened because the first one has been read to its end.
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            int scale = 1;
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();

            o2.inSampleSize = scale;
            if (Build.VERSION.SDK_INT >= 11) {
                o2.inMutable = true;
            }
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap1 = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap1;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a centred toast built from the customtoast layout. The activity's toast_layout_root
     * view is passed only as the inflation parent, and the text goes into its R.id.text view.
     */
    public static void displayToast(Activity ctx, String title){
        LayoutInflater inflater = ctx.getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) ctx.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(title);
        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(1500);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Expects a directory, since list() returns null for a plain file or a missing path. It
     * deletes depth first because File.delete fails on a directory that still has entries.
     */
    public static void deleteFile(File f) {
        String[] flist = f.list();
        for (int i = 0; i < flist.length; i++) {
            File temp;
            temp = new File(f.getAbsolutePath() + "/" + flist[i]);
            if (temp.isDirectory()) {
                deleteFile(temp);
                temp.delete();
            } else {
                temp.delete();
            }
        }
        f.delete();
    }

    /**
     * Shows a cancelable dialog whose custom title view is inflated from alertdialogtheme and
     * given the background chosen by applyTheme. context must be an Activity for the inflater
     * cast.
     */
    public static void alertBox(String title, String mymessage, Context context) {
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.alertdialogtheme, null);
        applyTheme(context, view);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(mymessage).setCustomTitle(view).setCancelable(true)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        noClicked(dialog);
                    }
                }).show();
    }

    /**
     * Shared handler for the neutral button in alertBox; it only dismisses the dialog.
     */
    protected static void noClicked(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Parses a melody list response. It returns null unless statusCode equals "200" (ignoring
     * case) and both "melodies" and "melodies.melody" exist. An empty melody array gives an empty
     * list. Any exception, such as "melody" being a single object rather than an array, discards
     * the partial list and returns null.
     */
    public static ArrayList<MelodyBean> parseMelodyResponse(JSONObject jsonResponse) {
        ArrayList<MelodyBean> melodiesList = new ArrayList<MelodyBean>();
        try {
            if (jsonResponse.has("statusCode")
                    && jsonResponse.getString("statusCode").equalsIgnoreCase("200")) {
                if (jsonResponse.has("melodies")) {
                    JSONObject melodyObject = jsonResponse.getJSONObject("melodies");
                    if (melodyObject.has("melody")) {
                        JSONArray melodyArray = melodyObject.getJSONArray("melody");
                        for (int i = 0; i < melodyArray.length(); i++) {
                            JSONObject melodyJsonObject = melodyArray.getJSONObject(i);
                            MelodyBean melodyBean = new MelodyBean();
                            // Each field falls back to "" when its key is absent, so {"id":"7"}
                            // yields a bean with id "7" and empty name, URL and time.
                            melodyBean.setMelodyId(melodyJsonObject.has("id") ? melodyJsonObject
                                    .getString("id") : "");
                            melodyBean.setMelodyName(melodyJsonObject.has("melodyName") ? melodyJsonObject
                                    .getString("melodyName") : "");
                            melodyBean.setMelodyUrl(melodyJsonObject.has("melodyUrl") ? melodyJsonObject
                                    .getString("melodyUrl") : "");
                            melodyBean.setCreatedTime(melodyJsonObject.has("createDateTime") ? melodyJsonObject
                                    .getString("createDateTime") : "");
                            melodiesList.add(melodyBean);
                        }
                        return melodiesList;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Scans the running services for the app's upload-failed-cards service by fully qualified
     * class name; Integer.MAX_VALUE lifts the limit on how many entries are returned.
     */
    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.lanvovex.holacards.Activity.UploadFailedCards".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Captures the page layout's drawing cache and saves two thumbnails to path, each 150 wide by
     * 200 tall: a plain "WHATSAPP_SCREENSHOT.png" and fileName with a play button drawn on it.
     * Errors are logged and the method returns normally.
     */
    public static void takeScreenShotForPage(RelativeLayout pageLayout,Context context,String path, String fileName) {
        try{
        	pageLayout.setDrawingCacheEnabled(true);
        	pageLayout.buildDrawingCache(true);
        	System.gc();

            // createBitmap copies the cache before it is disabled on the next line, since
            // disabling the cache frees the bitmap getDrawingCache returned.
            Bitmap bmp1 = Common.getResizedBitmap(Bitmap.createBitmap(pageLayout.
                    getDrawingCache(true)), 200, 150);
            pageLayout.setDrawingCacheEnabled(false);
            // Must run before mixVideoBitmapStoreImage, which draws the play button into bmp1
            // itself; swapping the two calls would put the button into both files.
            Common.storeImage(bmp1,
                    "WHATSAPP_SCREENSHOT.png", context,path);

            Common.mixVideoBitmapStoreImage(bmp1,
                    fileName, context,path);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    /**
     * Draws the "playbutton.png" asset onto imageData in place at pixel offset (31,56), then saves
     * it as PNG to path/filename and returns that path. The returned path is "" only when building
     * it throws.
     */
    public static String mixVideoBitmapStoreImage(Bitmap imageData, String filename,Context context,String path) {
        Canvas combineImgnoText = new Canvas(imageData);
        Bitmap playBitmap = Common.getBitmapFromAsset(context, "playbutton.png");
        combineImgnoText.drawBitmap(playBitmap, 31, 56, null);
        File sdIconStorageDir = new File(path);
        sdIconStorageDir.mkdirs();
        // create a File object for the output file
        String filePath="";
        try {
            filePath = sdIconStorageDir.toString() + "/"
                    + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(
                    filePath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            imageData.compress(Bitmap.CompressFormat.PNG, 90,
                    bos);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;

    }

    /**
     * Returns null when the asset is missing, because the IOException is swallowed, and also when
     * the stream cannot be decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Scales the bitmap to a fixed density-based size, saves it as fileName and saves a 150x200
     * play-button thumbnail as "screenshot_thumbnail.png" in the same folder. context must be an
     * Activity so the display metrics can be read.
     */
    public static void takeScreenShotForBitmap(RelativeLayout mCanvasView,
                                               Bitmap bitmap, Context context,String path, String fileName) {
        DisplayMetrics metrics;
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        try {
            // The (int) cast applies to density before the multiplication: density 1.5 becomes 1,
            // giving 720 tall by 610 wide, and density 2.625 becomes 2, giving 1440 by 1220.
            Bitmap bmp =  Common.getResizedBitmap(bitmap,
                    (int) metrics.density* 720,(int) metrics.density* 610);
            Common.storeImage(bmp, fileName, context,path);
            Common.mixVideoBitmapStoreImage(getResizedBitmap(bmp, 200, 150),
                    "screenshot_thumbnail.png", context,path);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the bitmap as PNG into screenshotsPath, creating the folders, and returns the full
     * path built from the folder and file name; context is not read.
     */
    public static String storeImage(Bitmap imageData, String filename,
                                    Context context,String screenshotsPath) {
        File sdIconStorageDir = new File(screenshotsPath);
        sdIconStorageDir.mkdirs();
        // create a File object for the output file
        String filePath="";
        try {
            filePath = sdIconStorageDir.toString() + "/"
                    + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(
                    filePath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            imageData.compress(Bitmap.CompressFormat.PNG, 90,
                    bos);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Saves a cropped image into the current template's custom folder, deletes the temporary
     * camera capture "cam.jpg", and reopens CardEditActivity with the new file path, pageCount and
     * modified_flag 1. It then finishes the calling activity, so context must be an Activity. It
     * returns true only after all of that; an I/O failure returns false silently without
     * navigating.
     */
    public static boolean storeCropImage(Bitmap imageData, String filename,
                                         Context context,int pageCount,String is_from_drafts,String draftName) {
        String iconsStoragePath = SDCARD_PATH + SDCARD_UNZIPPED_PATH + getPrefrenceValue("zipName",
                context) + "/custom";
        File sdIconStorageDir = new File(iconsStoragePath);
        sdIconStorageDir.mkdirs();
        boolean saved = false;
        // create a File object for the output file
        try {
            String filePath = sdIconStorageDir.toString() + "/"
                    + filename;
            System.out.println("Imagepath"+filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(
                    filePath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            imageData.compress(Bitmap.CompressFormat.PNG, 90,
                    bos);
            bos.flush();
            bos.close();
            File f = new File(Common.SDCARD_PATH + "/cam.jpg");
            if (f.exists())
                f.delete();
            Intent intent = new Intent(context, CardEditActivity.class);
            intent.putExtra("filepath", filePath);
            intent.putExtra("pageCount", pageCount);
            intent.putExtra("modified_flag", 1);
            // Draft extras are sent only for "yes" (ignoring case), letting the editor know which
            // draft it is continuing.
            if (is_from_drafts.equalsIgnoreCase("yes")) {
                intent.putExtra("is_from_drafts", is_from_drafts);
                intent.putExtra("draftName", draftName);
            }
            // CLEAR_TOP removes any activities stacked above an existing CardEditActivity instead
            // of piling another editor on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((Activity)context).finish();
            saved = true;

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return saved;
    }

    /**
     * Cancels the notification posted with this id and no tag; an id that is not showing is a
     * no-op.
     */
    public static void cancelPushNotification(Context ctx,int notificationType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(ns);
        notificationManager.cancel(notificationType);
    }

    /**
     * Copies the bytes of src over dst, creating or truncating dst. read returns -1 at end of
     * file, which ends the loop; with a non-empty buffer it never returns 0.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
    /**
     * Keeps a one-time backup of the template's custom overlay1.png as androidTemplete.png in the
     * template's assets folder. An existing backup is never overwritten, so the first overlay
     * copied is the one kept; if overlay1.png is absent, nothing happens.
     */
    public static void takeOverLayBackUp(Context context){

        String bgImage=SDCARD_PATH+SDCARD_UNZIPPED_PATH+getPrefrenceValue("zipName", context)+ICONS_PATH;
        String overLayImage=SDCARD_PATH+SDCARD_UNZIPPED_PATH+getPrefrenceValue("zipName", context)+CUSTOM_PATH+"overlay1"+".png";
        File destFile=new File(bgImage,"androidTemplete"+".png");
        File srcFile=new File(overLayImage);
        if(srcFile.exists()){
            try {
                if(!destFile.exists()){

                    copy(srcFile,destFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps "holaFriendsList" entries to HolaFriend objects, all starting unselected. It returns
     * null when the key is absent, the array is empty, or any entry lacks "name", "facebookId" or
     * "picture", since that JSONException discards the whole list.
     */
    public ArrayList<HolaFriend> getHolaFriends(String post_responce){
        try {
            JSONObject getting_json = new JSONObject(post_responce);
            if(getting_json.has("holaFriendsList")){
                JSONArray jsonarray = getting_json.getJSONArray("holaFriendsList");
                if (jsonarray.length()>0) {
                    ArrayList<HolaFriend> list = new ArrayList<HolaFriend>();
                    for (int i = 0; i <= jsonarray.length() - 1; i++) {
                        HolaFriend friend = new HolaFriend();
                        friend.setFriendName(jsonarray.getJSONObject(i).getString("name"));
                        friend.setFbId(jsonarray.getJSONObject(i).getString("facebookId"));
                        friend.setFriendThumbNail(jsonarray.getJSONObject(i).getString("picture"));
                        friend.setSelected(false);
                        list.add(friend);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Toggles the share type of the selected card between private and public
     * and stores the updated cards list.
	 *
	 * @param jo  -- json with the saved and received cards
	 * @param ctx
	 */
    public static void changePrivatePubic(JSONObject jo, Context ctx) {
        // Rebuilds both card arrays by copying a fixed set of fields, so any other field on a card
        // is dropped from the saved copy. A card missing one of these fields throws, and nothing
        // is saved.
        try {
            SharedPreferences shared_preference = ctx.getSharedPreferences(
                    "MyShared_Data", Context.MODE_PRIVATE);
            JSONObject like_updatejson = jo.getJSONObject("cards");
            JSONArray rec_jsonarray = like_updatejson
                    .getJSONArray("savedCards");
            JSONArray recived_json = like_updatejson
                    .getJSONArray("receivedCards");
            JSONObject card_obj = new JSONObject();
            JSONObject card_obj1 = new JSONObject();
            JSONArray json_array = new JSONArray();
            JSONArray json_array1 = new JSONArray();
            if (rec_jsonarray.length() > 0) {
                for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                    JSONObject jobj = new JSONObject();
                    jobj.put("cardId",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "cardId"));
                    jobj.put(
                            "fbProfilePic",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "fbProfilePic"));
                    jobj.put("cardName",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "cardName"));
                    jobj.put("cardURL",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "cardURL"));
                    jobj.put("templateURL",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "templateURL"));
                    jobj.put("coverUrl",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "coverUrl"));
                    jobj.put("likeCount",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "likeCount"));
                    // The card whose cardId equals "Mycard_Collection_id" has its share type
                    // flipped: "private" becomes "public", and any other value becomes "private".
                    // With id "15" stored, a saved card {"cardId":"15","shareType":"private"}
                    // comes out public.
                    if (rec_jsonarray.getJSONObject(i).getString("cardId")
                            .equals(shared_preference.getString("Mycard_Collection_id", ""))) {
                        if (rec_jsonarray.getJSONObject(i).getString("shareType")
                                .equals("private")) {
                            jobj.put("shareType", "public");
                        } else {
                            jobj.put("shareType", "private");
                        }
                    } else {
                        jobj.put("shareType", rec_jsonarray
                                .getJSONObject(i).getString("shareType"));
                    }
                    jobj.put("commentCount", rec_jsonarray.getJSONObject(i)
                            .getString("commentCount"));
                    jobj.put(
                            "likedStatus",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "likedStatus"));
                    jobj.put(
                            "cardViewedStatus",
                            rec_jsonarray.getJSONObject(i).getString(
                                    "cardViewedStatus"));
                    jobj.put("createDate", rec_jsonarray.getJSONObject(i)
                            .getString("createDate"));
                    jobj.put("mailSubject", rec_jsonarray.getJSONObject(i)
                            .getString("mailSubject"));
                    json_array.put(jobj);
                }
            }
            if (recived_json.length() > 0) {
                for (int i = 0; i <= recived_json.length() - 1; i++) {
                    JSONObject jobj1 = new JSONObject();
                    jobj1.put("cardId", recived_json.getJSONObject(i)
                            .getString("cardId"));
                    jobj1.put(
                            "fbProfilePic",
                            recived_json.getJSONObject(i).getString(
                                    "fbProfilePic"));
                    jobj1.put("likeCount", recived_json.getJSONObject(i)
                            .getString("likeCount"));
                    jobj1.put(
                            "likedStatus",
                            recived_json.getJSONObject(i).getString(
                                    "likedStatus"));
                    jobj1.put(
                            "cardOwnerId",
                            recived_json.getJSONObject(i).getString(
                                    "cardOwnerId"));
                    jobj1.put("cardName", recived_json.getJSONObject(i)
                            .getString("cardName"));
                    jobj1.put("cardURL", recived_json.getJSONObject(i)
                            .getString("cardURL"));
                    jobj1.put(
                            "cardOwnerId",
                            recived_json.getJSONObject(i).getString(
                                    "cardOwnerId"));
                    jobj1.put("templateURL", recived_json.getJSONObject(i)
                            .getString("templateURL"));
                    jobj1.put("coverUrl", recived_json.getJSONObject(i)
                            .getString("coverUrl"));
                    // The same toggle is applied to received cards, so an id present in both
                    // arrays is flipped in both.
                    if (recived_json.getJSONObject(i).getString("cardId")
                            .equals(shared_preference.getString("Mycard_Collection_id", ""))) {
                        if (recived_json.getJSONObject(i).getString("shareType")
                                .equals("private")) {
                            jobj1.put("shareType", "public");
                        } else {
                            jobj1.put("shareType", "private");
                        }
                    } else {

                        jobj1.put("shareType", recived_json.getJSONObject(i)
                                .getString("shareType"));
                    }
                    jobj1.put("commentCount", recived_json.getJSONObject(i)
                            .getString("commentCount"));
                    jobj1.put(
                            "cardViewedStatus",
                            recived_json.getJSONObject(i).getString(
                                    "cardViewedStatus"));
                    jobj1.put("createDate", recived_json.getJSONObject(i)
                            .getString("createDate"));
                    jobj1.put("mailSubject", recived_json.getJSONObject(i)
                            .getString("mailSubject"));
                    json_array1.put(jobj1);
                }
            }
            card_obj.put("savedCards", json_array);
            card_obj.put("receivedCards", json_array1);
            // The wrapper mirrors the server response shape, with statusCode "200" and a cards
            // object, so readers of "prefMyCards" can parse the stored value like a fresh
            // response.
            card_obj1.put("statusCode", "200");
            card_obj1.put("cards", card_obj);
            String Update_pref = card_obj1.toString();
            saveStringPrefrence("prefMyCards", Update_pref, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the current time as month/day/year and 24-hour time in the default locale and time
     * zone; getDaysDifference parses this same pattern.
     */
    public static String getPresentDate() {
        Date obDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return format.format(obDate);
    }

    /**
     * Returns whole days between two timestamps in getPresentDate's format, truncated toward zero.
     * A gap of 36 hours gives 1, newDate earlier than oldDate gives a negative count, and an
     * unparsable input gives 0.
     */
    public static long getDaysDifference(String oldDate, String newDate) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        long diffDays = 0;
        try {
            Date d1 = format.parse(oldDate);
            Date d2 = format.parse(newDate);
            // in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // 24*60*60*1000 = 86,400,000 fits in an int. Because parsing uses the default time
            // zone, a 23-hour day across a daylight-saving change divides to 0.
            diffDays = diff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffDays;
    }

    /**
     * Writes the bitmap as PNG to fileName. If the stream cannot be opened, out stays null, the
     * close in finally throws, and the method returns false.
     */
    public static boolean storeBitmapintoFile(String fileName,
                                              Bitmap bitmap) {
        boolean success = true;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Opens a blocking HTTP connection, so it must run off the main thread. It returns null on any
     * IOException or when the body cannot be decoded as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Returns null when the file is missing or not an image; ARGB_8888 is requested so the result
     * keeps an alpha channel.
     */
    public static Bitmap getBitmapFromFilePath(String src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        return bitmap;

    }

    /**
     * Flattens a Graph "albums" response into one TempData per photo, holding that photo's
     * "source" URL; albums without a "photos" object are skipped. It returns null when the
     * response has an "error" key, no albums data, or an empty albums array. If parsing fails
     * partway, the photos collected so far are still returned.
     */
    public static ArrayList<TempData> formatFbImagesResponse(String response){
        ArrayList<TempData> Saved_Data = new ArrayList<TempData>();
        try {
            JSONObject jobject = new JSONObject(response);
            if (!jobject.has("error")) {
                JSONObject jobject1 = null;
                if (jobject.has("albums"))
                    jobject1 = jobject.getJSONObject("albums");
                if (jobject1 != null && jobject1.has("data")) {
                    JSONArray jsonarray = jobject1.getJSONArray("data");

                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            if (jsonarray.getJSONObject(i).has("photos")) {
                                JSONArray jarray = jsonarray.getJSONObject(i)
                                        .getJSONObject("photos")
                                        .getJSONArray("data");
                                for (int j = 0; j < jarray.length(); j++) {
                                    TempData temp = new TempData();
                                    temp.setPicture_data(jarray.getJSONObject(j)
                                            .getString("source"));
                                    Saved_Data.add(temp);
                                }
                            }
                        }
                    } else {
                        Saved_Data = null;
                    }

                } else {
                    Saved_Data = null;
                }

            } else {
                Saved_Data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Saved_Data;
    }

    /**
     * Turns a Graph albums list into TempData entries holding the album id and, when present, its
     * name. It returns null for an "error" response, a missing "data" key or an empty array. An
     * album without an "id" throws, and the albums gathered before it are returned.
     */
    public static ArrayList<TempData> formatFbAlbumsResponse(String response){
        ArrayList<TempData> Saved_Data = new ArrayList<TempData>();
        try {
            JSONObject jobject = new JSONObject(response);
            if (!jobject.has("error")) {
                if (jobject != null && jobject.has("data")) {
                    JSONArray jsonarray = jobject.getJSONArray("data");
                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            TempData temp = new TempData();
                            if (jsonarray.getJSONObject(i).has("name"))
                                temp.setAlbumName(jsonarray.getJSONObject(i)
                                        .getString("name"));

                            temp.setAlbumID(jsonarray.getJSONObject(i)
                                    .getString("id"));
                            Saved_Data.add(temp);
                        }
                    } else {
                        Saved_Data = null;
                    }
                } else {
                    Saved_Data = null;
                }
            } else {
                Saved_Data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Saved_Data;
    }

    /**
     * The result has bitmap1's size; bitmap2 is drawn over it from the top-left corner with alpha
     * blending, and any part of it beyond bitmap1's bounds is clipped.
     */
    public static Bitmap getCombinedImage(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap bm = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas combineImg = new Canvas(bm);
        combineImg.drawBitmap(bitmap1, 0, 0, null);
        combineImg.drawBitmap(bitmap2, 0, 0, null);
        return bm;
    }
    /**
     * Empties directories depth first, then renames each entry to its path plus the current
     * milliseconds before deleting it, which frees the original name as soon as the rename
     * succeeds. If the rename fails, the renamed path does not exist, so the delete removes
     * nothing and the original stays.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
        fileOrDirectory.renameTo(to);
        to.delete();
    }
    /**
     * Deletes the directory's children through deleteRecursive, then deletes the directory itself
     * directly under its own name; a plain file is just deleted.
     */
    public static void deleteDirectory(File path) {
        File f = path;

        if (f.isDirectory()) {
            for (File child : f.listFiles())
                deleteRecursive(child);
        }
        f.delete();
    }

    /**
     * Uses the active Facebook session, or one restored from the token cache. Only when that
     * session is open does it fetch the friend's albums and cache the response under
     * "FriendFaceBookImages" plus fbId, which logout later blanks. It returns "" when no open
     * session is available.
     */
    public static String saveFriendFbPics(String fbId, String fbName, String categoryId, Context context) {
        String friendFbImages="";
        Session session = Session.getActiveSession();
        if (session == null) {
            session = Session.openActiveSessionFromCache(context);
        }

        if (session != null && session.isOpened()) {
            String fbAccessToken = session.getAccessToken();
            friendFbImages = ReusableMethods.getFacebookAlbums(fbAccessToken, context, fbId);
            saveStringPrefrence("FriendFaceBookImages" + fbId, friendFbImages, context);
        }
        return friendFbImages;
    }

    /**
     * Stretches the bitmap to 320x416 dp converted to pixels, so density 2.0 gives 640x832,
     * without keeping the aspect ratio. context must be an Activity; on any failure the input
     * bitmap is returned unchanged.
     */
    public static Bitmap getScaledImage(Bitmap bitmap,Context context) {
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // dp -> px
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (320 * metrics.density), (int) (416 * metrics.density), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Saves a 100-wide by 150-tall thumbnail of the template image view as "screenshot.png" in
     * path. getDrawingCache(true) builds the cache on demand once caching is enabled, and the copy
     * is made before caching is turned off again.
     */
    public static void takeScreenShot(ImageView templateView,CardEditActivity context, String path) {
        try{

            templateView.setDrawingCacheEnabled(true);
            System.gc();

            Bitmap bmp1 = Common.getResizedBitmap(Bitmap.createBitmap(templateView.
                    getDrawingCache(true)), 150, 100);
            templateView.setDrawingCacheEnabled(false);
            Common.storeImage(bmp1, "screenshot.png", context,path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends {"fbid": fbId} to the JSON array in "fbFriedIds", starting a new array when the
     * preference is empty. Ids are not de-duplicated, so saving the same friend twice adds two
     * entries; clearingSharedPreference walks this list at logout.
     */
    public static void storeFbFriendsToPref(String fbId, Context ctx) {
        String fbFriedIds=Common.getPrefrenceValue("fbFriedIds", ctx);
        try {
        	JSONArray fbFriedIdsJson;
        	if(fbFriedIds.equalsIgnoreCase("")){
        		fbFriedIdsJson=new JSONArray();
        	}else{
        		fbFriedIdsJson=new JSONArray(fbFriedIds);
        	}
        	JSONObject jo=new JSONObject();
        	jo.put("fbid", fbId);
			fbFriedIdsJson.put(jo);
			Common.saveStringPrefrence("fbFriedIds", fbFriedIdsJson.toString(), ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}

    /**
     * Loads one of six bundled fonts by name, ignoring case, with Arial for any other name. Each
     * call creates a new Typeface from the assets, and a null name throws NullPointerException.
     */
    public static Typeface getTypeFace(String typeFaceString,Context ctx) {
        Typeface face;
        Log.i("Common fontFamily", "" + typeFaceString);
        if(typeFaceString.equalsIgnoreCase("Arial")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/Arial.ttf");
        } else if(typeFaceString.equalsIgnoreCase("AirstreamNF")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/AirstreamNF.ttf");
        } else if(typeFaceString.equalsIgnoreCase("Alex Brush")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/Alex Brush.ttf");
        } else if(typeFaceString.equalsIgnoreCase("GoodDog")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/GoodDog.otf");
        } else if(typeFaceString.equalsIgnoreCase("Mexcellent")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/Mexcellent.ttf");

        } else if(typeFaceString.equalsIgnoreCase("Myra 4F Caps")){
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/Myra 4F Caps.ttf");
        } else{
            face =Typeface.createFromAsset(ctx.getAssets(), "fonts/Arial.ttf");
        }
        return face;
    }

    /**
     * Reads the whole file into memory, reads only the image bounds, then decodes again with the
     * power-of-two sample size from calculateInSampleSize. It returns null if the file cannot be
     * opened or decoding fails.
     */
    public static Bitmap decodeSampledBitmapFromResource(Context context,
                                                         String filePath,
                                                         int reqWidth,
                                                         int reqHeight) {


        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteArr = new byte[0];
        byte[] buffer = new byte[1024];
        int len;
        int count = 0;
        if (is != null) {
            try {
                while ((len = is.read(buffer)) > -1) {
                    if (len != 0) {
                        // The buffer grows to twice the bytes needed so far: the first 1024-byte
                        // read makes it 2048, the second fits, and the third needs 3072 and grows
                        // it to 6144.
                        if (count + len > byteArr.length) {
                            byte[] newbuf = new byte[(count + len) * 2];
                            System.arraycopy(byteArr, 0, newbuf, 0, count);
                            byteArr = newbuf;
                        }

                        System.arraycopy(buffer, 0, byteArr, count, len);
                        count += len;
                    }
                }
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, which
                // calculateInSampleSize then reads.
                BitmapFactory.decodeByteArray(byteArr, 0, count, options);
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = false;

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;


                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                return BitmapFactory.decodeByteArray(byteArr, 0, count, options);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }


    /**
     * Loads the image bytes stored in the cards database for the current "templateId" preference
     * under the key ListOfCardsHandler.TRANSPARENT_URL[id], decodes them as ARGB_8888, and returns
     * null when no row exists. The handler is closed on every path, either in the finally or in
     * the else branch.
     */
    public static Bitmap decodeSampledBitmapFromResource1(Context context,
                                                          int id,
                                                          int reqWidth,
                                                          int reqHeight) {

        ListOfCardsHandler dbHandler= new ListOfCardsHandler(context);
        dbHandler.open();
        byte[] byteArr=dbHandler.getImage(Common.getPrefrenceValue("templateId", context),ListOfCardsHandler.TRANSPARENT_URL[id]);

        if (byteArr != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = false;

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;


                return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                dbHandler.close();
            }

        }else{
            dbHandler.close();
        }
        return null;

    }
    /**
     * Returns the largest power of two that still leaves both halved dimensions above the request.
     * For a 2000x1500 image with a 500x400 request: halfWidth is 1000 and halfHeight is 750, the
     * first check passes and the value becomes 2, and at 2 the height check 375 > 400 fails. The
     * result is 2, giving 1000x750. Images already within the request get 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
                                            int requiredWidth, int requiredHeight) {
        // Raw height and width of image on the SD Card
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;

        // We calculate the largest inSampleSize value that is a power of 2

        if (originalHeight > requiredHeight || originalWidth > requiredWidth) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;
            while ((halfHeight / inSampleSize) > requiredHeight
                    && (halfWidth / inSampleSize) > requiredWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Keeps the templates whose "relation" contains the given relation as a case-insensitive
     * substring, so "brother" matches "Brother, Friend". An empty relation matches every non-empty
     * value, and entries without a "relation" key are logged and skipped.
     */
    public static JSONArray getBirthDayCardsByRelation(JSONArray birthDayTemplates,String relation) {
    	JSONArray matchedArray=new JSONArray();
    	for(int i=0;i<birthDayTemplates.length();i++){
    		try {
    			JSONObject jo=birthDayTemplates.getJSONObject(i);
    			String FbFriendRelation=jo.getString("relation");
    			if (FbFriendRelation!=null&&!FbFriendRelation.equalsIgnoreCase("")&&FbFriendRelation.toLowerCase().contains(relation.toLowerCase())) {
    				matchedArray.put(jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		return matchedArray;
	}

    /**
     * Builds a MaskProperties from each entry of pageDetails[pageCount].maskImages in the
     * "templateObject" preference; pageCount is a zero-based page index. An empty preference gives
     * an empty list, and a failure partway returns the masks built so far.
     */
    public static ArrayList<MaskProperties> getMaskCoordinates(Context context,int pageCount) {
        ArrayList<MaskProperties> coordinatesArray=new ArrayList<MaskProperties>();
        try {
            String template=getPrefrenceValue("templateObject", context);
            System.out.println("getMaskCoordinates template  "+template);
            if (template!=null&&!template.equalsIgnoreCase("")) {
                JSONObject templateJsonObject = new JSONObject(template);
                JSONArray pageDetails=templateJsonObject.getJSONArray("pageDetails");
                System.out.println("pageDetails "+pageDetails);
                JSONObject pageObject=pageDetails.getJSONObject(pageCount);
                System.out.println("pageObject"+pageObject);
                JSONArray maskImages=pageObject.getJSONArray("maskImages");
                System.out.println("maskImages length "+maskImages.length());
                if (maskImages!=null&&maskImages.length()>0) {
                    for(int i=0;i<maskImages.length();i++){
                        MaskProperties maskObject=new MaskProperties(maskImages.getJSONObject(i));
                        coordinatesArray.add(maskObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinatesArray;
    }
    /**
     * Encodes the bitmap losslessly to PNG (the quality 0 is ignored for PNG), then runs the same
     * bounds pass and sampled decode as decodeSampledBitmapFromResource. The result is a new,
     * possibly downsampled copy, and the input bitmap is left as it was.
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Context context, Bitmap bitmap, int reqWidth, int reqHeight) {


        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        byte[] bitmapdata = bos.toByteArray();
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(bitmapdata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteArr = new byte[0];
        byte[] buffer = new byte[1024];
        int len;
        int count = 0;
        if (is != null) {
            try {
                while ((len = is.read(buffer)) > -1) {
                    if (len != 0) {
                        if (count + len > byteArr.length) {
                            byte[] newbuf = new byte[(count + len) * 2];
                            System.arraycopy(byteArr, 0, newbuf, 0, count);
                            byteArr = newbuf;
                        }

                        System.arraycopy(buffer, 0, byteArr, count, len);
                        count += len;
                    }
                }
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeByteArray(byteArr, 0, count, options);
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                System.out.println("options.inSampleSize" + options.inSampleSize);

                // Decode bitmap with inSampleSize set
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = false;

                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                return BitmapFactory.decodeByteArray(byteArr, 0, count, options);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;

    }

    /**
     * Returns a value in [min, max] with both ends included: for 1 and 6, nextInt(6) gives 0 to 5,
     * and adding 1 gives 1 to 6. If max is less than min, nextInt receives a bound of zero or less
     * and throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Slides the layout up by five of its own heights over 400 ms. fillAfter keeps it drawn at the
     * end position until the end callback clears the animation and pins it to the parent's top
     * with fixed pixel size params.
     */
    public static void SlideToAbove(final RelativeLayout relativeLayout) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -5.0f);
        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        relativeLayout.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                relativeLayout.clearAnimation();

                // New LayoutParams replace the old ones, so any rules or margins the layout had
                // before are dropped.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        relativeLayout.getWidth(), relativeLayout.getHeight());

                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeLayout.setLayoutParams(lp);
            }
        });
    }

    /**
     * Slides the footer down by 5.2 of its own heights over 400 ms. At the end it sets new params
     * with the current pixel size, a top margin equal to the layout's width, and alignment to the
     * parent's bottom.
     */
    public static void SlideToDown(final RelativeLayout rl_footer) {

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                5.2f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        rl_footer.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {


                rl_footer.clearAnimation();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        rl_footer.getWidth(), rl_footer.getHeight());
                lp.setMargins(0, rl_footer.getWidth(), 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_footer.setLayoutParams(lp);

            }
        });
    }


    /**
     * Picks a background for ViewGroups from the "theme" preference index: 0 gives sample3, 1
     * gives sample2, 2 gives sample1, and an empty preference counts as 2. Other numbers leave the
     * background unchanged, a non-numeric value throws NumberFormatException, and non-group views
     * are not touched.
     */
    public static void applyTheme(Context context, View v) {

        context.getResources().getStringArray(R.array.themeColor);
        String themeColor=getPrefrenceValue("theme", context);

        if (v instanceof ViewGroup) {
            if(themeColor.equalsIgnoreCase("")){
                themeColor="2";
            }
            int colorPosition = Integer.parseInt(themeColor);
            if (colorPosition ==0)
                v.setBackgroundResource(R.drawable.sample3);
            else if (colorPosition ==1)
                v.setBackgroundResource(R.drawable.sample2);
            else if (colorPosition ==2)
                v.setBackgroundResource(R.drawable.sample1);
        }
    }

    /**
     * Decodes in-memory image bytes as ARGB_8888 with the sampling options; any failure, including
     * a null array, is logged and returns null.
     */
    public static Bitmap decodeSampledBitmapFromResource1(Context context,
                                                          byte[] byteArr,
                                                          int reqWidth,
                                                          int reqHeight) {

        Bitmap result=null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            result=BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }
    /**
     * Stores each template id under key plus its index, such as "fav0", "fav1" and "fav2" for
     * three items, and the count under the single global key "favValue". Entries beyond a smaller
     * new count remain stored but are no longer read.
     */
    public static void saveArrayListPrefrence(String key, ArrayList<TempData> favtemp, Context context) {
        SharedPreferences fav_prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edit = fav_prefs.edit();

        for(int i=0;i<favtemp.size();i++){

            edit.putString(key+i,favtemp.get(i).getTemplate_id());
            edit.commit();
        }
            for(int i=0;i<favtemp.size();i++) {
                fav_prefs.getString(key + i, "");
            }
        saveIntPrefrence("favValue",favtemp.size(),context);
       }
    /**
     * Reads "favValue" entries starting at key plus 0; the count is shared by every key, so it
     * only matches lists saved with saveArrayListPrefrence under the same key. Each TempData
     * carries only a template id.
     */
    public static ArrayList<TempData> getPrefrenceArrayList(String key, Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<TempData> td= new ArrayList<TempData>();
        int l=getPrefrenceIntValue("favValue",context);
        for(int i=0;i<l;i++) {
            TempData t=new TempData();
            t.setTemplate_id(prefs.getString(key+i,""));
            td.add(t);
        }
        return td;
    }


    /**
     * Copies a file or directory tree, overwriting files that already exist. mkdir creates just
     * one level, so dest's parent must already exist; saveToDrafts creates it with mkdirs first. A
     * missing src is treated as a file and throws FileNotFoundException.
     */
    public static void copyFolder(File src, File dest) throws IOException{

        if(src.isDirectory()){

            //if directory not exists, create it
            if(!dest.exists()){
                dest.mkdir();
                System.out.println("Directory copied from "
                        + src + "  to " + dest);
            }

            //list all the directory contents
            String files[] = src.list();

            for (String file : files) {
                //construct the src and dest file structure
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                //recursive copy
                copyFolder(srcFile,destFile);
            }

        }else{
            //if file, then copy it
            //Use bytes stream to support all file types
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
            while ((length = in.read(buffer)) > 0){
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();

            System.out.println("File copied from " + src + " to " + dest);
        }
    }

    /**
     * Copies the file through NIO channels, overwriting dest; both channels are closed in the
     * finally even when the transfer throws.
     */
    public static void copyFiles(File source, File dest) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    /**
     * Builds the path of an image in the current template's custom folder: the unzipped path, then
     * zipName, then "/custom/", then imageName.
     */
    public static String getImagePath(String imageName,Activity activity){
        return SDCARD_PATH+SDCARD_UNZIPPED_PATH+getPrefrenceValue("zipName", activity)+CUSTOM_PATH+imageName;
    }

    /**
     * followUp selects what runs after login; context must be the activity type that branch
     * casts to.
     */
    public static void openFacebookSession(final Context context, final String followUp){
        // These static handles are used later by the me-request callback to save the profile into
        // "MyShared_Data".
        shared = context.getSharedPreferences("MyShared_Data",Context.MODE_PRIVATE);
        sharedPrefEditor = shared.edit();
        // All of these read permissions are requested in one login; the session opens for read
        // only.
        openActiveSession(context, true, Arrays.asList("email", "read_stream", "user_friends","user_birthday",
                "user_photos", "user_location", "read_friendlists", "user_relationships"), new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Runs on every state change, so the stored access token is refreshed, for example
                // after a token update, before the profile request below is made.
                onSessionStateChange(session, state, exception,context);
                // Both OPENED and OPENED_TOKEN_UPDATED count as opened, so each such callback
                // starts its own profile request and follow-up action.
                if(session.isOpened()){
                    Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {

                            if (user != null) {
                                // A user without an email property stores an empty email.
                                String email=user.getProperty("email") == null ? "" : user.getProperty("email").toString();
                                saveStringPrefrence("loginUserName", user.getFirstName(),context);
                                // The profile is stored in the default preferences as well as in
                                // "MyShared_Data", because different readers use different files.
                                saveStringPrefrence(Constants.fbID, user.getProperty("id").toString(), context);
                                sharedPrefEditor.putString("loginUserEmail",email);
                                sharedPrefEditor.putString("loginUserName",user.getFirstName());
                                sharedPrefEditor.putString("my_fb_id", user.getProperty("id").toString());
                                sharedPrefEditor.commit();
                                // The follow-up names are matched ignoring case. Each branch casts
                                // context to the activity that started it, and an unknown
                                // follow-up only saves the profile.
                                if(followUp.equalsIgnoreCase("hola_l")) {
                                    ((MainActivity) context).updateAsSessionState();
                                    Intent intent = new Intent(context, FriendsListActivity.class);
                                    context.startActivity(intent);
                                }else if(followUp.equalsIgnoreCase("logintext")) {
                                    ((MainActivity) context).updateAsSessionState();
                                }else if(followUp.equalsIgnoreCase("updatefrndlist")) {
                                    ((MainActivity) context).updateAsSessionState();
                                    ((MainActivity) context).new UpdateFriendList().execute();
                                }else if(followUp.equalsIgnoreCase("my_wall")){
                                    ((SharingActivity) context).publishFeedDialog(shared.getString("my_fb_id", ""));
                                }else if(followUp.equalsIgnoreCase("Recieved")||followUp.equalsIgnoreCase("Sent")){
                                    ((MessagesActivity)context).new GoToInbox().execute(new String[]{followUp});
                                }else if(followUp.equalsIgnoreCase("sharetoholafriends")){
                                    ((SharePageActivity)context).mShareToHolaFreind.updateHolaFriends((Activity)context);
                                }else if(followUp.equalsIgnoreCase("fb_list")){
                                    ((Fb_List)context).getFblist();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Always builds a new Session, not reusing the active one. SUPPRESS_SSO makes the SDK log in
     * through its web dialog instead of an installed Facebook app. With allowLoginUI true, as
     * openFacebookSession passes, the session is always made active and opened; null comes back
     * only when login UI is refused and no cached token was loaded.
     */
    private static Session openActiveSession(Context context, boolean allowLoginUI, List permissions,
                                             Session.StatusCallback callback) {
        openRequest = new Session.OpenRequest((Activity)context).setPermissions(permissions).setCallback(callback);

        Session session = new Session.Builder(context).build();
        openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
            Session.setActiveSession(session);
            session.openForRead(openRequest);
            return session;
        }
        return null;
    }
    private static enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    /**
     * Logs the login state, then copies the active session's token into "MyShared_Data" on every
     * change.
     */
    private static void onSessionStateChange(Session session, SessionState state, Exception exception,Context context) {

        if (state.isOpened()) {
            Log.i("TAG", "Logged in...");
        } else if (state.isClosed()) {
            Log.i("TAG", "Logged out...");
        }
        updateSharePreferences(context);
    }

    /**
     * Reads Session.getActiveSession rather than the callback's session; openActiveSession makes
     * the new session active before opening it, so both are the same object.
     */
    private static void updateSharePreferences(Context context) {

        shared = context.getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
        sharedPrefEditor = shared.edit();
        Session session = Session.getActiveSession();
        sharedPrefEditor.putString("access_token", session.getAccessToken());
        sharedPrefEditor.commit();
    }

    /**
     * Registers the Facebook login with the server. It posts the device id, token, email and time
     * zone to the "VCASURL" preference plus the user-details endpoint and stores the returned
     * "userId" and "notificationStatus". Status "500" shows the server's message in a dialog that
     * logs out on OK.
     */
    public static void getUserID(Context context){
        SharedPreferences shared = context.getSharedPreferences("MyShared_Data",Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = shared.edit();
        JSONObject json = new JSONObject();
        String post_url = Common.getPrefrenceValue("VCASURL", context)+"hola/getFacebookUserDetails";
        try {
            json.put("deviceId", getPrefrenceValue("GCMRegisterID", context));
            json.put("deviceType", "android");
            json.put("domain", "greetings.example");

            // org.json drops a key that is put with a null value, so a missing token or email is
            // left out of the request body rather than sent as null.
            json.put("accessToken", shared.getString("access_token", null));
            json.put("email", shared.getString("loginUserEmail", null));
            TimeZone tz = TimeZone.getDefault();
            String time_zone = tz.getID();
            json.put("timeZone",time_zone);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String post_responce = ReusableMethods.postRequest(post_url, json,context);
        try {
            JSONObject getting_json = new JSONObject(post_responce);
            if (getting_json
                    .has("statusCode")&&(getting_json
                    .getString("statusCode").equals("500"))) {
                getLogoutDialog("Update!",getting_json.getString("statusMessage"),context);
            }
            if (getting_json
                    .has("statusCode")&&(getting_json
                    .getString("statusCode").equals("false"))) {
                getAlertDialog("Server Timed Out", getting_json
                        .getString("statusCode"), context);
            }
            // "islogin" and "accountType" are set for any parsable response, even one without a
            // userId, after the alert in the else branch.
            if(!post_responce.equalsIgnoreCase("false")&&!post_responce.equalsIgnoreCase("")) {
                if (getting_json.has("userId")) {

                    String UserId = getting_json.getString("userId");
                    String notificationStatus = getting_json.getString("notificationStatus");

                    sharedPrefEditor.putString("notificationStatus", notificationStatus);
                    sharedPrefEditor.commit();

                    saveStringPrefrence("userId",UserId,context);
                } else {
                    getAlertDialog("Server Timed Out", getting_json
                            .getString("statusCode"), context);
                    Log.i("Login", "User not Authenticated");
                }
                saveStringPrefrence("islogin","true", context);
                saveStringPrefrence("accountType","facebook", context);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the separate "RemoveAds" file, so these values survive logout: clearingSharedPreference
     * blanks only named keys and clears four other files.
     */
    public static void saveRemoveAdsIntPrefrence(String key, int url,Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RemoveAds", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, url);
        edit.commit();
    }

    /**
     * Snapshots the template's working copy folder (zipName followed by "copy") into
     * drafts/<yyyyMMddHHmmss>/<zipName>. The timestamp is recorded in "lastsavedfile". Two saves
     * in the same second share a folder, and the second overwrites the first's files.
     */
    public static void saveToDrafts(Context context,int showtoast){
        File drafts = new File(DRAFTS_PATH + "/drafts");
        if (!drafts.exists())
            drafts.mkdirs();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = df.format(c.getTime());
        saveStringPrefrence("lastsavedfile", formattedDate, context);
        File f = new File(drafts.getAbsolutePath()+"/"+formattedDate);
        if (!f.exists())
            f.mkdirs();
        File source = new File(SDCARD_PATH +SDCARD_UNZIPPED_PATH+getPrefrenceValue("zipName", context)+"copy");

        File dest = new File(f.getAbsolutePath()+"/"+getPrefrenceValue("zipName", context));

        try {
            if (!dest.exists())
                dest.mkdirs();
            copyFolder(source, dest);
            // The toast is shown only when showtoast is 1, so callers can save quietly; a copy
            // failure shows no toast and is only logged.
            if(showtoast==1){
                Toast.makeText(context, "Card saved to Drafts successfully", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a key never saved in the "RemoveAds" file.
     */
    public static int getRemoveAdsPrefrenceIntValue(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RemoveAds", Context.MODE_PRIVATE);
        int value=prefs.getInt(key, 0);
        return value;
    }
}
