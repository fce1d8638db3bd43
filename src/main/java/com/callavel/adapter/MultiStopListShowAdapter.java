/*
 * Shows a fixed, read-only list of multi-stop route points, one row per MultiStopPojo, with the
 * place name and a Start, Stops or End label. getView inflates a row once, caches its views in a
 * ViewHolder stored as the row's tag, and rebinds the cached views on every call. The row's
 * position picks which connector images are shown and which label and colour are used. viewCount
 * only writes the static countView field, which every instance shares.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavel.R;
import com.callavel.pojo.MultiStopPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class MultiStopListShowAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Static, so every instance of this adapter reads and writes the same counter; only viewCount
	 * changes it here.
	 */
	public static int countView = 0;
	private Context context;
	private ArrayList<MultiStopPojo> data;
	private SessionManager session;


	public class ViewHolder {
		private TextView addressTv,start_stop_end;

		private RelativeLayout addressRl, favouriteRl, addDeleteRl;
		private ImageView addDeleteIv, viewUp, viewDown,image_center;
		private View center_view;
	}

	public MultiStopListShowAdapter(Context context,ArrayList<MultiStopPojo> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Sets the shared counter one below or one above the given value: viewCount(0, 3) leaves
	 * countView at 2, and any non-zero first argument, as in viewCount(1, 3), leaves it at 4.
	 */
	public void viewCount(int setableCountView, int countView1) {
		if (setableCountView == 0) {
			countView = countView1 - 1;
		} else {
			countView = countView1 + 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			session = new SessionManager(context);
			convertView = mInflater.inflate(R.layout.multidrop_adapter_single, parent, false);
			holder = new ViewHolder();
			holder.addressTv = (TextView) convertView.findViewById(R.id.multidrop_list_address_search_address);
			holder.start_stop_end = (TextView) convertView.findViewById(R.id.start_stop_end_text);
			holder.addDeleteIv = (ImageView) convertView.findViewById(R.id.add_delete_iv);
			holder.favouriteRl = (RelativeLayout) convertView.findViewById(R.id.multidrop_list_favorite_layout);
			holder.addDeleteRl = (RelativeLayout) convertView.findViewById(R.id.cross_layout);
			holder.viewUp = (ImageView) convertView.findViewById(R.id.view_up);
			holder.viewDown = (ImageView) convertView.findViewById(R.id.drop_view2);
			holder.addressRl = (RelativeLayout) convertView.findViewById(R.id.book_layout);
			holder.center_view = convertView.findViewById(R.id.center_view);
			holder.image_center = (ImageView) convertView.findViewById(R.id.center);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Add/delete and favourite controls are hidden on every row, so the rows give no way to
		// edit the route.
		holder.addDeleteRl.setVisibility(View.GONE);
		holder.favouriteRl.setVisibility(View.GONE);
		holder.addressTv.setText(data.get(position).getPlaceName());




		// The first row wins over the last: with a one-item list, position 0 is also size-1, so
		// that row is labelled Start and keeps its down connector. With three items, rows 0, 1 and
		// 2 become Start, Stops and End.
		if (position == 0) {
			if (holder.viewUp != null) {
				holder.viewUp.setVisibility(View.GONE);

			}

			holder.viewDown.setVisibility(View.VISIBLE);
			holder.center_view.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.VISIBLE);
			holder.image_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_gradient));
			holder.start_stop_end.setText(context.getResources().getString(R.string.Start));
			holder.start_stop_end.setTextColor(context.getResources().getColor(R.color.purple));
		} else if (position == data.size()-1 ){
			holder.viewUp.setVisibility(View.VISIBLE);
			holder.viewDown.setVisibility(View.GONE);
			holder.center_view.setVisibility(View.GONE);
			holder.image_center.setVisibility(View.GONE);
			holder.start_stop_end.setText(context.getResources().getString(R.string.End));
			holder.start_stop_end.setTextColor(context.getResources().getColor(R.color.red));

		}else{
			// Middle rows show both connectors so the line runs through them, with the red dot as
			// marker.
			holder.viewUp.setVisibility(View.VISIBLE);
			holder.viewDown.setVisibility(View.VISIBLE);
			holder.center_view.setVisibility(View.VISIBLE);
			holder.image_center.setVisibility(View.VISIBLE);
			holder.start_stop_end.setText(context.getResources().getString(R.string.Stops));
			holder.image_center.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_red_new));
			holder.start_stop_end.setTextColor(context.getResources().getColor(R.color.red));
		}

		return convertView;
	}

	/**
	 * A single view type lets any recycled row serve any position, so each branch above resets the
	 * connector visibility and label it uses.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}
}
