/*
 * Stand-in for the PullToRefresh library's PullToRefreshGridView: a PullToRefreshBase around a
 * real GridView, which takes the XML attributes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Builds a plain GridView, whereas the library builds its own GridView subclass here.
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		View first = grid.getChildAt(0);
		return grid.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= grid.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return grid.getLastVisiblePosition() >= grid.getCount() - 1
				&& (last == null || last.getBottom() <= grid.getHeight() - grid.getPaddingBottom());
	}
}
