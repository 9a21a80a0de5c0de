/*
 * Stand-in for the PullToRefresh library's PullToRefreshBase: a LinearLayout around the
 * refreshable view that calls onPullDownToRefresh when the view, at its start, is dragged down
 * past a threshold, and onPullUpToRefresh when, at its end, it is dragged up; one refresh at a
 * time, until onRefreshComplete. The touches still reach the view, which scrolls as usual.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final float threshold;
	private OnRefreshListener2<T> onRefreshListener;
	private float startY;
	private boolean readyForPullStart, readyForPullEnd, refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML attributes (numColumns, spacing, padding...) are the refreshable view's.
		setPadding(0, 0, 0, 0);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		threshold = 60 * getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			readyForPullStart = isReadyForPullStart();
			readyForPullEnd = isReadyForPullEnd();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && onRefreshListener != null) {
			float pulled = event.getY() - startY;
			if (readyForPullStart && pulled > threshold) {
				refreshing = true;
				onRefreshListener.onPullDownToRefresh(this);
			} else if (readyForPullEnd && -pulled > threshold) {
				refreshing = true;
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
