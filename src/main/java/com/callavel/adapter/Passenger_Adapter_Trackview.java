/*
 * Lists passengers for a trip-tracking screen, one row per Passenger, each showing name, passenger
 * count and a profile image. A row is inflated once, its views are cached in a ViewHolder kept as
 * its tag, and each getView call rebinds name, count text and image. Picasso loads the image from
 * the Passenger's image value.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callavel.R;
import com.callavel.mylibrary.widgets.RoundedImageView;
import com.callavel.pojo.Passenger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Passenger_Adapter_Trackview extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;

	private ArrayList<Passenger> data;

	public class ViewHolder {
		private TextView Tv_user_name, Tv_accept_reject_status;


		private RelativeLayout RL_wholelayout;
		private RoundedImageView user_profile;
	}

	public Passenger_Adapter_Trackview(Context context, ArrayList<Passenger> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;

	}



	public int getCount() {

		return data.size();
	}

	public Object getItem(int pos) {

		return pos;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.splitfare_adapter_trackview, parent,
					false);

			holder = new ViewHolder();
			holder.user_profile = (RoundedImageView) convertView.findViewById(R.id.user_profile);
			holder.Tv_user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.Tv_accept_reject_status = (TextView) convertView.findViewById(R.id.accept_reject_status);
			holder.RL_wholelayout = (RelativeLayout) convertView.findViewById(R.id.relative1_card);


			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.Tv_user_name.setText(data.get(position).getName());
		// Text colour is reset on every bind, so a recycled row never keeps a colour set
		// elsewhere.
		holder.Tv_accept_reject_status.setTextColor(context.getResources().getColor(R.color.normal));
		// Singular wording is used only for the exact string "1"; any other count string, such as
		// "3", gets the plural suffix and gives "3 Passangers". A null count would throw here.
		if(data.get(position).getPassanger_count().equalsIgnoreCase("1")){
			holder.Tv_accept_reject_status.setText(data.get(position).getPassanger_count() + " Passanger");
		}else{
			holder.Tv_accept_reject_status.setText(data.get(position).getPassanger_count() + " Passangers");
		}

		// Picasso loads the profile image into the rounded image view.
		Picasso.with(context)
				.load(data.get(position).getImage())
				.into(holder.user_profile);
		return convertView;
	}
}
