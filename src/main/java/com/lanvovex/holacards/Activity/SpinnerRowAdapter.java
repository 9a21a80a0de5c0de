/*
 * ArrayAdapter over a string array that inflates a fresh row on every call, ignoring convertView.
 * The closed view inflates newview and sets item text on the sixteen TextView. The dropdown
 * inflates designcards and sets text on adsshelf. Both branch on
 * SettingsActivity.previousSelection, but every branch inflates the same layout, so the output
 * does not depend on that field.
 */
package com.lanvovex.holacards.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvovex.holacards.R;

class SpinnerRowAdapter extends ArrayAdapter<String> {
	final SettingsActivity activity;
	/**
	 * The activity is kept only to read previousSelection. The context and resource go to
	 * ArrayAdapter, which uses the context in getContext below.
	 */
	SpinnerRowAdapter(SettingsActivity activity, Context context,
			int resource, String[] objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

  public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater =
			(LayoutInflater) getContext()
				.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		View row;
		if(activity.previousSelection == 0)
		{
			row = inflater.inflate(R.layout.newview, parent, false);
		}
		else if(activity.previousSelection == 1)
		{
			row = inflater.inflate(R.layout.newview, parent, false);
		}
		else
		{
			row = inflater.inflate(R.layout.newview, parent, false);
		}
		TextView rowName = (TextView) row.findViewById(R.id.sixteen);
		rowName.setText(getItem(position));

		return row;
  
  }
  
	/**
	 * Returns a new designcards row per call, so dropdown rows are never recycled. The text comes
	 * from getItem at the given position.
	 */
	public View getDropDownView(
			int position,
			View convertView,
			ViewGroup parent) {
		LayoutInflater inflater =
			(LayoutInflater) getContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;
		if(activity.previousSelection == 0)
		{
			row = inflater.inflate(R.layout.designcards, parent, false);
		}
		else if(activity.previousSelection == 1)
		{
			row = inflater.inflate(R.layout.designcards, parent, false);
		}
		else
		{
			row = inflater.inflate(R.layout.designcards, parent, false);
		}
		TextView rowName = (TextView) row.findViewById(R.id.adsshelf);
		rowName.setText(getItem(position));

		return row;
	}

}
