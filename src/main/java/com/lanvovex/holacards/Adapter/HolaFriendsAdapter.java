/*
 * Lists Hola friends with a thumbnail, a shortened name and a selection checkbox. A checkbox click
 * writes its state into the HolaFriend item and calls the changeHorizantalScroll hook, which is
 * empty in this class. It then calls notifyDataSetChanged so rows rebind from the list. Selection
 * is kept in the HolaFriend objects, not the views, so recycled rows show the right state.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.ReusableMethods.ImageLoader;
import com.lanvovex.holacards.model.HolaFriend;

import java.util.ArrayList;

/**
 * Adapter is implemented to show the Hola Cards friends to share the card with
 * their profile pic
 * */

public class HolaFriendsAdapter extends BaseAdapter {
	private ArrayList<HolaFriend> data;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
/**
 * Single holder field, reassigned on every getView call to the holder of the row being bound.
 */
private ViewHolder holder;
	/*
	 * Holds the views of a list item
	 */
	public static class ViewHolder {
		TextView profile_name;
		ImageView profile_image;
		CheckBox isSelected;

	}

	/**
	 * Constructor method to initialize all the used variables
	 * 
	 * */
	public HolaFriendsAdapter(Context context, ArrayList<HolaFriend> d) {
		/****** Take passed values ******/
		data = d;
		/***********  Layout ***********/
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a HolaFriend.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes a count and does nothing in this class.
	 */
	public void FriendsCount(int count) {

	}

	/**
	 * Builds the row for a friend: thumbnail, shortened name and selection
	 * checkbox
	 * 
	 * */
	@Override
	public View getView(int position, View v, ViewGroup parent) {

		
		if (v == null) {

			v = inflater.inflate(R.layout.holafriendlistitem, null);
			holder = new ViewHolder();
			holder.profile_name = (TextView) v.findViewById(R.id.friendName);
			holder.profile_image = (ImageView) v
					.findViewById(R.id.friendThumb);
			holder.isSelected = (CheckBox) v.findViewById(R.id.isSelected);
			
			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();

		try {

			// Final copy so the checkbox listener refers to this row.
			final int pos=position;
		
			holder.profile_image.setAdjustViewBounds(true);
			imageLoader.DisplayImage(data.get(position).getFriendThumbNail(),
					holder.profile_image);

			// Names longer than 18 characters become the first 17 plus "...", e.g. a 19-character
			// name shows 17 characters and three dots; an 18-character name is shown whole.
			if(data.get(position).getFriendName().length()>18){
				String subname=data.get(position).getFriendName().substring(0, 17);
				subname=subname+"...";
				holder.profile_name.setText(subname);
			}else{
			holder.profile_name.setText(data.get(position).getFriendName());
			}
			// Set from the model before the listener is attached, so a recycled checkbox shows
			// this row's state.
			holder.isSelected.setChecked(data.get(position).isSelected());
			holder.isSelected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox checkbox=(CheckBox)v;
			        // The clicked box's new state is stored on the item so later binds read it
			        // back.
			        data.get(pos).setSelected(checkbox.isChecked());
					changeHorizantalScroll(data);
					notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Hook called with the whole list after each toggle; it does nothing in this class.
	 */
	public void changeHorizantalScroll(ArrayList<HolaFriend> data ){
		
	}
}
