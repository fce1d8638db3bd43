/*
 * Binds a list of ride categories into ListView rows and reuses each inflated row through a
 * ViewHolder stored as the row's tag. getView fills the name, time, seat count and price from the
 * HomePojo at the given position. It then styles the row as chosen or not by comparing that item's
 * selected-category value with its own category id. The data list is kept by reference, so callers
 * that change it must call notifyDataSetChanged to refresh the rows.
 */
package com.callavel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callavel.R;
import com.callavel.pojo.HomePojo;
import com.callavel.utils.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookMyRide_Adapter_new extends BaseAdapter {

    private Activity context;
    private ImageLoader imageLoader;
    private ArrayList<HomePojo> data;
    private LayoutInflater mInflater;
    private String isselectedcat = "";
    private boolean isfalse = false;
    /**
     * Driver-only flag from the four-argument constructor. The text "1" (any case) makes c-pool
     * rows show the full ETA amount instead of the per-seat amount; with the two-argument
     * constructor it stays empty.
     */
    private String get_drivers_only = "";


    public BookMyRide_Adapter_new(Activity context, ArrayList<HomePojo> d) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        data = d;
        imageLoader = new ImageLoader(this.context);
    }


    /**
     * Same setup as the two-argument constructor, and also records the driver flag that getView
     * uses to choose c-pool pricing.
     */
    public BookMyRide_Adapter_new(Activity context, ArrayList<HomePojo> d, String isselectedcat, String drivers) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        data = d;
        imageLoader = new ImageLoader(this.context);
        this.isselectedcat = isselectedcat;
        this.get_drivers_only = drivers;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the HomePojo; callers that need
        // the item read the list directly.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated, its child views
        // are looked up once and kept in a ViewHolder tag so later bindings skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.bookmyride_single_new, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_cat_name);
            holder.framelayout = (FrameLayout) convertView.findViewById(R.id.framelayout);
            holder.time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.image = (ImageView) convertView.findViewById(R.id.car_image);
            holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
            holder.txt_currency_symobol = (TextView) convertView.findViewById(R.id.txt_currency_symobol);
            holder.price = (TextView) convertView.findViewById(R.id.txt_amount);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast UI access
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(data.get(position).getCat_name());
        holder.time.setText(data.get(position).getCat_time());
        holder.txt_count.setText(data.get(position).getSeating_capacity());


        // Price rule: a c-pool row shows getEta_amount when the driver flag is "1" and
        // getEta_amount_seat otherwise, and every other category shows getEta_amount. For example,
        // with the two-argument constructor the flag is empty, so a c-pool row shows the per-seat
        // amount.
        if (data.get(position).getCat_id().equalsIgnoreCase("c-pool")) {
            if (get_drivers_only.equalsIgnoreCase("1")) {
                holder.price.setText(data.get(position).getEta_amount());
            } else {
                holder.price.setText(data.get(position).getEta_amount_seat());
            }
        } else {
            holder.price.setText(data.get(position).getEta_amount());

        }

        System.out.println("***********tester=i***************" + data.get(position).getSelected_Cat());
        System.out.println("***********tester=i*******getEta_amount********" + data.get(position).getEta_amount());

        // A row counts as selected when its getSelected_Cat equals its getCat_id, ignoring case.
        // Both branches set the frame visibility, every text color and the user icon, so a
        // recycled row never keeps the other state's styling.
        if (data.get(position).getSelected_Cat().equalsIgnoreCase(data.get(position).getCat_id())) {
            holder.framelayout.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.purple));
            holder.price.setTextColor(context.getResources().getColor(R.color.purple));
            holder.txt_currency_symobol.setTextColor(context.getResources().getColor(R.color.purple));
            holder.time.setTextColor(context.getResources().getColor(R.color.red));
            holder.img_user.setImageResource(R.drawable.user_red);
            // Picasso loads the icon into the car image asynchronously; the unselected branch
            // loads the same active icon.
            Picasso.with(context)
                    .load(data.get(position).getIcon_active())
                    .into(holder.image);
        } else {
            holder.framelayout.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.price.setTextColor(context.getResources().getColor(R.color.black_lite));
            holder.time.setTextColor(context.getResources().getColor(R.color.black_lite));
            holder.txt_currency_symobol.setTextColor(context.getResources().getColor(R.color.black_lite));
            holder.img_user.setImageResource(R.drawable.user_black);
            Picasso.with(context)
                    .load(data.get(position).getIcon_active())
                    .into(holder.image);

        }

        return convertView;
    }


    /**
     * Caches a row's child views; created once per inflated row and read back from the row tag on
     * reuse.
     */
    public class ViewHolder {

        private TextView name, time, txt_count, price, txt_currency_symobol;
        private ImageView image, img_user;
        private FrameLayout framelayout;

    }


}
