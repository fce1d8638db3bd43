/*
 * Supplies the rows of a multi-stop route list from a shared row layout, but getView only inflates
 * or reuses a row and attaches click listeners. It sets no text, labels, dots or icons, so rows
 * show whatever the inflated layout holds. The row count is the static countView set through
 * viewCount, not data.size(). Each tap reports the row position to CallBackMultiStop, and only
 * while ServiceNotAvailable is true.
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

import com.callavel.CallBack.CallBackMultiStop;
import com.callavel.R;
import com.callavel.pojo.MultiStopPojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class MultiStopAdapter_new extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MultiStopPojo> data;
	public CallBackMultiStop callBack;
	private Context context;
	private int stops;
	private boolean ServiceNotAvailable;
	String[] LocationName = new String[4];
	private SessionManager session;
	/**
	 * Static, so it is shared by every instance of this class; getCount returns it.
	 */
	public static int countView = 0;

	public MultiStopAdapter_new(Context ctx, ArrayList<MultiStopPojo> data, CallBackMultiStop callBack, int stops,
			boolean ServiceNotAvailable) {
		this.context = ctx;
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.callBack = callBack;
		this.stops = stops;
		this.ServiceNotAvailable = ServiceNotAvailable;
	}

	@Override
	public int getCount() {
		return countView;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * viewCount(0, 4) sets 3 rows, and viewCount(1, 2) also sets 3.
	 */
	public void viewCount(int what, int value) {
		if (what == 0) {
			countView = value - 1;
		} else {
			countView = value + 1;
		}
	}

	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			session = new SessionManager(context);
			convertView = mInflater.inflate(R.layout.multidrop_adapter_single, parent, false);
			holder = new ViewHolder();

			holder.addressTv = (TextView) convertView.findViewById(R.id.multidrop_list_address_search_address);
			holder.start_stop_end = (TextView) convertView.findViewById(R.id.start_stop_end_text);
			holder.addDeleteIv = (ImageView) convertView.findViewById(R.id.add_delete_iv);
			holder.favouriteRl = (RelativeLayout) convertView.findViewById(R.id.multidrop_list_favorite_layout);
			holder.addDeleteRl = (RelativeLayout) convertView.findViewById(R.id.cross_layout);
			holder.dot_last = (ImageView) convertView.findViewById(R.id.dot_last);
			holder.dot_first = (ImageView) convertView.findViewById(R.id.dot_first);
			holder.center_view = convertView.findViewById(R.id.dot_center);
			holder.dot_center = (ImageView) convertView.findViewById(R.id.dot_center);
			holder.addressRl = (RelativeLayout) convertView.findViewById(R.id.book_layout);
			holder.multidrop_list_address_layout_one = (RelativeLayout) convertView.findViewById(R.id.multidrop_list_address_layout_one);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// listeners must read this row's views, not whichever row was bound last
		final ViewHolder rowHolder = holder;

		holder.favouriteRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ServiceNotAvailable) {
					// The test uses fixed English text and ignores case; any other text, including
					// a translated placeholder, is reported as a chosen place (true).
					if (rowHolder.addressTv.getText().toString().equalsIgnoreCase("Where Should we go?")
							|| rowHolder.addressTv.getText().toString().equalsIgnoreCase("Add a stop")) {
						callBack.favoriteAddStopLocation(position, false);
					} else {
						callBack.favoriteAddStopLocation(position, true);
					}
				}
			}
		});

		holder.addressRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ServiceNotAvailable) {
					System.out.println("------------------------------------tezt"
							+ rowHolder.addressTv.getText().toString());
					// The flag depends on position alone: true for row 0, false for rows 1 and 2,
					// and no call at all for row 3 or later.
					if (position == 0) {
						callBack.closePopupAndAddStopLocation(position, true);
					} else if (position == 1) {
						callBack.closePopupAndAddStopLocation(position, false);
					} else if (position == 2) {
						callBack.closePopupAndAddStopLocation(position, false);
					}
				}
			}
		});
		holder.addDeleteRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (ServiceNotAvailable) {
					// With up to two rows the second argument is true. With more rows, the third
					// argument is true only when the row's text is not "Add a stop", ignoring
					// case.
					if (countView <= 2) {
						callBack.deleteAddStopOver(position, true, false);
					} else {
						if (rowHolder.addressTv.getText().toString().equalsIgnoreCase("Add a stop")) {
							callBack.deleteAddStopOver(position, false, false);
						} else {
							callBack.deleteAddStopOver(position, false, true);
						}
					}
				}
			}
		});
		return convertView;

	}

	/**
	 * Holds the row's views so they can be reused through the view tag.
	 */
	public class ViewHolder {
		private TextView addressTv;
		private TextView start_stop_end;
		private ImageView addDeleteIv;
		private ImageView dot_last;
		private ImageView dot_first;
		private ImageView dot_center;
		private RelativeLayout favouriteRl;
		private RelativeLayout addressRl;
		private RelativeLayout addDeleteRl;
		private RelativeLayout multidrop_list_address_layout_one;
		private View center_view;
	}

}
