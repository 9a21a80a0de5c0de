package com.lanvovex.holacards.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.model.MaskProperties;

/**
 * Crops the chosen picture into the page's photo mask, under the page overlay. Done stores the page
 * as overlay<pageCount>.png through Common.storeCropImage, which reopens the editor on that page.
 */
public class MaskCropActivity extends Activity {

	private Bitmap page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mask_crop);
		final int pageCount = getIntent().getIntExtra("pageCount", 1);
		// CropImagesActivity sends the file as imagepath (bitmap is its uri); the Facebook screens
		// send the file as bitmap.
		String picturePath = "CropImagesActivity".equals(getIntent().getStringExtra("class"))
				? getIntent().getStringExtra("imagepath") : getIntent().getStringExtra("bitmap");
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (320 * density), height = (int) (416 * density);
		MaskProperties mask = Common.getMaskCoordinates(this, pageCount - 1).get(0);
		RectF maskRect = new RectF(mask.getX() * density, mask.getY() * density,
				(mask.getX() + mask.getWidth()) * density, (mask.getY() + mask.getHeight()) * density);
		Bitmap picture = Common.decodeSampledBitmapFromResource(this, picturePath,
				(int) maskRect.width(), (int) maskRect.height());
		Bitmap overlay = Common.decodeSampledBitmapFromResource(this,
				getIntent().getStringExtra("overLayPath"), width, height);

		page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		if (picture != null) {
			// The largest centred part of the picture with the mask's proportions fills the mask.
			float scale = Math.max(maskRect.width() / picture.getWidth(),
					maskRect.height() / picture.getHeight());
			int cropWidth = (int) (maskRect.width() / scale), cropHeight = (int) (maskRect.height() / scale);
			int left = (picture.getWidth() - cropWidth) / 2, top = (picture.getHeight() - cropHeight) / 2;
			canvas.drawBitmap(picture, new Rect(left, top, left + cropWidth, top + cropHeight), maskRect, null);
		}
		if (overlay != null)
			canvas.drawBitmap(overlay, null, new Rect(0, 0, width, height), null);
		((ImageView) findViewById(R.id.mask_crop_preview)).setImageBitmap(page);

		findViewById(R.id.mask_crop_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.mask_crop_done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String fromDrafts = getIntent().getStringExtra("is_from_drafts");
				Common.storeCropImage(page, "overlay" + pageCount + ".png", MaskCropActivity.this,
						pageCount, fromDrafts == null ? "" : fromDrafts, getIntent().getStringExtra("draftName"));
			}
		});
	}
}
