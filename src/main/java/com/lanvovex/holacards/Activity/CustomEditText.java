/*
 * Watches touches so that a finger lifted over the right compound drawable reports RIGHT to the
 * DrawableClickListener. Every other touch goes to EditText's normal handling.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that tells its DrawableClickListener when its right compound drawable is tapped.
 */
public class CustomEditText extends EditText {

	private DrawableClickListener clickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
		Drawable right = getCompoundDrawables()[2];
		// Only ACTION_UP is tested, so the down and move events before it still reach super. The
		// hit area is everything from the drawable's left edge (width minus right padding minus
		// drawable width) to the view's right edge.
		if (event.getAction() == MotionEvent.ACTION_UP && right != null && clickListener != null
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
			// Returning true consumes the up event, so the text field does not also act on it.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
