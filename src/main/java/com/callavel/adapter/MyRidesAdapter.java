/*
 * Fills a ride-history list from MyRidesPojo items: driver photo, distance and duration, fare with
 * currency symbol, payment method, a gift marker, a coloured status label, the ride date and an
 * invoice image. Views are inflated once per row and cached in a ViewHolder kept as the row's tag.
 * Text and visibility are chosen through a chain of case-insensitive checks on ride status, grand
 * fare and ride type. These checks run in order, and later blocks overwrite what earlier ones set.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callavel.R;
import com.callavel.mylibrary.widgets.CircularImageView;
import com.callavel.pojo.MyRidesPojo;
import com.callavel.utils.CurrencySymbolConverter;

import java.util.ArrayList;

public class MyRidesAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private ArrayList<MyRidesPojo> data;


	private Context context;

	public class ViewHolder {
		private TextView status, car_model, price, date,cancellation_charge_amount;
		private TextView card_type;
		private ImageView ride_image;
		private CircularImageView driver_image;
		private ImageView gift_ride_image;

	}

	public MyRidesAdapter(Context context,
						  ArrayList<MyRidesPojo> data) {

		this.context = context;
		// Create LayOut Inflator
		mInflater = LayoutInflater.from(context);

		this.data = data;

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
	 * Together with getItemViewType returning the position, this makes every position its own view
	 * type. The list then hands a recycled row back only to the same position, so a value left
	 * untouched by a branch below is one that was set for that same ride.
	 */
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ride_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.ride_image = (ImageView) convertView
					.findViewById(R.id.myride_single_car_type_imageView);
			holder.date = (TextView) convertView
					.findViewById(R.id.myride_single_date_textview);
			holder.status = (TextView) convertView
					.findViewById(R.id.myride_single_status_textview);
			holder.driver_image = (CircularImageView) convertView
					.findViewById(R.id.driver_image);
			holder.car_model = (TextView) convertView.findViewById(R.id.car_model);
			holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.gift_ride_image = (ImageView) convertView.findViewById(R.id.gift_ride_image);
			holder.cancellation_charge_amount = (TextView) convertView.findViewById(R.id.cancellation_charge_amount);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// Glide loads the driver image from its URL string into the circular view.
		String image = data.get(position).getImage();
		Glide.with(context)
				.load(image)
				.into(holder.driver_image);

		// Cancelled rides skip this line, so for them car_model keeps whatever text the layout or
		// an earlier bind of that row put there.
		if(!data.get(position).getRide_status().equalsIgnoreCase("Cancelled")) {
			holder.car_model.setText(data.get(position).getTravel_distance() + " | " + data.get(position).getTravel_duration());
		}

		// Price is shown only when a grand fare exists and the ride is not cancelled. An ongoing
		// ride shows only the payment method. Every other case hides both.
		if(!data.get(position).getGrand_fare().equalsIgnoreCase("") && !data.get(position).getRide_status().equalsIgnoreCase("Cancelled")) {
			holder.card_type.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.card_type.setText(data.get(position).getPayment_method());
			// Currency code is turned into a symbol, giving text such as "<symbol> 12.50" for a
			// grand fare of "12.50".
			String currencySymbol = CurrencySymbolConverter.getCurrencySymbol(data.get(position).getCurrency_code());
			holder.price.setText(currencySymbol + " " + data.get(position).getGrand_fare());
		}else if(data.get(position).getRide_status().equalsIgnoreCase("Onride")){
			holder.card_type.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.GONE);
			holder.card_type.setText(data.get(position).getPayment_method());
		}
		else {
			holder.card_type.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);

		}

		// Runs after the fare block and sets card_type and price visibility again in both
		// branches, so these settings replace those chosen above. Gift rides use INVISIBLE rather
		// than GONE, which keeps their space in the layout.
		if(data.get(position).getRide_type().equalsIgnoreCase("gift")){
			holder.gift_ride_image.setVisibility(View.VISIBLE);
			holder.card_type.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
		}else{
			holder.card_type.setVisibility(View.VISIBLE);
			holder.card_type.setText(data.get(position).getPayment_method());
			holder.gift_ride_image.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.VISIBLE);
		}

		// Each known status, matched without regard to case, gets its own label string and colour.
		// Expired rides reuse the finished label.
		if(data.get(position).getRide_status().equalsIgnoreCase("Booked")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_booked_label));
			holder.status.setTextColor(0xff607d8b);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}else if(data.get(position).getRide_status().equalsIgnoreCase("Completed")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_completed_label));
			holder.status.setTextColor(0xff027536);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}else if(data.get(position).getRide_status().equalsIgnoreCase("Cancelled")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_cancelled_label));
			holder.status.setTextColor(0xffd21c2c);
			String grand_fare =  data.get(position).getGrand_fare();
			// A cancelled ride shows its fee line only when a grand fare is present. The text is
			// "Fee :  " followed by a space, the currency symbol and the fare, with no space
			// between symbol and amount.
			if(grand_fare!= null && !grand_fare.equalsIgnoreCase("")) {
				String currencySymbol = CurrencySymbolConverter.getCurrencySymbol(data.get(position).getCurrency_code());
				holder.cancellation_charge_amount.setVisibility(View.VISIBLE);
				holder.cancellation_charge_amount.setText("Fee :  " + " " + currencySymbol + data.get(position).getGrand_fare());
			}else {
				holder.cancellation_charge_amount.setVisibility(View.GONE);
			}

		}else if(data.get(position).getRide_status().equalsIgnoreCase("Onride")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_onride_label));
			holder.status.setTextColor(0xfff19e12);
		}else if(data.get(position).getRide_status().equalsIgnoreCase("Finished")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_finished_label));
			holder.status.setTextColor(0xffe91e63);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}else if(data.get(position).getRide_status().equalsIgnoreCase("Expired")){
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_finished_label));
			holder.status.setTextColor(0xffe91e63);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}else if(data.get(position).getRide_status().toLowerCase().equalsIgnoreCase("arrived")){
			holder.status.setText(data.get(position).getRide_status());
			holder.card_type.setText(data.get(position).getPayment_method());
			holder.status.setTextColor(0xff2eacb3);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}else {
			holder.status.setText(context.getResources().getString(R.string.my_rides_status_accept_label));
			holder.card_type.setText(data.get(position).getPayment_method());
			holder.status.setTextColor(0xff2eacb3);
			holder.cancellation_charge_amount.setVisibility(View.GONE);
		}


		holder.date.setText(data.get(position).getRide_date());



		String invoice_src = data.get(position).getInvoice_src();

		// Glide loads the invoice image URL into the ride image view.
		Glide.with(context).load(invoice_src).into(holder.ride_image);

		return convertView;
	}

}
