package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip from black to the chosen hue and saturation; its position is the colour's value
 * (brightness). A touch reports the resulting colour.
 */
public class HSVValueSlider extends View {

	private EditColorDialog.OnColorSelectedListener listener;
	private final float[] hsv = { 0, 0, 1 };
	private final Paint paint = new Paint();
	private final Paint markerPaint = new Paint();

	public HSVValueSlider(Context context) {
		this(context, null);
	}

	public HSVValueSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStrokeWidth(3);
	}

	public void setListener(EditColorDialog.OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes the colour's hue and saturation, and its value too unless keepValue; reports the
	 * resulting colour.
	 */
	public void setColor(int color, boolean keepValue) {
		float value = hsv[2];
		Color.colorToHSV(color, hsv);
		if (keepValue) {
			hsv[2] = value;
		}
		invalidate();
		if (listener != null) {
			listener.colorSelected(Color.HSVToColor(hsv));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float[] full = { hsv[0], hsv[1], 1 };
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.BLACK, Color.HSVToColor(full),
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		float x = hsv[2] * getWidth();
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawLine(x, 0, x, getHeight(), markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hsv[2] = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
		invalidate();
		if (listener != null) {
			listener.colorSelected(Color.HSVToColor(hsv));
		}
		return true;
	}
}
