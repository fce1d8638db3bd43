/*
 * Lists saved payment cards, one row per card_pojo, each showing card type and number, a brand
 * image from Glide and a default-card marker. Rows are inflated once and their views cached in a
 * ViewHolder kept as the row's tag. Each getView call also builds a new SessionManager and reads
 * the user id from its user details into UserID.
 */
package com.callavel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callavel.R;
import com.callavel.mylibrary.volley.ServiceRequest;
import com.callavel.pojo.card_pojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class PaymentFailedCardSelectListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<card_pojo> data;
	private ServiceRequest deieteCardRequest, mrequest;
	private SessionManager session;
	private String UserID = "";
	private Dialog dialog;
    private ServiceRequest makeDefaultRequest;
    String primary = "";
    boolean isCardSelected = false;
	private String pagemove = "";

	public class ViewHolder {
		private TextView Tv_card_number, Tv_card_type,
				Tv_expiry, Tv_wallet_amount;
		private ImageView Iv_default, Iv_brand;
	}

	public PaymentFailedCardSelectListAdapter(Context context,
											  ArrayList<card_pojo> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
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
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		session = new SessionManager(context);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.payment_select_card_layout,
					parent, false);

			holder = new ViewHolder();
			holder.Tv_card_number = (TextView) convertView
					.findViewById(R.id.card_no_resp);
			holder.Iv_default = (ImageView) convertView
					.findViewById(R.id.default_card);
			holder.Iv_brand = (ImageView) convertView
					.findViewById(R.id.card_brand_img1);
			holder.Tv_wallet_amount = (TextView) convertView
					.findViewById(R.id.wallet_amount);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Type and number are joined with one space, so "Visa" and "4242" give "Visa 4242".
		holder.Tv_card_number.setText(data.get(position).getCardType()  + " " +data.get(position).getCardNumber());
		Glide.with(context).load(data.get(position).getCardImage()) .into(holder.Iv_brand);

		// The default marker shows only when the card's default flag equals "Yes" in any letter
		// case. Both branches set visibility, so a recycled row does not keep the previous card's
		// marker.
		if (data.get(position).getDefault_card_id().equalsIgnoreCase("Yes")) {
			holder.Iv_default.setVisibility(View.VISIBLE);
		} else {
			holder.Iv_default.setVisibility(View.GONE);
		}
        UserID = session.getUserDetails().get("userid");
		return convertView;

	}

}
