/*
 * Keeps only the adapter views that overlap the visible window, tracked by firstPosition and
 * firstLeft, and places them by scrollX. Drags add to scrollX directly, flings run a Scroller that
 * computeScroll polls, and layout passes also run; all three end in fill. fill trims children off
 * either side, adds new ones from the adapter and lays them all out. maxScrollX stays unbounded
 * until fill reaches the last item and learns the real content width.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's views out side by side and scrolls them sideways with drags and
 * flings. Only the views in sight are kept as children.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int firstPosition;		// adapter position of the first child
	private int firstLeft;			// left edge of the first child, in content pixels
	private int scrollX;			// content pixels scrolled off the left edge
	private int maxScrollX = Integer.MAX_VALUE;	// known once the last item has been laid out
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling still running.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					// A mostly sideways drag asks the parent not to intercept, so a vertical
					// scrolling parent does not take the gesture over.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollX += (int) distanceX;
				fill();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Scroller counts positive as scrolling right, so the velocity is negated. Until
				// the last item has been laid out the upper bound is Integer.MAX_VALUE, and fill
				// clamps the position afterwards.
				scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are laid out at firstLeft − scrollX, so their edges are already in
					// view coordinates, like e.getX(). Child i is adapter position firstPosition +
					// i.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Dropping all children and offsets restarts the list at item 0 with an unknown end.
		removeAllViewsInLayout();
		firstPosition = 0;
		firstLeft = 0;
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		requestLayout();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fill();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
			fill();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event through super first; the gesture detector still sees every event,
		// so drags over a child scroll the list.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	/** Drops the children out of sight, adds the ones coming into sight and places them all. */
	private void fill() {
		if (adapter == null) {
			return;
		}
		int width = getWidth();
		scrollX = Math.max(0, Math.min(scrollX, maxScrollX));
		// Removes leading children whose right edge is at or left of scrollX. With a first child
		// 100 wide at firstLeft 0 and scrollX 120, 0 + 100 ≤ 120, so the child is removed,
		// firstLeft becomes 100 and firstPosition becomes 1.
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollX) {
			firstLeft += getChildAt(0).getMeasuredWidth();
			removeViewInLayout(getChildAt(0));
			firstPosition++;
		}
		int right = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			right += getChildAt(i).getMeasuredWidth();
		}
		// Removes trailing children that start at or beyond the window's right edge, scrollX +
		// width.
		while (getChildCount() > 0
				&& right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= scrollX + width) {
			right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		int position = firstPosition + getChildCount();
		// Index −1 appends at the end; new views are added until the window's right edge is
		// covered or the adapter runs out.
		while (right < scrollX + width && position < adapter.getCount()) {
			right += addChild(position++, -1).getMeasuredWidth();
		}
		// Reaching the last item fixes the real scroll limit. Content narrower than the view gives
		// a maxScrollX of 0.
		if (position == adapter.getCount()) {
			maxScrollX = Math.max(0, right - width);
			scrollX = Math.min(scrollX, maxScrollX);
		}
		// Index 0 prepends, filling a gap that scrolling back left has opened before the first
		// child.
		while (firstLeft > scrollX && firstPosition > 0) {
			firstLeft -= addChild(--firstPosition, 0).getMeasuredWidth();
		}
		int x = firstLeft - scrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}

	private View addChild(int position, int index) {
		View child = adapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Width is measured with no available space, so WRAP_CONTENT and MATCH_PARENT widths both
		// become UNSPECIFIED; height uses the list's own height.
		child.measure(measureSpec(params.width, 0),
				measureSpec(params.height, getHeight()));
		return child;
	}

	/**
	 * A fixed size is measured exactly, MATCH_PARENT fills the known space exactly, and anything
	 * else may take up to the known space, or any size when none is known.
	 */
	private static int measureSpec(int size, int available) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		if (size == LayoutParams.MATCH_PARENT && available > 0) {
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(available, available > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
	}
}
