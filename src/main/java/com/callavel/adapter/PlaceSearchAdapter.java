/*
 * Shows place search results, one row per LocationSearchPojo, with an address and a place icon.
 * The last row is always drawn as the "Select Location on Map" entry, whatever its pojo holds.
 * Rows are inflated once and cached in a ViewHolder kept as the row's tag. With a single view
 * type, one recycled row can serve any position.
 */
package com.callavel.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callavel.R;
import com.callavel.pojo.LocationSearchPojo;
import com.callavel.utils.ImageLoader;

import java.util.ArrayList;

public class PlaceSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<LocationSearchPojo> data;
	private ImageLoader imageLoader;

	public class ViewHolder {
		private TextView name,txt_title;
		private ImageView Iv_place;
	}

	public PlaceSearchAdapter(Context context, ArrayList<LocationSearchPojo> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
		imageLoader = new ImageLoader(this.context);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The pojo is read before the view is resolved, and the last row never uses it.
		LocationSearchPojo pojo=data.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.place_search_single,
					parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.place_search_single_textview);
			holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);

			holder.Iv_place = (ImageView) convertView
					.findViewById(R.id.place_search_imageview);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}



		// For three items, rows 0 and 1 show their addresses and row 2 shows the map entry. With
		// one item, that single row is the map entry. The map row gets a black multiply colour
		// filter on its icon.
		if (position == data.size() - 1) {
			holder.name.setText(context.getResources().getString(R.string.Select_Location_on_Map));
			holder.name.setTextColor(context.getResources().getColor(R.color.purple));
			holder.Iv_place.setImageResource(R.drawable.location_icon_ride_detail);
			holder.Iv_place.setColorFilter(ContextCompat.getColor(context, R.color.black_color), PorterDuff.Mode.MULTIPLY);

		} else {
			holder.name.setText(pojo.getAddress());
			// Text colour is set in both branches, so a recycled row does not keep the map row's
			// colour.
			holder.name.setTextColor(context.getResources().getColor(R.color.black_lite));
			holder.Iv_place.setImageResource(R.drawable.location_search_place);

		}

		return convertView;

	}

}
