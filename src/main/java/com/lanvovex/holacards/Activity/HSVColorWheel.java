/*
 * Draws a disc where the angle from the centre is hue and the distance is saturation, with value
 * fixed at 1. onSizeChanged rebuilds a sweep gradient through the hue stops and a
 * white-to-transparent radial gradient; onDraw paints both, then a ring marker at the spot given
 * by hsv. setColor moves the marker without notifying anyone, while a touch sets hue and
 * saturation from the finger and reports the colour.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round hue (angle) and saturation (distance from the centre) picker at full value. A touch
 * reports the colour under the finger.
 */
public class HSVColorWheel extends View {

	/**
	 * Red repeats at the end so the sweep closes at 360 degrees without a seam.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private EditColorDialog.OnColorSelectedListener listener;
	/**
	 * Value starts at 1, and setColor resets it to 1; onTouchEvent never changes it, so reported
	 * colours are always at full brightness.
	 */
	private final float[] hsv = { 0, 0, 1 };
	private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HSVColorWheel(Context context) {
		this(context, null);
	}

	public HSVColorWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
		markerPaint.setColor(Color.BLACK);
	}

	public void setListener(EditColorDialog.OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/** Places the marker at the colour's hue and saturation. */
	public void setColor(int color) {
		Color.colorToHSV(color, hsv);
		hsv[2] = 1;
		invalidate();
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		huePaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
		// Math.max(1, …) keeps the radius positive while the view has zero size, because
		// RadialGradient rejects a radius of 0 or less.
		saturationPaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1, radius()),
				Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius(), huePaint);
		canvas.drawCircle(cx, cy, radius(), saturationPaint);
		double angle = Math.toRadians(hsv[0]);
		float distance = hsv[1] * radius();
		canvas.drawCircle(cx + (float) Math.cos(angle) * distance,
				cy + (float) Math.sin(angle) * distance, 6, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		// atan2 gives −180 to 180 degrees; adding 360 and taking the remainder maps that to 0–360.
		// A touch straight above the centre (dx 0, dy −r) gives −90, which becomes 270; onDraw's
		// cos/sin with y growing downward puts the marker back at that spot.
		hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
		// A touch outside the disc clamps saturation to 1, so the marker stays on the rim.
		hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
		invalidate();
		if (listener != null) {
			listener.colorSelected(Color.HSVToColor(hsv));
		}
		return true;
	}
}
