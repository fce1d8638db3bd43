/*
 * Shows place search results, one row per LocationSearchPojo. A title row appears above the
 * address for saved Home and Work entries. Rows are inflated once, their views cached in a
 * ViewHolder kept as the row's tag, and rebound on each call. One view type lets any recycled row
 * serve any position.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavel.R;
import com.callavel.pojo.LocationSearchPojo;
import com.callavel.utils.ImageLoader;

import java.util.ArrayList;

public class PlaceSearchAdapterNew extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<LocationSearchPojo> data;
	private ImageLoader imageLoader;

	public class ViewHolder {
		private TextView name,txt_title;
		private ImageView Iv_place;
	}

	public PlaceSearchAdapterNew(Context context, ArrayList<LocationSearchPojo> data) {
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

		// Type is matched without regard to case. "home" and "work" show a fixed title over the
		// address, and any other type hides the title. A null type would throw here.
		if(pojo.getType().equalsIgnoreCase("home")){
			holder.txt_title.setVisibility(View.VISIBLE);
			holder.txt_title.setText("Home");
			holder.name.setText(pojo.getAddress());
		}else if(pojo.getType().equalsIgnoreCase("work")){
			holder.txt_title.setVisibility(View.VISIBLE);
			holder.txt_title.setText("Work");
			holder.name.setText(pojo.getAddress());
		}else {
			holder.txt_title.setVisibility(View.GONE);
			holder.name.setText(pojo.getAddress());
			// Only rows without a title get this text colour. Home and Work rows keep the colour
			// their view already has.
			holder.name.setTextColor(context.getResources().getColor(R.color.black_lite));
		}

		return convertView;

	}

}
