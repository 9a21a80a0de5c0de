/*
 * Binds a list of comment beans to share_comment_row rows, filling three text views from each
 * bean's author, text and time. refreshAdapter can later swap the whole list and make the list
 * view redraw from it.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.TempData.Bean.TempData;

import java.util.ArrayList;

/**
 * Comment rows: who commented, the comment and when.
 */
public class CommentAdapter extends BaseAdapter {
	private ArrayList<TempData> comments;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, ArrayList<TempData> comments) {
		this.comments = comments;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given list, for example after a comment was added to it.
	 */
	public void refreshAdapter(ArrayList<TempData> comments) {
		// The reference is replaced, not merged, so the list passed in must hold every comment to
		// show, not just the new one.
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a null view is inflated; a recycled row is reused, and all three of its text views
		// are overwritten, so no earlier comment's text stays on it.
		if (view == null) {
			view = inflater.inflate(R.layout.share_comment_row, parent, false);
		}
		((TextView) view.findViewById(R.id.commentBy)).setText(comments.get(position).getComment_By());
		((TextView) view.findViewById(R.id.commentText)).setText(comments.get(position).getComment());
		((TextView) view.findViewById(R.id.commentTime)).setText(comments.get(position).getCommentDateTime());
		return view;
	}
}
