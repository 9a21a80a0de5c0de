/*
 * Shows a horizontal row of square category tiles and opens a category's card list when a tile is
 * tapped. The constructor measures the screen once and fixes the tile side in dp. Each getView
 * call inflates a new tile showing a placeholder, then starts an AddToDatabase task. That task
 * looks up the category image in the local database by its URL, downloads and stores it if it is
 * missing, and sets the decoded bitmap on that same tile when it finishes. A tap checks
 * connectivity and the category's template count, writes several preferences, and starts
 * List_of_CardsActivity.
 */
package com.lanvovex.holacards.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvovex.holacards.Activity.HorizontalListView;
import com.lanvovex.holacards.Activity.List_of_CardsActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.DataBaseHandler;
import com.lanvovex.holacards.database.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HorizantalListAdapter extends BaseAdapter {

    ArrayList<TempData> list;
    private DisplayMetrics displaymetrics;


    Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater = null;
    private LinearLayout.LayoutParams tileParams;
    /**
     * w is the tile side in dp, computed once in the constructor and turned into pixels in every
     * getView call.
     */
    int w;int x;
    int y;

    String deviceDate,deviceDateDesignCards;
    ImageBean bean;
    HorizontalListView hlistview;
    public static Boolean isScrolling=true;

    @Override
    public int getCount() {
        // One tile per TempData entry, so the click handler and the background task index this
        // same list by position.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public HorizantalListAdapter(Context context,
                                 ArrayList<TempData> data, HorizontalListView hlistview, String deviceDateDesignCards,String deviceDate) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = data;
        imageLoader = new ImageLoader(context);
        this.hlistview = hlistview;
        this.bean = new ImageBean();
        this.deviceDateDesignCards = deviceDateDesignCards;
        this.deviceDate = deviceDate;
        this.displaymetrics = new DisplayMetrics();
        ((Activity) (context)).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        // Screen width in dp: for example, 720 px at density 2.0 gives 360 dp, so w = (360 - 60) /
        // 3 = 100 dp.
        int width = (int) (displaymetrics.widthPixels / displaymetrics.density);
        int height = (int) (displaymetrics.heightPixels / displaymetrics.density);
        // three square tiles per screen width, in dp
        w = (width-60)/3;

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.horizontalitem, null);

        final ViewHolder holder = new ViewHolder();
        vi.setTag(holder);

        // Both dimensions use w converted back to pixels, so the tile is square; at density 2.0 a
        // 100 dp tile is 200 px on each side.
        tileParams = new LinearLayout.LayoutParams(
                (int) (w * displaymetrics.density),
                (int) (w * displaymetrics.density));

        holder.image = (ImageView) vi.findViewById(R.id.imageView10);
        // The placeholder stays until the background task delivers a bitmap for this tile.
        holder.image.setImageResource(R.drawable.placeholder);
        holder.image.setLayoutParams(tileParams);

        // The task gets this tile's view, so its result is drawn into imageView10 of this tile
        // rather than into a recycled one.
        AddToDatabase addtodb=new AddToDatabase(position,vi);
        addtodb.execute();

        // The listener is set on the whole list view, so the click's own position, not the getView
        // position, selects the category.
        hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int position, long id) {

                if (Common.isOnline(context)) {
                    System.out.println("data.get(position).getCategoryCardCount()"+list.get(position).getTemplateCount());
                    // Categories with no templates get an alert instead of opening an empty card
                    // list.
                    if (list.get(position).getTemplateCount() >= 1) {

                        TempData.getInstance().setFriendSelected(false);
                        Intent intent = new Intent(context,
                                List_of_CardsActivity.class);
                        intent.putExtra("fbId", "");
                        intent.putExtra("show_name", false);
                        intent.putExtra("categoryId", list.get(position).getCategoryId());
                        // These preferences and TempData flags are set before startActivity so the
                        // card list opens in a non-friend mode for this category.
                        Common.saveStringPrefrence("accountType", "whatsapp", context);
                        Common.saveStringPrefrence("friendFbName", "", context);
                        TempData.getInstance().setShowFBFriendName(false);
                        Common.saveStringPrefrence("selectedCategoryId",list.get(position).getCategoryId(), context);
                        // Only category id "3" passes its category name as fbRelation; every other
                        // category passes an empty string.
                        if (list.get(position).getCategoryId()
                                .equalsIgnoreCase("3")) {
                            intent.putExtra("fbRelation", list.get(position).getCategoryName());
                        } else {
                            intent.putExtra("fbRelation", "");
                        }
                        context.startActivity(intent);

                    } else {
                        Common.alertBox("Note",context.getResources().getString(R.string.nocardsincategory),context);
                    }
                } else {
                    Common.noNetConnection(context);
                }




            }

        });
        return vi;
    }

    // Returns the cached category image, downloading and storing it first if missing
    Bitmap AddToDb(int position,DataBaseHandler handler){
            try {
        ImageBean bean = new ImageBean();
        try {
            // The cache is keyed by the image URL; a bean with a null id means nothing is stored
            // yet for that URL.
            bean=handler.getImageBean(list.get(position).getCategoryImageURL());
            if(bean.getId()==null) {
                // The id is set to the URL so the next lookup for the same category finds this
                // entry and skips the download.
                bean.setId(list.get(position).getCategoryImageURL());
                bean.setName("");
                // If the download throws, the outer catch returns null and nothing is added to the
                // database.
                bean.setImage(downloadImage(list.get(position).getCategoryImageURL()));
                if (bean.getId() != null) {
                    handler.addImage(bean);
                }
            }

            // The stored bytes are decoded on every call, whether they came from the cache or from
            // the download.
            return BitmapFactory.decodeByteArray(bean.getImage(), 0,
                    bean.getImage().length);
        } catch (Exception e) {
            e.printStackTrace();

        }
    } catch (Exception e) {
        e.printStackTrace();
    }
        // A null result reaches onPostExecute, where setImageBitmap(null) clears the placeholder.
        return null ;
    }
    public static class ViewHolder {
        ImageView image1;
        ImageView image;

    }

    /**
     * Downloads the whole response body into memory and returns it as a byte array.
     */
    private byte[] downloadImage(String s) throws Exception{

        DefaultHttpClient client = new DefaultHttpClient();

        HttpGet request = new HttpGet(s);

        HttpResponse response = client.execute(request);

        // Any other status carries an error page, not the image, so nothing is cached.
        if (response.getStatusLine().getStatusCode() != 200) {
            throw new Exception(response.getStatusLine().toString());
        }

        HttpEntity entity = response.getEntity();

        InputStream is = entity.getContent();

        ByteArrayOutputStream imageBlob = new ByteArrayOutputStream();

        byte[] buffer = new byte[8192];

        int n;

        // read returns -1 at end of stream; each pass copies only the n bytes actually read from
        // the 8192-byte buffer.
        while ((n = is.read(buffer)) != -1) {

            imageBlob.write(buffer, 0, n);

        }



        is.close();

        return imageBlob.toByteArray();

    }
    /**
     * Each task owns its database handler. It opens the handler on the UI thread in onPreExecute,
     * uses it in doInBackground, and closes it in onPostExecute, so opening must happen before
     * AddToDb runs.
     */
    class AddToDatabase extends AsyncTask<Void, Void, Bitmap> {
        int position;
        View v;
        Bitmap bitmap = null;
        DataBaseHandler handler = new DataBaseHandler(context);

        public AddToDatabase(int position, View vi) {
            this.position=position;
            this.v=vi;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            handler.open();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return AddToDb(position, handler);

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ViewHolder holder = new ViewHolder();
            // The image view is looked up again from the tile view passed in, not taken from the
            // tag's holder.
            holder.image=(ImageView)v.findViewById(R.id.imageView10);
            holder.image.setImageBitmap(bitmap);
            // Tags the image with its list position after the bitmap is set.
            holder.image.setTag(position);
            holder.image.invalidate();
            if (handler != null) {
                handler.close();
            }

            super.onPostExecute(bitmap);
        }
    }


}
