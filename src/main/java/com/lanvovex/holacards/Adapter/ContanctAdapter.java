/*
 * Fills contact rows from the ContactBean items that ArrayAdapter holds, inflating the caller's
 * layout, which must contain the contactName and contactPhoneNo views.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.R;

import java.util.List;

/**
 * Contact list rows: each row of the given layout shows a contact's name and phone number.
 */
public class ContanctAdapter extends ArrayAdapter<ContactBean> {
	private int rowLayout;

	/**
	 * The layout id goes both to ArrayAdapter and to this field, because getView inflates rows
	 * itself.
	 */
	public ContanctAdapter(Context context, int rowLayout, List<ContactBean> contacts) {
		super(context, rowLayout, contacts);
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused, and both its fields are rewritten for the new position.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		}
		((TextView) view.findViewById(R.id.contactName)).setText(getItem(position).getName());
		((TextView) view.findViewById(R.id.contactPhoneNo)).setText(getItem(position).getPhoneNo());
		return view;
	}
}
