/*
 * Renders one row per parent category: its name, an optional banner ad, and a horizontal list of
 * subcategory cards parsed from that row's JSON sub-categories. Each getView call inflates a fresh
 * row and parses the JSON again, ignoring convertView. The two date strings pass unchanged into
 * each row's HorizantalListAdapter. Row height is derived from the screen width so that three
 * items fit across.
 */
package com.lanvovex.holacards.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanvovex.holacards.Activity.HorizontalListView;
import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.Activity.ToastAdListener;
import com.lanvovex.holacards.TempData.Bean.TempData;
import com.lanvovex.holacards.common.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class DesignCardAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<TempData> data;
	private ArrayList<TempData> designcards;
	private DisplayMetrics displaymetrics;
	public ArrayList<Integer> harraylist;
	public static Boolean isScrolling = true;
	String deviceDateDesignCards,deviceDate;

	/**
	 * Leaves every field unset, and getCount reads data, so a usable adapter comes only from the
	 * four-argument constructor.
	 */
	public DesignCardAdapter() {

	}

	public DesignCardAdapter(Context context, ArrayList<TempData> cards,
			String deviceDateDesignCards, String deviceDate) {
		this.context = context;
		this.data = cards;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.deviceDateDesignCards = deviceDateDesignCards;

		this.deviceDate = deviceDate;


	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Both return fixed values, so rows cannot be looked up through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("TAG", "Position value" + position);
		displaymetrics = new DisplayMetrics();
		ViewHolder holder;
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		// The width is converted to dp, then itemHeight is one third of the width less 60 dp,
		// converted back to pixels, plus 10 px. For example, a 1080 px screen at density 3 gives
		// 360 dp, then (360-60)/3 = 100 dp, then 300 px + 10 = 310 px.
		int width = (int) (displaymetrics.widthPixels / displaymetrics.density);
		int itemHeight = (int) (((width - 60) / 3) * displaymetrics.density) + 10;

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
		// The row is inflated without a parent every time, so recycled views are never reused.
		View view = inflater.inflate(R.layout.designcardsitems, null);
		holder = new ViewHolder();
		holder.view_parent = (LinearLayout) view
				.findViewById(R.id.view_parent);

		holder.name = (TextView) view.findViewById(R.id.textView1);
		holder.name.setText(data.get(position).getParentname());

		holder.adslayout = (RelativeLayout) view.findViewById(R.id.adslay);
		holder.ads = (RelativeLayout) view.findViewById(R.id.ads);
		holder.ads.setLayoutParams(params);

		holder.image1 = (ImageView) view.findViewById(R.id.imageView2);

		// Ads show unless the remove_Ads preference equals 1.
		if (Common.getRemoveAdsPrefrenceIntValue("remove_Ads", context) != 1) {

			// a banner ad on every second row
			if (position % 2 == 1) {
				// Rows 1, 3, 5 and so on get ads, and a new AdView is created and loaded each time
				// such a row is drawn, including when it scrolls back into view.
				holder.adslayout.setVisibility(View.VISIBLE);

				AdView adView = new AdView(parent.getContext());
				adView.setAdSize(AdSize.SMART_BANNER);

				adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

				AdRequest.Builder adRequestBluider = new AdRequest.Builder();
				holder.ads.addView(adView);
				adView.setAdListener(new ToastAdListener(parent.getContext()));

				adView.loadAd(adRequestBluider.build());
			}

		}

		holder.hlistview = (HorizontalListView) view
				.findViewById(R.id.hlistvieww);
		holder.hlistview.setLayoutParams(linearParams);

		// The field is replaced on each call, so it holds only the cards of the most recently
		// drawn row.
		designcards = new ArrayList<TempData>();
		JSONArray categoryArray;
		try {
			categoryArray = data.get(position).getSubCategories();
			// With null or empty sub-categories, the horizontal list is left without an adapter.
			if (categoryArray != null && categoryArray.length() > 0) {

				for (int i = 0; i < categoryArray.length(); i++) {

					TempData temp = new TempData();

					temp.setCategoryId(categoryArray.getJSONObject(i).getString(
							"categoryId"));
					temp.setCategoryName(categoryArray.getJSONObject(i)
							.getString("categoryName"));

					// thumbUrl is preferred and categoryUrl is the fallback; if neither key
					// exists, getString throws and the catch below skips the whole row's list.
					if (categoryArray.getJSONObject(i).has("thumbUrl")) {

						temp.setCategoryImageURL(categoryArray.getJSONObject(i)
								.getString("thumbUrl"));
					} else {
						temp.setCategoryImageURL(categoryArray.getJSONObject(i)
								.getString("categoryUrl"));
					}

					// templateCount must be convertible to an int, otherwise the JSONException
					// abandons the row's cards as well.
					temp.setTemplateCount(categoryArray.getJSONObject(i)
							.getInt("templateCount"));

					designcards.add(temp);

				}

				HorizantalListAdapter adapter = new HorizantalListAdapter(
						context, designcards, holder.hlistview,
						deviceDateDesignCards, deviceDate);

				holder.hlistview.setAdapter(adapter);
				holder.hlistview.getCount();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		view.setTag(holder);
		return view;
	}

	/**
	 * The fields are package-visible so other classes in this package can reach the row's views.
	 */
	public static class ViewHolder {
		LinearLayout view_parent;
		TextView name;
		ImageView image,image1;
		HorizontalListView hlistview;
		RelativeLayout adslayout;
		RelativeLayout ads;

	}

}
