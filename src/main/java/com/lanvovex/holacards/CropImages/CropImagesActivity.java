/*
 * Offers four photo sources. Camera and gallery results come back to onActivityResult, which hands
 * them to getImage. getImage works out the page's overlay file on a background thread. It then
 * starts MaskCropActivity through the main-thread Handler and closes this screen. The two Facebook
 * options start their own activities and pass on pageCount, plus the draft extras when present.
 * Analytics tracking starts in onStart and stops in onStop.
 */
package com.lanvovex.holacards.CropImages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanvovex.holacards.Activity.FaceBookFriendsActivity;
import com.lanvovex.holacards.Activity.Fb_List;
import com.lanvovex.holacards.Activity.MaskCropActivity;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Adapter.CustomProgressDialog;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user choose a photo from the camera, gallery, Facebook list or a friend's albums, then
 * hands it to MaskCropActivity with this page's overlay.
 */
public class CropImagesActivity extends Activity implements OnClickListener {

    /**
     * filepath comes from the gallery result's "imgPath" extra; filename is the "webMessage"
     * extra, forwarded to the Facebook list as "fileName".
     */
    private String filepath,filename;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final int PICK_FROM_FILE = 3;
    /**
     * Key and value sent to MaskCropActivity as the crop version.
     */
    private final String CROP_VERSION_SELECTED_KEY = "crop";
    private final int VERSION_1 = 1;
    private Uri mImageCaptureUri;
    /**
     * Set only when a camera result arrives, just before getImage reads it to rebuild the image
     * path.
     */
    private String path;
    /**
     * Stays 0 when the extra is absent; 0 means getImage looks for no overlay.
     */
    private int pageCount;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler hanlder = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.bg);
        setContentView(R.layout.cropimagelist);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pageCount")) {
            pageCount = getIntent().getExtras().getInt("pageCount");

        }
        filename=getIntent().getExtras().getString("webMessage");
        Button backbutt = (Button) findViewById(R.id.cancelbutt);

        backbutt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }

        });

        TextView cameraButton = (TextView) findViewById(R.id.editcamera);
        TextView facebookButton = (TextView) findViewById(R.id.editfb);
        TextView albumButton = (TextView) findViewById(R.id.editalbum);

        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        findViewById(R.id.editfriendfb).setOnClickListener(this);

        // The own-Facebook option is hidden when TempData's new-friend count is exactly 1.
        if (TempData.getInstance().getNewfriend_count() == 1)
            facebookButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Results that are not RESULT_OK are ignored, and super is not called for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PICK_FROM_FILE:

                    mImageCaptureUri = data.getData();
                    filepath = data.getStringExtra("imgPath");
                    System.out.println("Gallery condition");


                    getImage(mImageCaptureUri,"gallery");


                    break;

                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:

                    try {
                        // The file location is rebuilt exactly as when the capture was launched,
                        // instead of being read from data.
                        path = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH;
                        File bgFile = new File(path, "backgroundImage.png");
                        mImageCaptureUri = Uri.fromFile(bgFile);

                        getImage(mImageCaptureUri,"camera");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;



            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.editalbum:
                // Gallery picker for external images, wrapped in a chooser; its result returns
                // under PICK_FROM_FILE.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "Complete action using"),
                        PICK_FROM_FILE);

                break;

            case R.id.editcamera:
                Intent image = new Intent(

                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to backgroundImage.png, the same file the
                // camera branch of onActivityResult reads.
                String bgImage = Common.SDCARD_PATH
                        + Common.SDCARD_UNZIPPED_PATH;
                File bgFile = new File(bgImage, "backgroundImage.png");
                mImageCaptureUri = Uri.fromFile(bgFile);
                System.out.println("bgFile Is in capture" + bgFile);
                System.out.println("mImageCaptureUri IN CAPTURE IS"
                        + mImageCaptureUri);
                image.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(bgFile));
                startActivityForResult(image,
                        CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                break;

            case R.id.editfb:
                // Without a connection, the Facebook list is not opened and Common.noNetConnection
                // is called.
                if (Common.isOnline(CropImagesActivity.this)) {
                    Intent fb = new Intent(CropImagesActivity.this, Fb_List.class);
                    fb.putExtra("pageCount", pageCount);
                    fb.putExtra("myfbimages", "myfbimages");
                    fb.putExtra("fileName", filename);
                    // Draft extras are passed on only when this screen got them, so the later
                    // screens can tell a draft edit apart.
                    if(getIntent().hasExtra("is_from_drafts")){
                        fb.putExtra("is_from_drafts", getIntent().getExtras().getString("is_from_drafts"));
                        fb.putExtra("draftName",getIntent().getExtras().getString("draftName"));
                    }
                    startActivity(fb);

                } else {
                    Common.noNetConnection(CropImagesActivity.this);
                }
                break;

            case R.id.editfriendfb:
                Intent friends = new Intent(CropImagesActivity.this, FaceBookFriendsActivity.class);
                friends.putExtra("selectImage", true);
                friends.putExtra("pageCount", pageCount);
                if(getIntent().hasExtra("is_from_drafts")){
                    friends.putExtra("is_from_drafts", getIntent().getExtras().getString("is_from_drafts"));
                    friends.putExtra("draftName",getIntent().getExtras().getString("draftName"));
                }
                startActivity(friends);
                break;
            default:
                break;
        }

    }


    /**
     * Shows a progress dialog the user cannot cancel, then works on a new thread; the dialog is
     * dismissed either in the posted runnable or in the catch.
     */
    private void getImage(final Uri imageUri, final String source) {
        final ProgressDialog progressDialog = CustomProgressDialog.getDialog(CropImagesActivity.this, "");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        new Thread(new Runnable() {


            public void run() {
                String iconsStoragePath = "";
                String templateId = null;
                // An overlay is used only when pageCount is nonzero and the "templateObject"
                // preference holds text; for pageCount 2 the file is photooverlay2.png in the
                // zip's custom folder.
                if (pageCount != 0) {
                    String templateObject = Common.getPrefrenceValue("templateObject", CropImagesActivity.this);
                    if ((templateObject != null) && !templateObject.equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(templateObject);
                            if (jsonObject.has("templateId")) {
                                templateId = jsonObject.getString("templateId");
                            }
                            iconsStoragePath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH +
                                    Common.getPrefrenceValue("zipName",CropImagesActivity.this) + "/custom/photooverlay" + pageCount + ".png";
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        iconsStoragePath = "";
                    }
                }
                final String imagepath;
                try {

                    // Gallery images are resolved to a file path through MediaStore; any other
                    // source uses the camera's output file under path.
                    if (source.equalsIgnoreCase("gallery")) {
                        imagepath = getRealPathFromURI(imageUri);
                    } else {
                        imagepath = path + "backgroundImage.png";
                    }


                    final Intent in = new Intent(CropImagesActivity.this, MaskCropActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MaskCropActivity in the back
                    // stack to the top, closing the activities above it, instead of stacking
                    // another copy.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra(CROP_VERSION_SELECTED_KEY, VERSION_1);
                    in.putExtra("overLayPath", iconsStoragePath);
                    // Despite the key, this carries the image URI as a string, not a Bitmap.
                    in.putExtra("bitmap", imageUri.toString());
                    in.putExtra("pageCount", pageCount);
                    in.putExtra("class", "CropImagesActivity");
                    in.putExtra("imagepath", imagepath);
                    if (getIntent().hasExtra("is_from_drafts")) {
                        in.putExtra("is_from_drafts", getIntent().getExtras().getString("is_from_drafts"));
                        in.putExtra("draftName", getIntent().getExtras().getString("draftName"));
                    }
                    // Activity start and finish go through the main thread handler; an exception
                    // before this dismisses the dialog in the catch below, since it cannot be
                    // cancelled.
                    hanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            startActivity(in);
                            finish();
                        }
                    });


                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }).start();


    }


    /**
     * Takes the file path from the DATA column of the first row; an empty cursor makes getString
     * throw, which getImage's catch logs before dismissing the dialog.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);

    }

}
