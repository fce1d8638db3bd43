/*
 * Shows each passenger as a rounded profile image in a list row, loading the picture with Picasso
 * from the passenger's image source. getView reuses the ViewHolder kept in a recycled view's tag
 * and builds a new SessionManager on every call.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.callavel.R;
import com.callavel.mylibrary.widgets.RoundedImageView;
import com.callavel.pojo.Passenger;
import com.callavel.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MultiPassengerImage extends BaseAdapter {
    public class ViewHolder {
        private RoundedImageView user_profile;

    }

    private Context context;
    private LayoutInflater mInflater;
    private String UserID = "", horizon = "";
    private ArrayList<Passenger> data;
    private SessionManager session;

    public MultiPassengerImage(Context context, ArrayList<Passenger> data) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position index rather than the Passenger object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        session = new SessionManager(context);

        if (view == null) {

            view = mInflater.inflate(R.layout.multidrop_listview, parent, false);
            holder = new ViewHolder();
            holder.user_profile = (RoundedImageView) view.findViewById(R.id.user_profile);

            view.setTag(holder);

        } else {
            holder = (MultiPassengerImage.ViewHolder) view.getTag();

        }
        // The first entry gets no image loaded
        if (position != 0) {
            // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row
            // does not get a late image meant for its previous position.
            Picasso.with(context).load(data.get(position).getImage()).into(holder.user_profile);
        }
        return view;
    }

}
