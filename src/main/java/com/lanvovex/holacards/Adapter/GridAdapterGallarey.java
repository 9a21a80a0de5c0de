/*
 * Shows a grid of gallery cards from a list of TempData, binding each cell's picture, date, name,
 * like count and comment count, and attaching touch handlers to the cell. Tapping the card checks
 * its URL with a HEAD request, writes the card's details into two SharedPreferences files and
 * opens RecommendationWebActivity. Tapping the comment icon writes similar details and opens
 * CommentActivity. Tapping the like icon runs Likecard, which posts the like and, on success,
 * updates the cell and rewrites the cached "prefGallery" JSON; a confirmed long press runs Spam,
 * which posts a report, removes the row from the list and from that cached JSON. Row positions
 * travel between binding and handlers through view tags, and the two preference editors carry
 * values from the handlers to the screens they open.
 */
package com.lanvovex.holacards.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lanvovex.holacards.Activity.CommentActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.RecommendationWebActivity;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.ReusableMethods.ReusableMethods;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridAdapterGallarey extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private AlertDialog.Builder builder1;
    private AlertDialog alert11;
    private ProgressDialog mProgressDialog;
    private SharedPreferences shared_preference;
    private SharedPreferences.Editor edit;
    /**
     * Editor for the "collections" file; its values are only written to disk when
     * collection_edit.commit() runs, so puts made before a commit are grouped together.
     */
    private SharedPreferences.Editor collection_edit;
    /**
     * The list is kept by reference, not copied, so the removal done by Spam also shrinks the list
     * the caller passed in.
     */
    private ArrayList<TempData> data;

    /**
     * Set only once in the constructor, so the date saved with a rewritten cache is the day this
     * adapter was built, not the day of the like or spam report.
     */
    private String deviceDate = null;


    public GridAdapterGallarey(Context context, ArrayList<TempData> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A fresh ImageLoader is built only to clear its cache, so each new adapter starts that
        // loader's cache empty.
        ImageLoader imageLoader = new ImageLoader(this.context);
        imageLoader.clearCache();
        // "MyShared_Data" holds user and chat values, while
        // "collections" holds the details of the selected card.
        shared_preference = context.getSharedPreferences("MyShared_Data", Context.MODE_PRIVATE);
        SharedPreferences shared_collection = context.getSharedPreferences("collections", Context.MODE_PRIVATE);
        collection_edit = shared_collection.edit();
        edit = shared_preference.edit();
        // Old chat_from and chat_date values are dropped on creation; the card and comment
        // handlers write them again before opening their screens.
        edit.remove("chat_from").commit();
        edit.remove("chat_date").commit();
        // Today's date is recorded, for example "2026-12-17". It is later saved as
        // "deviceDateGallery" next to each cached gallery update.
        deviceDate = String.format("%tF", Calendar.getInstance());
        notifyDataSetChanged();

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count follows the live list, so after Spam removes an entry and calls
        // notifyDataSetChanged the grid shows one cell fewer.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than the TempData, so callers must
        // index data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            ViewHolder holder;
            // Cells are reused: a new view is inflated and its child views looked up once, then
            // the ViewHolder kept in its tag is reused on later binds.
            if (convertView == null) {
                // Inflating with a null parent means the layout_* attributes on the layout's root
                // are not applied.
                convertView = inflater.inflate(R.layout.galeyadapter, null);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.toname = (TextView) convertView.findViewById(R.id.toname);
                holder.comment_count = (TextView) convertView.findViewById(R.id.commentcount);
                holder.like_count = (TextView) convertView.findViewById(R.id.likecount);
                holder.card_image = (ImageView) convertView.findViewById(R.id.card);
                holder.like_image = (ImageView) convertView.findViewById(R.id.likeimage);
                holder.comment_image = (ImageView) convertView.findViewById(R.id.commentimage);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A picture load is started only when the template URL contains "http"; for any other
            // value no load is started for this cell.
            if (data.get(position).getRec_templateUrl().contains("http")) {
                // The target size is a third of the grid's size less 50 pixels, for example a 1080
                // by 1800 grid gives 310 by 550.
                Picasso.with(context).load(data.get(position).getRec_templateUrl()).resize((parent.getWidth() / 3) - 50, (parent.getHeight() / 3) - 50).into(holder.card_image);
            }

            // This listener is replaced by the one set further down in the same bind, so the
            // adapter's own onClick does not receive these taps.
            holder.comment_image.setOnClickListener(this);
            holder.date.setText(data.get(position).getRec_createDateTime());
            holder.toname.setText(data.get(position).getRec_cardName());
            holder.like_count.setText(data.get(position).getRec_likes() + " Likes");
            holder.comment_count.setText(data.get(position).getRec_coment() + " Comments");
            // The card and comment icons carry the position as their plain tag, while the like
            // icon uses keyed tags: R.id.toname holds the position and R.id.like_count holds the
            // count TextView, so its handler can reach both.
            holder.card_image.setTag(position);
            holder.comment_image.setTag(position);
            holder.like_image.setTag(R.id.toname, position);
            holder.like_image.setTag(R.id.like_count, holder.like_count);
            holder.card_image.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    // The position is read back from the view's tag, which the bind just set, and
                    // this local hides the outer position.
                    final int position = Integer.parseInt(view.getTag().toString());
                    // Spam_Id is stored before the dialog appears; Spam later matches it against
                    // the cached JSON to drop the reported entry.
                    edit.putString("Spam_Id", data.get(position).getRec_id());
                    edit.commit();
                    builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage(R.string.SpamAlert);
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Connectivity is checked when OK is pressed, not when the
                                    // dialog opens.
                                    if (Common.isOnline(context)) {
                                        new Spam().execute(position);
                                    } else {
                                        Common.noNetConnection(context);
                                    }

                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    alert11 = builder1.create();
                    alert11.show();

                    return true;
                }
            });
            // The liked drawable is set when the status is not "no", and the unliked one otherwise,
            // so a recycled view never keeps another row's icon.
            if (!data.get(position).getRec_likedStatus().equals("no")) {
                holder.like_image.setImageResource(R.drawable.likenormal);
            } else {
                holder.like_image.setImageResource(R.drawable.selected);
            }
            // The comment count must be an integer string; otherwise parseInt throws, the outer
            // catch ends this bind, and the handlers below are not attached for this row.
            if (Integer.parseInt(data.get(position).getRec_coment()) > 0) {
                holder.comment_image.setImageResource(R.drawable.redchat);
            } else {
                holder.comment_image.setImageResource(R.drawable.comment);
            }
            // cardId --> GalleryId
            final String galleryId = data.get(position).getRec_id();
            final String commentCount = data.get(position).getRec_coment();
            // A per-gallery value is kept in preferences under the gallery id. When the server's
            // count is higher it is cleared, for example stored "3" and server "5" saves "". The
            // comparison is skipped if either value is null or empty.
            String storedCommentCount = Common.getPrefrenceValue(galleryId, context);
            if (commentCount != null && !commentCount.equalsIgnoreCase("") && storedCommentCount != null && !storedCommentCount.equalsIgnoreCase("")) {

                if (Integer.parseInt(commentCount) > Integer.parseInt(storedCommentCount)) {
                    Common.saveStringPrefrence(galleryId, "", context);
                }
            }
            holder.like_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("LikedCard---is" + Integer.parseInt(view.getTag(R.id.toname).toString()));
                    ImageView imageView = (ImageView) view;
                    // A like request is only sent when the row's status is "no"; any other status
                    // gives the toast instead.
                    if (data.get(Integer.parseInt(view.getTag(R.id.toname).toString())).getRec_likedStatus().equals("no")) {
                        TextView countView = (TextView) view.getTag(R.id.like_count);
                        // "cardId" must be saved before Likecard runs, because Likecard reads it
                        // both for the request body and to find the cached entry to rewrite.
                        Common.saveStringPrefrence("cardId", data.get(Integer.parseInt(view.getTag(R.id.toname).toString())).getRec_id(), context);
                        if (Common.isOnline(context)) {
                            // The parameter order is the icon, the position, then the count view;
                            // Likecard's doInBackground casts each by this index.
                            new Likecard().execute(imageView, Integer.parseInt(view.getTag(R.id.toname).toString()), countView);
                        } else {
                            Common.noNetConnection(context);
                        }


                    } else {
                        Toast.makeText(context, "You already liked this card", 3000).show();
                    }
                }
            });
            holder.card_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The same position set as the card's tag during this bind.
                    final int pos = Integer.parseInt(view.getTag().toString());
                    final String url = data.get(pos).getRec_cardURL();
                    // This does a HEAD request on a pool thread (the UI thread may not use the
                    // network) while the click waits for it, with redirects turned
                    // off for every HttpURLConnection in the process. The card opens only on an
                    // exact 200 response, so a redirect counts as "not available".
                    boolean exists = false;
                    try {
                        // get() blocks this click until the HEAD request finishes; if waiting
                        // throws, the catch leaves exists false and the "not available" toast is
                        // shown.
                        exists = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return cardExist(url);
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (exists) {
                        // Both editors are committed before startActivity, and commit writes
                        // synchronously, so the stored values are on disk before the next screen
                        // starts.
                        collection_edit.putString("CardUrl", data.get(pos).getRec_cardURL());
                        collection_edit.putString("callid", data.get(pos).getRec_templateUrl());
                        Common.saveStringPrefrence("cardId", data.get(pos).getRec_id(), context);
                        edit.putString("cardOwnerId", data.get(pos).getMycard_OwnerId());
                        collection_edit.putString("likedStatus", data.get(pos).getRec_likedStatus());
                        collection_edit.putString("likecount", data.get(pos).getRec_likes());
                        collection_edit.putString("cover", data.get(pos).getCover_url());
                        collection_edit.commit();
                        edit.putString("chat_from", data.get(pos).getRec_cardName());
                        edit.putString("chat_date", data.get(pos).getRec_createDateTime());
                        edit.putString("Iam", "Gallery");
                        edit.commit();
                        Intent i = new Intent(context, RecommendationWebActivity.class);
                        // The extras repeat the liked status and counts from the current list item
                        // alongside the id.
                        i.putExtra("classFrom", "gallery");
                        i.putExtra("collectionId", data.get(pos).getRec_id());
                        i.putExtra("likedStatus", data.get(pos).getRec_likedStatus());
                        i.putExtra("likeCount", data.get(pos).getRec_likes());
                        i.putExtra("commentCount", data.get(pos).getRec_coment());
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.cardnotavailable), 1000).show();
                    }
                }
            });
            holder.comment_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // pos comes from the tag while several lines use the captured position; both
                    // hold the same row, because the tag and this listener are set in the same
                    // bind.
                    int pos = Integer.parseInt(v.getTag().toString());
                    if (Common.isOnline(context)) {
                        collection_edit.putString("callid", data.get(position).getRec_templateUrl());
                        Common.saveStringPrefrence("cardId", data.get(pos).getRec_id(), context);
                        collection_edit.commit();
                        edit.putString("cardOwnerId", data.get(position).getMycard_OwnerId());
                        edit.putString("chat_from", data.get(position).getRec_cardName());
                        edit.putString("comments", data.get(pos).getRec_coment());
                        edit.putString("chat_date", data.get(position).getRec_createDateTime());
                        edit.putString("Iam", "Gallery");
                        edit.commit();

                        // The comment screen is only opened when online; otherwise nothing is
                        // stored and the no-network message is shown.
                        Intent intent = new Intent(context, CommentActivity.class);
                        context.startActivity(intent);
                    } else {
                        Common.noNetConnection(context);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The dialog is indeterminate and cannot be cancelled by the user, so it stays until
     * dismissProgress runs.
     */
    protected void showProgress(String message) {
        mProgressDialog = CustomProgressDialog.getDialog(context, "");
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Dismissing is skipped when the dialog is missing, hidden or has no window, and an
     * IllegalArgumentException from dismiss is ignored; the reference is cleared in every case so
     * the next showProgress makes a new dialog.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && mProgressDialog.getWindow() != null) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException ie) {

            }
        }
        mProgressDialog = null;
    }

    /**
     * Sends one like for a row: the progress dialog is shown on the UI thread, the request is
     * posted in the background, and the reply updates the icon, the count text and the cached
     * gallery JSON on the UI thread.
     */
    class Likecard extends AsyncTask<Object, Void, Void> {
        String post_url, post_responce;
        ImageView likeImage;
        TextView countView1;
        JSONObject jobj, gallery_obj, gellery_obj1;
        JSONObject Delete_Responce_Json;
        int position;
        Intent intent;
        String update_share = null;


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            jobj = null;
            gallery_obj = null;
            gellery_obj1 = null;
            // Runs on the UI thread before doInBackground, so the progress dialog is visible while
            // the request is pending.
            showProgress("Updating your like status...");
        }

        @Override
        protected Void doInBackground(Object... params) {

            try {
                likeImage = (ImageView) params[0];
                countView1 = (TextView) params[2];
                // The boxed Integer passed by execute is unboxed by this cast.
                position = (int) params[1];
                JSONObject json = new JSONObject();
                // The endpoint is built from the base URL stored in the "HOLAURL" preference.
                post_url = Common.getPrefrenceValue("HOLAURL", context) + "scripts/collection_master_service.php";
                json.put("action", "incrementLikeCount");
                json.put("collectionId", Common.getPrefrenceValue("cardId", context));
                json.put("likedBy", Common.getPrefrenceValue("loginUserName", context));
                json.put("email", shared_preference.getString("my_fb_id", ""));
                // The body sends cardType "own" when the row's owner id equals the stored userId;
                // otherwise it sends "notOwn" together with the owner's id.
                if (data.get(Integer.parseInt(params[1].toString())).getMycard_OwnerId().equals(Common.getPrefrenceValue("userId", context))) {
                    json.put("cardType", "own");
                } else {
                    json.put("cardType", "notOwn");
                    json.put("cardOwnerId", data.get(Integer.parseInt(params[1].toString())).getMycard_OwnerId());
                }
                json.put("contactNo", "");
                // The reply text is kept in a field for onPostExecute; any exception before this
                // line leaves it unset.
                post_responce = ReusableMethods.postRequest(post_url, json, context);
                System.out.println("Responce" + post_responce);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is closed before parsing, so it also closes when the reply
            // cannot be read.
            dismissProgress();

            try {

                // If the reply is missing or is not JSON with a "result" object, the constructor
                // or lookup throws and the outer catch only logs it, leaving the icon and count
                // unchanged.
                JSONObject statusresult = new JSONObject(post_responce).getJSONObject("result");
                if (statusresult.has("status")) {
                    if (statusresult.getString("status").equalsIgnoreCase("true")) {
                        likeImage.setImageResource(R.drawable.likenormal);
                        // The shown count is the list item's likes plus one, for example "7"
                        // becomes "8"; the TempData item itself is not changed, so a later bind
                        // shows the stored values again.
                        int count = Integer.parseInt(data.get(position).getRec_likes());
                        countView1.setText("" + (count + 1));
                        // The cached gallery list lives as a JSON string under "prefGallery"; it
                        // is only rewritten when its statusCode is "200".
                        update_share = Common.getPrefrenceValue("prefGallery", context);
                        System.out.println("UpdateShare 000" + update_share);
                        try {
                            JSONObject jo = new JSONObject(update_share);
                            if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                JSONArray rec_jsonarray = jo.getJSONObject("galleries").getJSONArray("gallery");
                                gallery_obj = new JSONObject();
                                gellery_obj1 = new JSONObject();
                                JSONArray json_array = new JSONArray();
                                if (rec_jsonarray.length() > 0) {
                                    // Every entry is rebuilt field by field; if any entry lacks
                                    // one of these keys, getString throws and the inner catch
                                    // drops the whole rewrite, leaving the cache as it was.
                                    for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                                        System.out.println("UpdateShare 111" + rec_jsonarray);
                                        jobj = new JSONObject();
                                        jobj.put("galleryId", rec_jsonarray.getJSONObject(i).getString("galleryId"));
                                        // Only the entry matching the liked card is rewritten. If
                                        // that entry's likedStatus is already not "no", its
                                        // likeCount and likedStatus are copied as they are, as
                                        // for every other entry.
                                        if (rec_jsonarray.getJSONObject(i).getString("galleryId").equals(Common.getPrefrenceValue("cardId", context)) && rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")) {
                                            if (rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")) {
                                                System.out.println("UpdateShare 222" + rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                                // For example a cached likeCount of "4" is saved as
                                                // "5", with likedStatus set to "yes".
                                                int like_count = Integer.parseInt(rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                                jobj.put("likeCount", "" + (like_count + 1));
                                                jobj.put("likedStatus", "yes");
                                            }
                                        } else {
                                            jobj.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                            jobj.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));
                                        }

                                        jobj.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
                                        jobj.put("createDateTime", rec_jsonarray.getJSONObject(i).getString("createDateTime"));
                                        jobj.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
                                        jobj.put("designedBy", rec_jsonarray.getJSONObject(i).getString("designedBy"));
                                        jobj.put("cardOwnerId", rec_jsonarray.getJSONObject(i).getString("cardOwnerId"));
                                        jobj.put("templateUrl", rec_jsonarray.getJSONObject(i).getString("templateUrl"));
                                        jobj.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
                                        jobj.put("commentCount", rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                        jobj.put("mailSubject", rec_jsonarray.getJSONObject(i).getString("mailSubject"));
                                        json_array.put(jobj);
                                    }
                                }
                                // The result has the shape
                                // {"galleries":{"gallery":[...]},"statusCode":"200"}; any other
                                // top-level keys of the old cached object are not carried over.
                                gallery_obj.put("gallery", json_array);
                                gellery_obj1.put("galleries", gallery_obj);
                                gellery_obj1.put("statusCode", "200");
                                String Update_pref = gellery_obj1.toString();
                                System.out.println("Update" + Update_pref);
                                Common.saveStringPrefrence("prefGallery", Update_pref, context);
                                Common.saveStringPrefrence("deviceDateGallery", String.valueOf(deviceDate), context);
                            }
                        } catch (Exception e) {

                        }
                        // Setting a click listener makes a view clickable again, so this lasts
                        // only until the cell is bound again.
                        likeImage.setClickable(false);
                    } else if (statusresult.getString("status").equalsIgnoreCase("liked")) {

                        countView1.setText((Integer.parseInt(data.get(position).getRec_likes()) + 1) + "");
                        likeImage.setImageResource(R.drawable.likenormal);
                        likeImage.setClickable(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getCardsCount(int i) {

    }

    /**
     * Holds a cell's child views so that binding a reused cell does not look them up again.
     */
    public static class ViewHolder {
        TextView date, toname, like_count, comment_count;
        ImageView card_image, like_image, comment_image;
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Returns true only when a HEAD request gets exactly 200; any other code, such as 301 or 404,
     * and any exception while connecting give false.
     */
    private boolean cardExist(String url) {
        boolean status = false;
        try {
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Reports one row as spam and, on success, removes it from the list, the grid and the cached
     * gallery JSON.
     */
    class Spam extends AsyncTask<Integer, Void, Void> {
        JSONObject jsonobj, gallery_obj, gallery_obj1, job;
        String update_share;
        JSONArray json_array;
        int position = 0;
        String spamResponce = null;
        JSONObject spamResponceJson = null;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            gallery_obj1 = null;

        }

        @Override
        protected Void doInBackground(Integer... params) {
            // The row index captured at the long press; the later removal uses this same index.
            position = params[0];
            try {
                jsonobj = new JSONObject();
                // The report sends the row's id as collectionId along with the stored userId and
                // fbId.
                jsonobj.put("action", "addSpamDetails");
                jsonobj.put("collectionId", data.get(position).getRec_id());
                jsonobj.put("userId", Common.getPrefrenceValue("userId", context));
                jsonobj.put("fbId", shared_preference.getString("my_fb_id", ""));
                spamResponce = ReusableMethods.postRequest(Common.getPrefrenceValue("HOLAURL", context) + "scripts/mobile_card_master_service.php", jsonobj, context);
                System.out.println("spamresponce" + spamResponce);
            } catch (Exception e) {

            }
            // Any exception before the post returns leaves spamResponce null, so onPostExecute
            // shows the "Timed Out" dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (spamResponce == null) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Timed Out");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else {
                try {
                    spamResponceJson = new JSONObject(spamResponce);
                    // A statusCode of "500" shows the server's statusMessage, and "false" shows
                    // the timed-out text; any other reply is expected to carry a "result" object.
                    if (spamResponceJson.has("statusCode") && spamResponceJson.getString("statusCode").equals("500")) {
                        Common.getAlertDialog("Update!", spamResponceJson.getString("statusMessage"), context);
                    } else {
                        if (spamResponceJson.has("statusCode") && spamResponceJson.getString("statusCode").equals("false")) {
                            Common.getAlertDialog("Server Timed out", context.getString(R.string.Falseresponce), context);
                        } else {
                            JSONObject result_objct = spamResponceJson.getJSONObject("result");
                            if (result_objct.has("status") && result_objct.getString("status").equalsIgnoreCase("true")) {
                                Toast.makeText(context, "Selected Card Marked as Spam", 2000).show();
                                // The row at the captured index is removed and the grid redrawn
                                // before the cache is rewritten, so the grid changes even if the
                                // cache step then throws.
                                data.remove(position);
                                notifyDataSetChanged();
                                getCardsCount(getCount());
                                // The cached "prefGallery" string is parsed again; a missing or
                                // invalid value makes the constructor throw and the empty catch
                                // skips the cache rewrite.
                                update_share = Common.getPrefrenceValue("prefGallery", context);
                                JSONObject jo = new JSONObject(update_share);
                                if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                    JSONArray rec_jsonarray = jo.getJSONObject("galleries").getJSONArray("gallery");
                                    gallery_obj = new JSONObject();
                                    gallery_obj1 = new JSONObject();
                                    json_array = new JSONArray();
                                    if (rec_jsonarray.length() > 0) {
                                        for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                                            job = new JSONObject();
                                            job.put("galleryId", rec_jsonarray.getJSONObject(i).getString("galleryId"));
                                            job.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                            job.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));
                                            job.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
                                            job.put("createDateTime", rec_jsonarray.getJSONObject(i).getString("createDateTime"));
                                            job.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
                                            job.put("designedBy", rec_jsonarray.getJSONObject(i).getString("designedBy"));
                                            job.put("cardOwnerId", rec_jsonarray.getJSONObject(i).getString("cardOwnerId"));
                                            job.put("templateUrl", rec_jsonarray.getJSONObject(i).getString("templateUrl"));
                                            job.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
                                            job.put("commentCount", rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                            job.put("mailSubject", rec_jsonarray.getJSONObject(i).getString("mailSubject"));

                                            // Every entry is copied except the one whose galleryId
                                            // equals the Spam_Id saved at the long press; with
                                            // that id stored as "3", the entry with galleryId "3"
                                            // is left out.
                                            if (!rec_jsonarray.getJSONObject(i).getString("galleryId").equals(shared_preference.getString("Spam_Id", ""))) {
                                                json_array.put(job);
                                            }


                                        }
                                    }
                                    gallery_obj.put("gallery", json_array);
                                    gallery_obj1.put("galleries", gallery_obj);
                                    gallery_obj1.put("statusCode", "200");
                                    String Update_pref = gallery_obj1.toString();
                                    System.out.println("Update" + Update_pref);
                                    Common.saveStringPrefrence("prefGallery", Update_pref, context);
                                    // The adapter's creation date is stored next to the rewritten
                                    // cache, in the same way Likecard stores it.
                                    Common.saveStringPrefrence("deviceDateGallery", String.valueOf(deviceDate), context);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

}
