/*
 * Lists the people sharing a ride's fare for a tracking screen. Each row shows a name, a profile
 * image loaded with Picasso, and the person's split-fare status, tinted by whether it was
 * accepted. Rows come from one layout and reuse a holder kept in the view's tag.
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
import com.callavel.pojo.Splitfare;
import com.callavel.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SplitFare_Adapter_Trackview extends BaseAdapter {

    private ArrayList<Splitfare> data;
    private LayoutInflater mInflater;
    private Context context;
    private SessionManager session;
    private String UserID = "";

    public SplitFare_Adapter_Trackview(Context context, ArrayList<Splitfare> data) {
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

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {

        private TextView Tv_accept_reject_status;
        private TextView Tv_user_name;

        private RoundedImageView user_profile;
        private RelativeLayout RL_wholelayout;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Built on every call, before the recycle check, so each bind reads the session afresh.
        session = new SessionManager(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.splitfare_adapter_trackview, parent, false);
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
        holder.Tv_accept_reject_status.setText(data.get(position).getSplit_cost_status());
        // Only a case-insensitive "Accepted" gets the purple tint and any other status gets the
        // other colour; a null status throws here.
        if (data.get(position).getSplit_cost_status().equalsIgnoreCase("Accepted")) {
            holder.Tv_accept_reject_status.setTextColor(context.getResources().getColor(R.color.purple_lite));
        } else {
            holder.Tv_accept_reject_status.setTextColor(context.getResources().getColor(R.color.apply_coupon));
        }

        // Picasso fetches the image asynchronously, and because the target view is reused, a later
        // load into the same view supersedes an earlier one.
        Picasso.with(context).load(data.get(position).getImage()).into(holder.user_profile);

        UserID = session.getUserDetails().get("userid");

        return convertView;
    }


}
