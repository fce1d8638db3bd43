/*
 * Renders the stops of a ride as a vertical timeline. Each row shows a stop's address, time and
 * pickup or drop label, and the address is greyed once the stop's status is Departed. Connector
 * lines above and below a centre marker are shown or hidden according to the row's place in the
 * list, so the first row starts the line and the last row ends it. A static counter set through
 * viewCount sits alongside the row binding.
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
import com.callavel.pojo.RideLocation_Passanger_Pojo;
import com.callavel.utils.SessionManager;

import java.util.ArrayList;

public class RiderLocationAdapter extends BaseAdapter {


    private SessionManager session;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Stops in display order; index 0 is drawn as the pickup and the last index as the drop, so
     * the order of this list decides the timeline.
     */
    private ArrayList<RideLocation_Passanger_Pojo> data;

    public RiderLocationAdapter(Context context, ArrayList<RideLocation_Passanger_Pojo> data) {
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

    public class ViewHolder {
        private ImageView image_center;
        private RelativeLayout addressRl;
        private TextView addressTv, tv_time, Tv_pickup_drop_text;
        private View viewUp, viewDown;
    }

    /**
     * Static, so one value is shared by every instance; in this class only viewCount writes it.
     */
    public static int countView = 0;

    /**
     * Sets countView one below the given count when adapter_id is 0 and one above it for any other
     * id: viewCount(0, 5) gives 4, viewCount(1, 5) gives 6.
     */
    public void viewCount(int adapter_id, int viewCountList) {
        if (adapter_id == 0) {
            countView = viewCountList - 1;
        } else {
            countView = viewCountList + 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final ViewHolder holder;

        // Views are looked up once per inflated row and kept in the tag; recycled rows skip
        // straight to binding.
        if (convertView == null) {
            session = new SessionManager(context);
            convertView = mInflater.inflate(R.layout.ridelocation_single, viewGroup, false);
            holder = new ViewHolder();
            holder.addressTv = (TextView) convertView.findViewById(R.id.multidrop_list_address_search_address);
            holder.tv_time = (TextView) convertView.findViewById(R.id.time);
            holder.Tv_pickup_drop_text = (TextView) convertView.findViewById(R.id.pickup_drop_text);

            holder.viewUp = convertView.findViewById(R.id.view_up);
            holder.viewDown = convertView.findViewById(R.id.drop_view2);

            holder.addressRl = convertView.findViewById(R.id.book_layout);
            holder.image_center = (ImageView) convertView.findViewById(R.id.multidrop_list_address_search_imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.addressTv.setText(data.get(position).getLoc());
        holder.tv_time.setText(data.get(position).getTime());
        holder.Tv_pickup_drop_text.setText(data.get(position).getPickup_Drop_Status());

        // The match ignores case, so "departed" also greys the address; getStatus must not return
        // null, or this line throws.
        if (data.get(position).getStatus().equalsIgnoreCase("Departed")) {
            holder.addressTv.setTextColor(context.getResources().getColor(R.color.ligtcol));
        } else {
            holder.addressTv.setTextColor(context.getResources().getColor(R.color.black_color));
        }

        // First row is the pickup, last row is the drop; middle rows show both connector lines
        if (position == 0) {
            // Every branch sets all three visibilities because rows are recycled: a view last used
            // as the first row would otherwise keep its upper line hidden in a middle slot.
            holder.viewUp.setVisibility(View.GONE);
            holder.viewDown.setVisibility(View.VISIBLE);
            holder.image_center.setVisibility(View.VISIBLE);
            holder.image_center.setBackground(context.getResources().getDrawable(R.drawable.pickup_hole_circle));
        } else if (position == (data.size() - 1)) {
            // Reached only when position is not 0, so a one-stop list never takes this branch: its
            // lone row keeps the pickup marker and the lower line.
            holder.viewUp.setVisibility(View.VISIBLE);
            holder.viewDown.setVisibility(View.GONE);
            holder.image_center.setVisibility(View.VISIBLE);
            holder.image_center.setBackground(context.getResources().getDrawable(R.drawable.drop_hole_circle));
        } else {
            // Middle stops reuse the pickup circle drawable, with lines both above and below.
            holder.viewUp.setVisibility(View.VISIBLE);
            holder.viewDown.setVisibility(View.VISIBLE);
            holder.image_center.setVisibility(View.VISIBLE);
            holder.image_center.setBackground(context.getResources().getDrawable(R.drawable.pickup_hole_circle));
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type, so any recycled view holds a ViewHolder and the tag cast in getView
        // holds.
        return 1;
    }
}
