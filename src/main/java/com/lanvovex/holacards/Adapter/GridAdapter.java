/*
 * Shows a grid of the user's cards and handles every tap on a cell. Each cell shows the card
 * image, the recipient name, the date, the like and comment counts, and the viewed and
 * public/private icons. Tapping a card or its comment icon writes the card's details into
 * SharedPreferences keys and then starts the next screen, which is how that screen learns which
 * card to use. A long press deletes the card, the like icon posts a like, and the privacy icon
 * switches between public and private; each of these runs as a nested AsyncTask. After a like or a
 * delete succeeds, the cached card list JSON stored under "prefMyCards" is rebuilt so it matches
 * the server. All three tasks share one progress dialog field and read from the same list the grid
 * shows.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the grid's adapter and as the click listener for every comment icon. Comment-icon
 * clicks come to onClick below, which picks its action by view id; the other icons get their own
 * anonymous listeners in getView.
 */
public class GridAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Editor for the "shared-pref" file. The delete dialog's OK handler writes "Del_ColectionId"
     * and "position" through it, and DeleteCard reads both back later, so the two keys carry the
     * delete request from the dialog to the task.
     */
    private SharedPreferences.Editor share_edit;
    private SharedPreferences shared_pref;
    private android.app.AlertDialog.Builder builder1;
    private android.app.AlertDialog alert11;
    /**
     * Position of the most recently long-pressed card. The OK handler reads this field when OK is
     * clicked, not when the dialog opens, so it always holds the position from the last long
     * press.
     */
    private int cursr_pos = 0;
    /**
     * Target share type ("public" or "private") worked out by the privacy-icon handler just before
     * ShowType starts. ShowType uses it only in its progress message. If no cached card matches,
     * it keeps its previous value, which starts as empty.
     */
    private String statuschange = "";

    LayoutInflater inflater;
    private ArrayList<TempData> data;
    int deleteItem_at_Position = 0;
    private ImageLoader imageLoader;
    int count = 0;
    /**
     * Preferences file "MyShared_Data", which holds the keys that pass a card's details to
     * RecommendationWebActivity and CommentActivity.
     */
    private SharedPreferences shared_preference;
    private SharedPreferences.Editor editor_preference;
    /**
     * Editor for the "shred" file. Likecard writes the rebuilt received-cards array through it
     * under "Reciveddata".
     */
    private SharedPreferences.Editor editor_data;
    private Context context;
    /**
     * One dialog reference shared by Likecard, DeleteCard and ShowType. showProgress overwrites it
     * and dismissProgress sets it back to null, so only the most recently shown dialog can be
     * dismissed.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The adapter keeps the caller's list itself rather than a copy, so DeleteCard's data.remove
     * also removes the card from the list the caller holds.
     */
    public GridAdapter(Context ctx, ArrayList<TempData> hScrollList_data) {
        context = ctx;
        data = hScrollList_data;
        // Lazy Loader for images
        imageLoader = new ImageLoader(context);
        imageLoader.clearCache();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences sharedpreference_data = context.getSharedPreferences(
                "shred", Context.MODE_PRIVATE);
        editor_data = sharedpreference_data.edit();
        shared_preference = context.getSharedPreferences("MyShared_Data",
                Context.MODE_PRIVATE);
        shared_pref = context.getSharedPreferences("shared-pref",
                Context.MODE_PRIVATE);
        editor_preference = shared_preference.edit();
        // Clears the per-card handoff keys left by an earlier screen. Each key is written again by
        // a click handler before the next activity starts. Every remove is committed on its own.
        editor_preference.remove("Mycard_Collection_id").commit();
        editor_preference.remove("reciptimage").commit();
        editor_preference.remove("chat_from").commit();
        editor_preference.remove("chat_date").commit();
        editor_preference.remove("Iam").commit();
        share_edit = shared_pref.edit();
        share_edit.remove("Cardbox").commit();
        // Reads "DeleteItem" from the "shared-pref" file, using 0 when the key is missing.
        deleteItem_at_Position = shared_pref.getInt("DeleteItem", 0);
    }

    public int getCount() {
        // One grid cell per TempData entry. An empty list gives an empty grid.
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the TempData entry, so a caller of getItem gets back an
        // index into the list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a new cell is inflated only when there is no view to recycle.
     * Every icon, text and tag is then set again for this position, because a recycled view still
     * carries the previous card's state. Any exception inside the body is printed, and the view is
     * returned with only the steps that ran before the error applied.
     */
    public View getView(final int position, View view, final ViewGroup parent) {
        try {
            ViewHolder viewholder = null;
            if (view == null) {
                // The cell layout is inflated with no parent. The holder is stored in the view's
                // tag so a recycled view can skip the findViewById lookups.
                view = inflater.inflate(R.layout.mycard, null);
                viewholder = new ViewHolder();
                viewholder.gridParent = (RelativeLayout) view
                        .findViewById(R.id.gridParent);
                viewholder.date = (TextView) view.findViewById(R.id.date);
                viewholder.toname = (TextView) view.findViewById(R.id.toname);
                viewholder.comment_count = (TextView) view.findViewById(R.id.commentcount);
                viewholder.like_count = (TextView) view.findViewById(R.id.likecount);
                viewholder.facebookimage = (ImageView) view.findViewById(R.id.toimage);
                viewholder.card_image = (ImageView) view.findViewById(R.id.card);
                viewholder.like_image = (ImageView) view.findViewById(R.id.likeimage);
                viewholder.comment_image = (ImageView) view.findViewById(R.id.commentimage);
                viewholder.viwed_card = (ImageView) view.findViewById(R.id.viewdcard);
                viewholder.public_private = (ImageView) view.findViewById(R.id.public_private);
                view.setTag(viewholder);
            } else {

                viewholder = (ViewHolder) view.getTag();
            }
            // The choice comes from the TempData singleton's card status, which is the same for
            // every cell, not from the item. When it is "recived", the privacy icon is hidden and
            // the rev* eye icons are used. In every other case, the plain eye icons are used. In
            // both cases, a viewed value of "no" picks the first icon of the pair.
            if (TempData.getInstance().getCard_status().equals("recived")) {
                viewholder.public_private.setVisibility(View.GONE);
                if (data.get(position).getCard_Viewd().equals("no")) {
                    viewholder.viwed_card.setImageResource(R.drawable.reveye);
                } else {
                    viewholder.viwed_card.setImageResource(R.drawable.revnoeye);

                }
            } else {
                if (data.get(position).getCard_Viewd().equals("no")) {
                    viewholder.viwed_card.setImageResource(R.drawable.eye);
                } else {
                    viewholder.viwed_card.setImageResource(R.drawable.noeye);
                }
            }
            // A null share type, or any value other than "private" (compared ignoring case), shows
            // the unlocked icon.
            if (data.get(position).getCardSharingType() != null && data.get(position).getCardSharingType().equalsIgnoreCase("private")) {
                viewholder.public_private.setImageResource(R.drawable.privacy);
            } else {
                viewholder.public_private.setImageResource(R.drawable.unlocked);
            }
            System.out.println("WIDTH" + parent.getWidth());
            System.out.println("HEIGHT" + parent.getHeight());
            // The thumbnail is resized to a third of the grid's width and height, minus 50 pixels
            // from each. For example, a 1080 x 1500 grid gives 1080/3 - 50 = 310 by 1500/3 - 50 =
            // 450. A template URL without "http" in it loads nothing, so a recycled view keeps the
            // image it had before.
            if (data.get(position).getTemplate_url().contains("http")) {
                Picasso.with(context)
                        .load(data.get(position).getTemplate_url())
                        .resize(parent.getWidth() / 3 - 50,
                                parent.getHeight() / 3 - 50)
                        .into(viewholder.card_image);
            }
            viewholder.toname.setText(data.get(position).getSaved_Card_Name());
            viewholder.date.setText(data.get(position).getSaved_Created_Date());
            // The counts are shown as the raw strings from the item with a suffix added, for
            // example "4 Likes".
            viewholder.like_count.setText(data.get(position).getLike_count()
                    + " Likes");
            viewholder.comment_count.setText(data.get(position)
                    .getComment_count() + " Comments");
            // Each tag holds the cell's position, so the shared and anonymous listeners can find
            // the item at click time. The tag is what they read, not the position captured when
            // the cell was bound.
            viewholder.card_image.setTag(position);
            // The comment icon uses the adapter itself as its listener; see onClick, which reads
            // the position from this tag.
            viewholder.comment_image.setOnClickListener(this);
            viewholder.comment_image.setTag(position);
            // The keyed tags use resource ids as keys, which setTag(int, Object) requires.
            // R.id.toname stores the position and R.id.like_count stores this cell's count
            // TextView, so Likecard can update the count on screen.
            viewholder.like_image.setTag(R.id.toname, position);
            viewholder.like_image.setTag(R.id.like_count, viewholder.like_count);
            viewholder.public_private.setTag(position);

            // Profile pictures go through ImageLoader rather than Picasso, and only for URLs that
            // contain "http".
            if (data.get(position).getFbImageUrl().contains("http")) {
                imageLoader.DisplayImage(data.get(position).getFbImageUrl(),
                        viewholder.facebookimage);
            }
            // A liked status of "no" shows the selected drawable; any other value shows
            // likenormal.
            if (data.get(position).getLikedStatus().equals("no")) {
                viewholder.like_image.setImageResource(R.drawable.selected);
            } else {
                viewholder.like_image.setImageResource(R.drawable.likenormal);
            }

            // Privacy toggle. It finds the card's current shareType in the cached prefMyCards
            // JSON, sets statuschange to the opposite value, and starts ShowType. Any exception,
            // such as missing or malformed cached JSON, is swallowed before execute runs, so no
            // request is sent.
            viewholder.public_private.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    final ImageView statusimage = (ImageView) v;
                    // This local position hides the outer one; the tag gives the position this
                    // recycled view is bound to at click time.
                    final int position = Integer.parseInt(v.getTag().toString());
                    // The card id is stored before the lookup, so it is written even if the JSON
                    // below cannot be parsed.
                    editor_preference.putString("Mycard_Collection_id", data.get(position).getSaved_Card_id()).commit();
                    try {
                        String update_pref = Common.getPrefrenceValue("prefMyCards", context);
                        JSONObject jo = new JSONObject(update_pref);
                        if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                            JSONObject like_updatejson = jo.getJSONObject("cards");
                            JSONArray rec_jsonarray = like_updatejson.getJSONArray("savedCards");
                            if (rec_jsonarray.length() > 0) {
                                for (int i = 0; i < rec_jsonarray.length(); i++) {
                                    // Cards are matched by id. If several cached entries share the
                                    // id, the last one decides statuschange.
                                    if (data.get(position).getSaved_Card_id().equals(rec_jsonarray.getJSONObject(i).getString("cardId"))) {
                                        if (rec_jsonarray.getJSONObject(i).getString("shareType").equals("private")) {
                                            statuschange = "public";
                                        } else {
                                            statuschange = "private";
                                        }
                                    }
                                }

                            }
                        }
                        // The argument order is fixed: ShowType casts params[0] to Integer and
                        // params[1] to ImageView.
                        new ShowType().execute(position, statusimage);

                    } catch (Exception e) {
                    }
                }
            });

            // Like handler. It stores the card id under "Mycard_Collection_id" first, because
            // Likecard.onPostExecute compares cached cards against that key to find the one whose
            // like count it increments.
            viewholder.like_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editor_preference
                            .putString("Mycard_Collection_id",
                                    data.get(Integer.parseInt(v.getTag(R.id.toname).toString())).
                                            getSaved_Card_id()).commit();
                    ImageView likeImage = (ImageView) v;
                    // Only a card whose liked status is "no" starts a request. A card already
                    // liked just shows a toast. When the device is offline, Common.noNetConnection
                    // is called instead.
                    if (data.get(Integer.parseInt(v.getTag(R.id.toname).toString()))
                            .getLikedStatus().equals("no")) {
                        TextView countView = (TextView) v.getTag(R.id.like_count);
                        if (Common.isOnline(context)) {
                            // The argument order is fixed: Likecard casts params[0] to ImageView,
                            // params[1] to Integer and params[2] to TextView.
                            new Likecard().execute(likeImage, Integer.parseInt(v
                                            .getTag(R.id.toname).toString()),
                                    countView);
                        } else {
                            Common.noNetConnection(context);
                        }
                    } else {
                        Toast.makeText(context, "You already liked this card",
                                3000).show();
                    }
                }
            });
            // The comment count last stored for a card is kept in preferences under the card's id.
            // When the server count is higher, the stored value is cleared. For example, a server
            // count "5" against a stored "3" sets the stored value to "". The comparison runs only
            // when both strings are non-null and non-empty.
            String cardId = data.get(position).getSaved_Card_id();
            String commentCount = data.get(position).getComment_count();
            String storedCommentCount = Common.getPrefrenceValue(cardId, context);
            if (commentCount != null && !(commentCount.equalsIgnoreCase("")) && storedCommentCount != null && !(storedCommentCount.equalsIgnoreCase(""))) {
                if (Integer.parseInt(commentCount) > Integer.parseInt(storedCommentCount)) {
                    Common.saveStringPrefrence(cardId, "", context);
                }
            }
            // The count must parse as an integer at this point. Any value above 0 shows the red
            // chat icon, and 0 shows the plain comment icon.
            if (Integer.parseInt(commentCount) > 0) {
                viewholder.comment_image.setImageResource(R.drawable.redchat);
            } else {
                viewholder.comment_image.setImageResource(R.drawable.comment);
            }

            // Long-press delete. Returning true consumes the long press, so the click listener
            // below does not also open the card. The dialog reads the card through cursr_pos, not
            // through a value captured here.
            viewholder.card_image
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            cursr_pos = Integer.parseInt(v.getTag().toString());
                            builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(R.string.delete_card);
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Both values are committed before DeleteCard starts.
                                            // Its doInBackground sends "Del_ColectionId", and its
                                            // onPostExecute removes the list entry at "position".
                                            share_edit
                                                    .putString(
                                                            "Del_ColectionId",
                                                            data.get(cursr_pos)
                                                                    .getSaved_Card_id())
                                                    .commit();
                                            share_edit
                                                    .putInt("position", cursr_pos)
                                                    .commit();
                                            // When the device is offline, the id and position just
                                            // written stay in preferences, but no request is sent
                                            // and the list is unchanged.
                                            if (Common.isOnline(context)) {
                                                new DeleteCard().execute();
                                            } else {
                                                Common.noNetConnection(context);
                                            }

                                        }
                                    });

                            builder1.setNegativeButton(
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            alert11 = builder1.create();
                            alert11.show();

                            return true;
                        }
                    });
            // Opening a card first sends a HEAD request to its template URL, on a pool thread (the UI
            // thread may not use the network) while the tap waits for it. Only a 200 response
            // goes on to store the card's details and start RecommendationWebActivity. Any other
            // result shows the "card not available" toast.
            viewholder.card_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position comes from the tag, so a recycled view opens the card it is
                    // currently showing.
                    int pos = Integer.parseInt(v.getTag().toString());
                    final String url = data.get(pos).getTemplate_url();
                    try {
                        Boolean check = new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return cardExist(url);
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                        // check is true only when cardExist saw HTTP 200.
                        if (check) {
                            // These keys in "MyShared_Data" pass the opened card to
                            // RecommendationWebActivity, and each is committed on its own. If an
                            // exception is thrown further down, the keys already written stay, but
                            // the activity is not started.
                            editor_preference
                                    .putString("cardurl",
                                            data.get(pos).getSaved_Card_Url())
                                    .commit();
                            editor_preference
                                    .putString("cover_url",
                                            data.get(pos).getMy_cover_url())
                                    .commit();
                            editor_preference
                                    .putString("templte_url",
                                            data.get(pos).getMy_template_url()).commit();
                            editor_preference
                                    .putString("likedstatus",
                                            data.get(pos).getLikedStatus())
                                    .commit();
                            editor_preference
                                    .putString("Mycard_Collection_id",
                                            data.get(pos).getSaved_Card_id())
                                    .commit();

                            // Copies the card's shareType from the cached prefMyCards list into
                            // "sharedtype". If no cached card matches, the previous "sharedtype"
                            // value is left as it was. A cached statusCode other than "200" skips
                            // the lookup.
                            String updatejson = Common.getPrefrenceValue(
                                    "prefMyCards", context);
                            JSONObject jo = new JSONObject(updatejson);
                            if (jo.has("statusCode")
                                    && jo.getString("statusCode")
                                    .equalsIgnoreCase("200")) {
                                JSONObject like_updatejson = jo
                                        .getJSONObject("cards");
                                JSONArray rec_jsonarray = like_updatejson
                                        .getJSONArray("savedCards");
                                for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                                    if (rec_jsonarray.getJSONObject(i)
                                            .getString("cardId")
                                            .equals(data.get(pos)
                                                    .getSaved_Card_id())) {
                                        System.out
                                                .println("sharedType *****"
                                                        + rec_jsonarray
                                                        .getJSONObject(i)
                                                        .getString("shareType"));
                                        Common.saveStringPrefrence(
                                                "sharedtype",
                                                rec_jsonarray.getJSONObject(i)
                                                        .getString("shareType"),
                                                context);
                                    }
                                }
                            }
                            Common.saveStringPrefrence("cardId",
                                    data.get(pos).getSaved_Card_id(),
                                    context);
                            Common.saveStringPrefrence("mailSubject",
                                    data.get(pos).getMailSubject(), context);
                            // The owner id is stored only for received cards that have one.
                            // Otherwise "cardOwnerId" keeps whatever value it had before.
                            if (data.get(pos).getCard_Owner_Id() != null
                                    && TempData.getInstance().getCard_status()
                                    .equals("recived")) {
                                editor_preference.putString("cardOwnerId",
                                        data.get(pos).getCard_Owner_Id())
                                        .commit();
                            }
                            editor_preference
                                    .putString("reciptimage",
                                            data.get(pos).getTemplate_url()).commit();
                            editor_preference
                                    .putString("chat_from",
                                            data.get(pos).getSaved_Card_Name())
                                    .commit();
                            editor_preference
                                    .putString("likeCount",
                                            data.get(pos).getLike_count())
                                    .commit();
                            editor_preference
                                    .putString("chat_date",
                                            data.get(pos)
                                                    .getSaved_Created_Date())
                                    .commit();
                            // "Iam" is set to "MyCrads", the same value the comment path in
                            // onClick writes.
                            editor_preference.putString("Iam", "MyCrads")
                                    .commit();
                            editor_preference.putString("currentShareType", data.get(pos).getCardSharingType()).commit();
                            Intent intent = new Intent(context,
                                    RecommendationWebActivity.class);

                            // The extras repeat some of the preference values, for the screen that
                            // reads its input from the intent.
                            intent.putExtra("classFrom", "cardBox");
                            intent.putExtra("collectionId", data.get(pos)
                                    .getSaved_Card_id());
                            intent.putExtra("likedStatus", data.get(pos)
                                    .getLikedStatus());
                            intent.putExtra("likeCount", data.get(pos)
                                    .getLike_count());
                            intent.putExtra("commentCount", data.get(pos)
                                    .getComment_count());
                            context.startActivity(intent);

                        } else {
                            Toast.makeText(
                                    context,
                                    context.getResources().getString(
                                            R.string.cardnotavailable), 1000)
                                    .show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The dialog cannot be cancelled by the user. Each task calls this in onPreExecute and calls
     * dismissProgress first thing in onPostExecute, and those two calls are the only way it
     * closes.
     */
    protected void showProgress(String message) {
        mProgressDialog = CustomProgressDialog.getDialog(context, "");
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void dismissProgress() {
        // Dismisses only a dialog that is showing and still has a window. dismiss can still throw
        // IllegalArgumentException, which is caught and ignored. The reference is cleared either
        // way.
        if (mProgressDialog != null && mProgressDialog.isShowing() &&
                mProgressDialog.getWindow() != null) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        mProgressDialog = null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onClick(View v) {
        // Every view given this listener must carry its position as a plain tag. Only the comment
        // icon id is handled; any other id does nothing.
        int i = Integer.parseInt(v.getTag().toString());
        switch (v.getId()) {

            case R.id.commentimage:
                editor_preference.putString("templte_url",
                        data.get(i).getMy_template_url()).commit();
                // The owner id is stored here under "My_cardOwnerId", a different key from the
                // "cardOwnerId" written when a card is opened. As in that path, it is stored only
                // for received cards that have an owner.
                if (data.get(i).getCard_Owner_Id() != null && TempData.getInstance().getCard_status().equals("recived")) {
                    editor_preference.putString("My_cardOwnerId",
                            data.get(i).getCard_Owner_Id()).commit();
                }
                editor_preference.putString("reciptimage",
                        data.get(i).getTemplate_url()).commit();
                editor_preference.putString("chat_from",
                        data.get(i).getSaved_Card_Name()).commit();
                editor_preference.putString("chat_date",
                        data.get(i).getSaved_Created_Date()).commit();
                editor_preference.putString("Mycard_Collection_id", data.get(i)
                        .getSaved_Card_id()).commit();

                // The handoff keys are committed before CommentActivity starts so that it can read
                // them.
                editor_preference.putString("Iam", "MyCrads").commit();
                Intent intent = new Intent(context, CommentActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    public void getCardsCount(int count) {
    }

    /**
     * Holds the child views of one inflated cell. It is kept in the cell's tag so recycled cells
     * skip the lookups.
     */
    public static class ViewHolder {
        RelativeLayout gridParent;
        TextView date;
        ImageView card_image;
        ImageView facebookimage;
        TextView toname;
        TextView like_count;
        TextView comment_count;
        ImageView like_image;
        ImageView comment_image;
        ImageView viwed_card, public_private;

    }

    /**
     * Sends a HEAD request and returns true only for HTTP 200. setFollowRedirects(false) is a
     * static setting, so it applies to every HttpURLConnection created after it in the process. A
     * redirect such as 301 is therefore returned as is and gives false. A malformed URL or any I/O
     * error is printed and also gives false.
     */
    private boolean cardExist(String url) {
        boolean exist = false;
        try {
            URL u = new URL(url);
            HttpURLConnection.setFollowRedirects(false);

            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("HEAD");
            if ((con.getResponseCode() == HttpURLConnection.HTTP_OK)) {
                exist = true;
            } else {
                exist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Posts an incrementLikeCount request for one card. On a "true" reply, it marks the icon
     * liked, shows the count plus one, and rewrites the cached prefMyCards JSON with that card's
     * count and status updated. On a "liked" reply, it marks the icon liked and changes the count
     * only when it was 0.
     */
    class Likecard extends AsyncTask<Object, Void, Void> {
        String likeResponse;
        JSONObject jobj1;
        String post_url, update_pref;
        Intent i;
        JSONObject Delete_Responce_Json, json_status;
        JSONArray json_array1, json_array;

        ImageView likeImage1;
        int position;
        TextView countView1;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress("Updating your like status...");
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {
                likeImage1 = (ImageView) params[0];
                countView1 = (TextView) params[2];
                // params[1] is the Integer position; the collectionId line below reads the same
                // value again through toString.
                position = (Integer) params[1];
                JSONObject json = new JSONObject();
                post_url = Common.getPrefrenceValue("HOLAURL", context)
                        + "scripts/collection_master_service.php";
                json.put("action", "incrementLikeCount");
                json.put("collectionId", data.get(Integer.parseInt(params[1].toString())).getSaved_Card_id());
                // For received cards, cardType is "own" when the card's owner id equals the stored
                // "userId", and in that case the request also sends the user as cardOwnerId.
                // Otherwise it sends the card's owner and "notOwn". Saved cards always send "own"
                // with no owner id.
                if (TempData.getInstance().getCard_status().equals("recived")) {
                    if (data.get(position).getCard_Owner_Id().equals(Common.getPrefrenceValue("userId", context))) {
                        json.put("cardType", "own");
                        json.put("cardOwnerId", Common.getPrefrenceValue("userId", context));
                    } else {
                        json.put("cardOwnerId", data.get(position).getCard_Owner_Id());
                        json.put("cardType", "notOwn");

                    }

                } else {
                    json.put("cardType", "own");
                }
                json.put("likedBy", Common.getPrefrenceValue("loginUserName", context));
                // The "email" field is filled from the "my_fb_id" preference, or "" when that key
                // is missing.
                json.put("email", shared_preference.getString("my_fb_id", ""));
                json.put("contactNo", "");

                // If anything above throws, likeResponse stays null. onPostExecute then fails
                // to parse it, and the UI is left unchanged apart from the dismissed dialog.
                likeResponse = ReusableMethods.postRequest(post_url, json, context);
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
            dismissProgress();
            try {

                // A null or unparsable response throws here and is caught below. The dialog is
                // already dismissed, and the icon stays clickable.
                JSONObject json_data = new JSONObject(likeResponse);
                JSONObject statusresult = json_data.getJSONObject("result");
                if (statusresult.has("status")) {

                    if (statusresult.getString("status").equalsIgnoreCase(
                            "true")) {
                        likeImage1.setImageResource(R.drawable.likenormal);
                        // The shown count is computed from the list item's count, so "4" is
                        // displayed as 5. The TempData item itself keeps its old count and liked
                        // status.
                        countView1.setText("" + (Integer.parseInt(data.get(position).getLike_count()) + 1));
                        try {
                            // Rebuilds the cache card by card, copying only the fields listed
                            // below, so any field not listed is dropped from prefMyCards. A field
                            // that must stay in the cache has to be added to both loops, and to
                            // the matching loops in DeleteCard. A missing field makes getString
                            // throw; the empty catch then leaves the whole cache unchanged.
                            update_pref = Common.getPrefrenceValue(
                                    "prefMyCards", context);
                            JSONObject jo = new JSONObject(update_pref);
                            if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                JSONObject like_updatejson = jo.getJSONObject("cards");
                                JSONArray rec_jsonarray = like_updatejson.getJSONArray("savedCards");
                                JSONArray recived_json = like_updatejson.getJSONArray("receivedCards");
                                JSONObject card_obj = new JSONObject(), card_obj1 = new JSONObject();

                                json_array = new JSONArray();
                                json_array1 = new JSONArray();
                                json_status = new JSONObject();
                                json_status.put("statusCode", "200");
                                if (rec_jsonarray.length() > 0) {
                                    for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                                        JSONObject jobj = new JSONObject();
                                        jobj.put("cardId", rec_jsonarray.getJSONObject(i).getString("cardId"));
                                        jobj.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
                                        // Only the card whose id matches "Mycard_Collection_id"
                                        // and whose cached status is "no" is updated. For example,
                                        // likeCount "4" becomes "5" and likedStatus becomes "yes".
                                        // Every other card keeps its count and status.
                                        if (shared_preference.getString("Mycard_Collection_id",
                                                "").equals(rec_jsonarray.getJSONObject(i).getString("cardId")) && rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")) {
                                            if (rec_jsonarray.getJSONObject(i).getString("likedStatus").equals("no")) {
                                                int count = Integer.parseInt(rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                                jobj.put("likeCount", "" + (count + 1));
                                                jobj.put("likedStatus", "yes");
                                            }
                                        } else {
                                            jobj.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                            jobj.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));

                                        }
                                        jobj.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
                                        jobj.put("templateURL", rec_jsonarray.getJSONObject(i).getString("templateURL"));
                                        jobj.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
                                        jobj.put("shareType", rec_jsonarray.getJSONObject(i).getString("shareType"));
                                        jobj.put("fbProfilePic", rec_jsonarray.getJSONObject(i).getString("fbProfilePic"));
                                        jobj.put("commentCount", rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                        jobj.put("cardViewedStatus", rec_jsonarray.getJSONObject(i).getString("cardViewedStatus"));
                                        jobj.put("createDate", rec_jsonarray.getJSONObject(i).getString("createDate"));
                                        jobj.put("mailSubject", rec_jsonarray.getJSONObject(i).getString("mailSubject"));
                                        json_array.put(jobj);
                                    }
                                }
                                // Received cards are rebuilt the same way. Unlike saved cards,
                                // they also keep cardOwnerId.
                                if (recived_json.length() > 0) {
                                    for (int i = 0; i <= recived_json.length() - 1; i++) {
                                        jobj1 = new JSONObject();
                                        jobj1.put("cardId", recived_json.getJSONObject(i).getString("cardId"));
                                        jobj1.put("fbProfilePic", recived_json.getJSONObject(i).getString("fbProfilePic"));
                                        if (shared_preference.getString("Mycard_Collection_id",
                                                "").equals(recived_json.getJSONObject(i).getString("cardId")) && recived_json.getJSONObject(i).getString("likedStatus").equals("no")) {
                                            if (recived_json.getJSONObject(i).getString("likedStatus").equals("no")) {
                                                int count = Integer.parseInt(recived_json.getJSONObject(i).getString("likeCount"));
                                                jobj1.put("likeCount", "" + (count + 1));
                                                jobj1.put("likedStatus", "yes");
                                            }
                                        } else {
                                            jobj1.put("likeCount", recived_json.getJSONObject(i).getString("likeCount"));
                                            jobj1.put("likedStatus", recived_json.getJSONObject(i).getString("likedStatus"));
                                        }
                                        jobj1.put("cardName", recived_json.getJSONObject(i).getString("cardName"));
                                        jobj1.put("cardURL", recived_json.getJSONObject(i).getString("cardURL"));
                                        jobj1.put("cardOwnerId", recived_json.getJSONObject(i).getString("cardOwnerId"));
                                        jobj1.put("templateURL", recived_json.getJSONObject(i).getString("templateURL"));
                                        jobj1.put("coverUrl", recived_json.getJSONObject(i).getString("coverUrl"));
                                        jobj1.put("shareType", recived_json.getJSONObject(i).getString("shareType"));
                                        jobj1.put("commentCount", recived_json.getJSONObject(i).getString("commentCount"));
                                        jobj1.put("cardViewedStatus", recived_json.getJSONObject(i).getString("cardViewedStatus"));
                                        jobj1.put("createDate", recived_json.getJSONObject(i).getString("createDate"));
                                        jobj1.put("mailSubject", recived_json.getJSONObject(i).getString("mailSubject"));
                                        json_array1.put(jobj1);
                                    }
                                }

                                card_obj.put("savedCards", json_array);
                                card_obj.put("receivedCards", json_array1);
                                card_obj1.put("statusCode", "200");
                                card_obj1.put("cards", card_obj);
                                String Update_pref = card_obj1.toString();
                                // The rebuilt received array is also stored on its own under
                                // "Reciveddata" in the "shred" file.
                                editor_data.putString("Reciveddata", json_array1.toString());
                                editor_data.commit();
                                // The cache is written back with statusCode "200", the same shape
                                // the readers above check for.
                                Common.saveStringPrefrence("prefMyCards", Update_pref, context);

                            }
                        } catch (Exception e) {
                        }
                    } else if (statusresult.getString("status")
                            .equalsIgnoreCase("liked")) {
                        likeImage1.setImageResource(R.drawable.likenormal);
                        if (Integer.parseInt(data.get(position).getLike_count()) == 0) {
                            countView1.setText(""
                                    + (Integer.parseInt(data.get(position)
                                    .getLike_count()) + 1));
                        }
                    }
                    // This runs for any status value, including ones other than "true" and
                    // "liked". The setOnClickListener call in getView makes the view clickable
                    // again when the cell is bound next.
                    likeImage1.setClickable(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes the card whose id is stored in "Del_ColectionId". On a "true" reply, it removes the
     * list entry at the stored "position", refreshes the grid, and rewrites prefMyCards without
     * that card.
     */
    class DeleteCard extends AsyncTask<Void, Void, Void> {
        String update_pref;
        JSONObject Delete_Responce_Json, card_obj,
                card_obj1, jobj, jobj1;
        JSONArray json_array, json_array1;
        String post_responce, post_url;
        Intent i;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress("Deleting Card...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject json = new JSONObject();
                post_url = Common.getPrefrenceValue("HOLAURL", context)
                        + "scripts/mobile_card_master_service.php";
                json.put("action", "deleteCard");
                json.put("cardId", shared_pref.getString("Del_ColectionId", ""));
                // Any value of TempData.getCard() other than 0 sends the "received" type.
                if (TempData.getInstance().getCard() == 0) {

                    json.put("type", "saved");
                } else {

                    json.put("type", "received");
                }
                post_responce = ReusableMethods.postRequest(post_url, json, context);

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
            dismissProgress();
            try {
                // A null response, left by a failed request, throws here and is caught at the end,
                // so the list and the cache are unchanged.
                Delete_Responce_Json = new JSONObject(post_responce);
                if (Delete_Responce_Json.has("result")) {
                    JSONObject result_objct = Delete_Responce_Json.getJSONObject("result");
                    if (result_objct.has("status")) {
                        String Del_status = result_objct.getString("status");
                        if (Del_status.equalsIgnoreCase("true")) {
                            // The position saved when OK was clicked, or 0 if the key is missing.
                            // The key is removed right after so that it is not reused.
                            int position = shared_pref.getInt("position", 0);
                            data.remove(position);
                            notifyDataSetChanged();
                            share_edit.remove("position").commit();
                            getCardsCount(getCount());
                            try {
                                update_pref = Common.getPrefrenceValue(
                                        "prefMyCards", context);
                                JSONObject jo = new JSONObject(update_pref);
                                if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                    JSONObject like_updatejson = jo.getJSONObject("cards");
                                    JSONArray rec_jsonarray = like_updatejson.getJSONArray("savedCards");
                                    JSONArray recived_json = like_updatejson.getJSONArray("receivedCards");
                                    card_obj = new JSONObject();
                                    card_obj1 = new JSONObject();
                                    json_array = new JSONArray();
                                    json_array1 = new JSONArray();
                                    // Saved and received cards are copied field by field, and a
                                    // card is skipped when its id equals "Del_ColectionId". Every
                                    // card with that id is dropped from both arrays, and every
                                    // other card keeps only the listed fields.
                                    if (rec_jsonarray.length() > 0) {
                                        for (int i = 0; i <= rec_jsonarray.length() - 1; i++) {
                                            jobj = new JSONObject();
                                            jobj.put("cardId", rec_jsonarray.getJSONObject(i).getString("cardId"));
                                            jobj.put("cardName", rec_jsonarray.getJSONObject(i).getString("cardName"));
                                            jobj.put("likeCount", rec_jsonarray.getJSONObject(i).getString("likeCount"));
                                            jobj.put("likedStatus", rec_jsonarray.getJSONObject(i).getString("likedStatus"));
                                            jobj.put("cardURL", rec_jsonarray.getJSONObject(i).getString("cardURL"));
                                            jobj.put("templateURL", rec_jsonarray.getJSONObject(i).getString("templateURL"));
                                            jobj.put("coverUrl", rec_jsonarray.getJSONObject(i).getString("coverUrl"));
                                            jobj.put("shareType", rec_jsonarray.getJSONObject(i).getString("shareType"));
                                            jobj.put("fbProfilePic", rec_jsonarray.getJSONObject(i).getString("fbProfilePic"));
                                            jobj.put("commentCount", rec_jsonarray.getJSONObject(i).getString("commentCount"));
                                            jobj.put("cardViewedStatus", rec_jsonarray.getJSONObject(i).getString("cardViewedStatus"));
                                            jobj.put("createDate", rec_jsonarray.getJSONObject(i).getString("createDate"));
                                            jobj.put("mailSubject", rec_jsonarray.getJSONObject(i).getString("mailSubject"));
                                            if (!shared_pref.getString("Del_ColectionId", "").equals(rec_jsonarray.getJSONObject(i).getString("cardId"))) {
                                                json_array.put(jobj);
                                            }

                                        }
                                    }
                                    if (recived_json.length() > 0) {
                                        for (int i = 0; i <= recived_json.length() - 1; i++) {
                                            jobj1 = new JSONObject();
                                            jobj1.put("cardId", recived_json.getJSONObject(i).getString("cardId"));
                                            jobj1.put("likeCount", recived_json.getJSONObject(i).getString("likeCount"));
                                            jobj1.put("fbProfilePic", recived_json.getJSONObject(i).getString("fbProfilePic"));
                                            jobj1.put("cardOwnerId", recived_json.getJSONObject(i).getString("cardOwnerId"));
                                            jobj1.put("likedStatus", recived_json.getJSONObject(i).getString("likedStatus"));
                                            jobj1.put("cardName", recived_json.getJSONObject(i).getString("cardName"));
                                            jobj1.put("cardURL", recived_json.getJSONObject(i).getString("cardURL"));
                                            jobj1.put("templateURL", recived_json.getJSONObject(i).getString("templateURL"));
                                            jobj1.put("coverUrl", recived_json.getJSONObject(i).getString("coverUrl"));
                                            jobj1.put("shareType", recived_json.getJSONObject(i).getString("shareType"));
                                            jobj1.put("commentCount", recived_json.getJSONObject(i).getString("commentCount"));
                                            jobj1.put("cardViewedStatus", recived_json.getJSONObject(i).getString("cardViewedStatus"));
                                            jobj1.put("createDate", recived_json.getJSONObject(i).getString("createDate"));
                                            jobj1.put("mailSubject", recived_json.getJSONObject(i).getString("mailSubject"));
                                            if (!shared_pref.getString("Del_ColectionId", "").equals(recived_json.getJSONObject(i).getString("cardId"))) {
                                                json_array1.put(jobj1);
                                            }
                                        }
                                    }
                                    card_obj.put("savedCards", json_array);
                                    card_obj.put("receivedCards", json_array1);
                                    card_obj1.put("statusCode", "200");
                                    card_obj1.put("cards", card_obj);
                                    // The rewritten cache keeps the statusCode "200" wrapper that
                                    // every reader of prefMyCards checks for.
                                    Common.saveStringPrefrence("prefMyCards", card_obj1.toString(), context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a changeCardStatus request with the card's current cached shareType. On a "true"
     * reply, it sets the privacy icon to the opposite of that cached type and passes the cache to
     * Common.changePrivatePubic.
     */
    class ShowType extends AsyncTask<Object, Void, Void> {
        ImageView statusIcon;
        String post_data = null;
        JSONObject status, jobj, json;
        JSONArray json_array;
        String post_url, update_pref = null;
        int pos;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // statuschange was set by the privacy click handler just before execute, so the
            // message names the target type.
            showProgress("Sharing card as " + statuschange + "...");
        }

        @Override
        protected Void doInBackground(Object... params) {
            statusIcon = (ImageView) params[1];
            post_url = Common.getPrefrenceValue("HOLAURL", context) + "scripts/mobile_card_master_service.php";
            json = new JSONObject();
            pos = (Integer) params[0];
            // The cache is read before the try block, so the request is built from its state when
            // the task starts.
            update_pref = Common.getPrefrenceValue("prefMyCards", context);
            try {
                json.put("action", "changeCardStatus");
                json.put("cardId", data.get(((Integer) params[0]).intValue()).getSaved_Card_id());

                JSONObject jo = new JSONObject(update_pref);
                if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                    JSONObject like_updatejson = jo.getJSONObject("cards");
                    JSONArray rec_jsonarray = like_updatejson.getJSONArray("savedCards");
                    if (rec_jsonarray.length() > 0) {
                        for (int i = 0; i < rec_jsonarray.length(); i++) {
                            if (data.get((Integer) params[0]).getSaved_Card_id().equals(rec_jsonarray.getJSONObject(i).getString("cardId"))) {
                                // cardStatus carries the current type, not the target. If no
                                // cached card matches, the key is left out of the request.
                                json.put("cardStatus", rec_jsonarray.getJSONObject(i).getString("shareType"));
                            }
                        }

                    }
                }
                // Any exception above, including bad cached JSON, is swallowed, and post_data
                // stays null. onPostExecute then fails to parse it, and only the dialog is
                // dismissed.
                post_data = ReusableMethods.postRequest(post_url, json, context);
            } catch (Exception ae) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissProgress();
            try {
                status = new JSONObject(post_data);
                if (status.has("result")) {
                    JSONObject result_objct = status.getJSONObject("result");
                    if (result_objct.has("status")) {
                        String result_status = result_objct.getString("status");
                        if (result_status.equalsIgnoreCase("true")) {
                            // The cache is read again after the server replies, but before
                            // changePrivatePubic runs, so it still holds the old type. A cached
                            // "private" therefore shows the unlocked icon, and any other value
                            // shows the privacy icon.
                            update_pref = Common.getPrefrenceValue("prefMyCards", context);
                            JSONObject jo = new JSONObject(update_pref);
                            if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                JSONObject like_updatejson = jo.getJSONObject("cards");
                                JSONArray rec_jsonarray = like_updatejson.getJSONArray("savedCards");
                                if (rec_jsonarray.length() > 0) {
                                    for (int i = 0; i < rec_jsonarray.length(); i++) {
                                        if (data.get(pos).getSaved_Card_id().equals(rec_jsonarray.getJSONObject(i).getString("cardId"))) {
                                            if (rec_jsonarray.getJSONObject(i).getString("shareType").equals("private")) {
                                                statusIcon.setImageResource(R.drawable.unlocked);
                                            } else {
                                                statusIcon.setImageResource(R.drawable.privacy);
                                            }
                                        }
                                    }

                                }
                            }

                            try {
                                if (jo.has("statusCode") && jo.getString("statusCode").equalsIgnoreCase("200")) {
                                    // Receives the same parsed cache object and is called only
                                    // when its statusCode is "200"; an exception thrown here is
                                    // printed and does not undo the icon change above.
                                    Common.changePrivatePubic(jo, context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
