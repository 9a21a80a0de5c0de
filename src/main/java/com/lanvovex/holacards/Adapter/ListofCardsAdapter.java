/*
 * Shows one card thumbnail per template id, loading each image off the main thread. Each getView
 * call starts a DisplayGallery task, whose background step calls displayGallery. displayGallery
 * reads the thumbnail bytes from ListOfCardsHandler. When none are stored, it takes the "thumbUrl"
 * from the template JSON, downloads the image with setBytesForImage, writes the bytes back to the
 * database and decodes them. onPostExecute puts the Bitmap into the row only if the row's tag
 * still names the task's position.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ListOfCardsHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListofCardsAdapter extends BaseAdapter {

    private ArrayList<String> templateIds;
    private Context context;
    /**
     * Row count reported to the list, passed in separately from the list; every position below it
     * indexes templateIds, so it must not exceed the list size.
     */
    int dataSize = 0;
    private Bitmap bitmap = null;
    public ImageLoader imageLoader;
    /**
     * Static, so it is shared by all instances and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;


    public ListofCardsAdapter(Context context, ArrayList<String> cardsList, int size) {

        this.context = context;
        this.templateIds = cardsList;
        dataSize = size;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataSize;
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
    public View getView(final int position, View vi, ViewGroup parent) {

        if (vi == null) {
            vi = inflater.inflate(R.layout.custdetails, null);
        }
        // A task starts on every getView call, including for recycled views; the view's tag names
        // the position it shows now, so a task for an earlier position does not paint into it.
        vi.setTag(position);
        DisplayGallery displayGallery = new DisplayGallery(position, vi);
        displayGallery.execute();
        return vi;
    }

    /*------------- Async task that loads a card thumbnail -------------  */

    class DisplayGallery extends AsyncTask<Void, Void, Bitmap> {

        int position = 0;
        View v;

        public DisplayGallery(int position, View v) {
            super();
            this.position = position;
            this.v = v;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return displayGallery(position);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The tag was boxed from the same int in getView, so equals matches only while the
            // view still shows this position; a result for a view that has since been rebound is
            // dropped.
            if (!Integer.valueOf(position).equals(v.getTag())) {
                return;
            }
            // A new holder is built on each result and not kept; it only names the image view for
            // the next lines.
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.imageView1);
            holder.image.setTag(position);
            holder.image.setImageBitmap(result);
            holder.image.invalidate();
            super.onPostExecute(result);
        }

    }

    public static class ViewHolder {
        ImageView image;
    }

    /*------------ loads a thumbnail from the db, downloading and caching it when missing -----------  */
    Bitmap displayGallery(int position) {

        ListOfCardsHandler handler = new ListOfCardsHandler(context);

        try {

            handler.open();
            // A null here means no thumbnail has been cached for this template yet.
            byte[] b = handler.getThumbImage(templateIds.get(position));
            if (b == null) {
                JSONObject jsonObjectOfTemplate = handler.getTemplateJson(templateIds.get(position));
                // If the download fails, b stays null, b.length below throws, the catch logs it
                // and the method returns null, so the row gets no image.
                b = setBytesForImage(jsonObjectOfTemplate.getString("thumbUrl"));
                if (b != null)
                    handler.addThumbImage(templateIds.get(position), b);
            }

            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            return bitmap;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after both the return and the exception path, so the handler opened above is
            // always closed.
            handler.close();
        }
        return null;
    }

    public byte[] setBytesForImage(String strImage) {
        byte[] bMapArray = null;

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(strImage);
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                // Can be -1 when the server sends no length.
                long len = entity.getContentLength();


                InputStream is = entity.getContent();

                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int readValue;
                    while ((readValue = is.read(buffer)) != -1) {
                        out.write(buffer, 0, readValue);
                    }
                    // Bytes are kept only when the length is unknown or matches what was read; for
                    // example, a header of 5000 with 4096 bytes read leaves the result null, so
                    // nothing is cached.
                    if (len < 0 || out.size() == len) {
                        bMapArray = out.toByteArray();
                    }
                } finally {
                    is.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bMapArray;
    }
}
