/*
 * A touch-driven drawing layer for one card page. The constructor loads any saved handwriting
 * image for the page into a mutable bitmap with its own Canvas. Touch events build a smoothed
 * Path; on finger-up the path is committed to that bitmap and recorded with its color and width.
 * onDraw paints the bitmap, replays every recorded stroke, then draws the stroke in progress. undo
 * drops the last recorded stroke and repaints the rest onto the bitmap, and storeHandDrawBitmap
 * writes the bitmap out as a PNG for the page.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanvovex.holacards.ReusableMethods.ColorForDrawingPath;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HandWriteView extends View {

    public Bitmap transparentImage;
    int pageCount = 0;
    private Bitmap mutableBitmap;
    private Canvas mCanvas;
    private Path mPath = new Path();
    private Paint mPaint;
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;
    private String TAG = HandWriteView.class.getName();
    /**
     * Undo bookkeeping that runs beside strokesArr: it holds the path onDraw adds first plus the
     * empty path left by each finger-up, so it usually runs one longer than strokesArr.
     */
    private ArrayList<Path> strokesPathArr = new ArrayList <Path>();
    private ArrayList<ColorForDrawingPath> strokesArr = new ArrayList <ColorForDrawingPath>();

    /**
     * Size of strokesPathArr just after the last touch_up; undo compares against it to tell
     * whether the trailing empty path is still in the list.
     */
    int pathsize;

    private Path recentDrawPath = new Path();
    private final CardEditActivity cardEditActivity;

    /**
     * Loads page<pageCount>hw.png from the unzipped card folder named by the zipName preference,
     * if that file exists. mCanvas exists only when that image decodes, and touch_up and undo both
     * draw through it.
     */
    public HandWriteView(final CardEditActivity cardEditActivity, Context context, int pageCount) {
        super(context);
        this.cardEditActivity = cardEditActivity;
        this.pageCount = pageCount;
        try {
            Bitmap bImage = null;
            try {
                String pageImagePath = Common.SDCARD_PATH + Common.SDCARD_UNZIPPED_PATH + Common.getPrefrenceValue("zipName",
                        this.cardEditActivity) + "/custom/page" + this.pageCount + "hw.png";
                if (new File(pageImagePath).exists()) {
                    bImage = BitmapFactory.decodeFile(pageImagePath);
                    bImage = Common.getScaledImage(bImage, cardEditActivity);
                }
                if (bImage != null) {
                    // Canvas needs a mutable bitmap, so the decoded, scaled image is copied as
                    // ARGB_8888 with the mutable flag set.
                    Bitmap _mut_bitmap = Bitmap.createBitmap(bImage);
                    setMutableBitmap(_mut_bitmap.copy(Bitmap.Config.ARGB_8888, true));
                    mCanvas = new Canvas(getMutableBitmap());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            // On running out of memory, frees transparentImage if one was assigned; nothing in
            // this class assigns it.
            e.printStackTrace();
            if (getTransparentImage() != null)
                getTransparentImage().recycle();
        }
        // Shares the activity's Paint object, so color and width changes made while drawing here
        // are seen by the activity too.
        mPaint = cardEditActivity.mPaint;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // Keeps the path list from starting empty, so undo's size checks count the initial
            // live path.
            if (strokesPathArr.size() == 0) {
                strokesPathArr.add(mPath);
            }
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(getMutableBitmap(), 0, 0, cardEditActivity.mBitmapPaint);
            Log.d(TAG, "onDraw:: Size " + strokesPathArr.size());

            // Each recorded stroke is drawn with its own saved color and width. The paint is then
            // reset to the activity's current settings for the live path.
            int size = strokesArr.size();
            for (int i = 0; i < size; i++) {
                mPaint.setColor(strokesArr.get(i).getPaintColor());
                mPaint.setStrokeWidth(strokesArr.get(i).getPaintStroke());
                canvas.drawPath(strokesArr.get(i).getPath(), mPaint);
            }
            mPaint.setColor(cardEditActivity.paintColor);
            mPaint.setStrokeWidth(cardEditActivity.stroke_width);
            canvas.drawPath(mPath, mPaint);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts a new stroke at the touch point. It resets both the live path and recentDrawPath and
     * remembers the point for smoothing.
     */
    private void touch_start(float x, float y) {

        try{
            TempData.getInstance().setEditoptions(2);
            mPath.reset();
            mPath.moveTo(x, y);
            getRecentDrawPath().reset();
            getRecentDrawPath().moveTo(x, y);
            mX = x;
            mY = y;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void touch_move(float x, float y) {
        try{
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            // Moves under 4 pixels on both axes are ignored. Otherwise a quadratic segment is
            // added with the previous point as control and the midpoint as end; for example, from
            // (10,10) to (16,10) it curves to (13,10).
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                TempData.getInstance().setEditoptions(2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the stroke at the last point and burns it into the offscreen bitmap. It records the
     * path with the current color and width, then swaps in a fresh Path so the recorded one is no
     * longer extended.
     */
    private void touch_up() {
        try{
            TempData.getInstance().setEditoptions(2);
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, cardEditActivity.mPaint);
            mCanvas.drawPath(mPath, mPaint);
            ColorForDrawingPath pColor = new ColorForDrawingPath();
            pColor.setPath(mPath);
            pColor.setPaintColor(cardEditActivity.paintColor);
            pColor.setPaintStroke(cardEditActivity.stroke_width);
            strokesArr.add(pColor);
            mPath = new Path();
            strokesPathArr.add(mPath);
            pathsize = strokesPathArr.size();
            Log.d(TAG, "Touch Up :: " + strokesPathArr.size());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Trace: after one stroke, strokesPathArr holds [initial, empty] and pathsize is 2. Undo
     * removes the empty path, then the last stroke and index 0, leaving both lists empty. A second
     * undo finds size 0 and removes nothing.
     */
    public void undo(){
        int size = strokesPathArr.size();
        if(size == pathsize)
        {
            if(pathsize >0) {
                // drop the empty path that touch_up appended
                size--;
                strokesPathArr.remove(size);
            }

        }
        if(strokesArr.size() > 0 && size > 0){
            Log.d(TAG, "onClickUndo:: "+size );
            strokesArr.remove(strokesArr.size()-1);
            strokesPathArr.remove(size-1);
            invalidate();
        }
        int sizee = strokesArr.size();
        // For a card opened from drafts, the page's stored handwriting bitmap is painted first,
        // and the remaining strokes are replayed over it.
        if(cardEditActivity.from_drafts == 1){
            mCanvas.drawBitmap(cardEditActivity.temphwbitmap[pageCount],0,0,null);
        }
        for (int i = 0; i < sizee; i++) {
            mPaint.setColor(strokesArr.get(i).getPaintColor());
            mPaint.setStrokeWidth(strokesArr.get(i).getPaintStroke());
            mCanvas.drawPath(strokesArr.get(i).getPath(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "OnTochEvent:: " + event.getAction());
        TempData.getInstance().setEditoptions(2);
        float x = event.getX();
        float y = event.getY();

        // Each gesture phase redraws the view; returning true keeps the MOVE and UP events of the
        // gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger-down marks the card as modified.
                cardEditActivity.modified_flag = 1;
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    public Bitmap getMutableBitmap() {
        return this.mutableBitmap;
    }

    /**
     * Null is ignored, so an earlier bitmap is kept.
     */
    public void setMutableBitmap(Bitmap mutableBitmap) {
        if (mutableBitmap != null)
            this.mutableBitmap = mutableBitmap;
    }

    /**
     * Saves to page<pageCount>hw.png under the activity's image path, creating the file first when
     * absent. It returns early if no bitmap was ever loaded.
     */
    protected void storeHandDrawBitmap() {

        Bitmap handdrawnbitmap = getMutableBitmap();

        if (handdrawnbitmap == null) {
            Log.d(HandWriteView.class.toString(), "Missing Bitmap");
            return;
        }
        String pageValue = ("page" +  String.valueOf(pageCount) + "hw.png");
        File tempFile = new File(Common.getImagePath("", cardEditActivity), pageValue);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            }
            catch (IOException e)

            {
                e.printStackTrace();
            }
        }
        Common.storeBitmapintoFile(tempFile.getAbsolutePath(), handdrawnbitmap);
    }

    public ArrayList <ColorForDrawingPath> getStrokes() { return strokesArr; }

    public Path getmPath() { return mPath; }

    public Path getRecentDrawPath() {
        return recentDrawPath;
    }

    public void setRecentDrawPath(Path recentDrawPath) {
        this.recentDrawPath = recentDrawPath;
    }

    public Bitmap getTransparentImage() {
        return transparentImage;
    }

}
