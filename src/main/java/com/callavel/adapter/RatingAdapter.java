/*
 * Binds a list of RatingPojo items to rows built from one layout, each showing the item's rating
 * name beside a sad and a smiling icon. Tapping either icon swaps both icons so that only the
 * tapped one looks chosen, and writes a score string into the backing item, so the list itself
 * carries the user's choices.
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
import com.callavel.pojo.RatingPojo;

import java.util.ArrayList;

public class RatingAdapter extends BaseAdapter {

    /**
     * Backing list owned by the caller; icon taps write scores into its items directly, so the
     * caller reads the results from this same list.
     */
    private ArrayList<RatingPojo> data;
    private LayoutInflater mInflater;
    private Context context;


    public RatingAdapter(Context context, ArrayList<RatingPojo> data) {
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

    public class ViewHolder {

        private TextView title;

        private ImageView ImageViewSad;

        private ImageView ImageViewSmile;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views looked up once, then the holder is kept in the tag;
        // a recycled row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.myride_rating_single, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.myride_rating_single_title);
            holder.ImageViewSad = (ImageView) convertView.findViewById(R.id.ImageViewSad);
            holder.ImageViewSmile = (ImageView) convertView.findViewById(R.id.ImageViewSmile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(data.get(position).getRatingName());

        // Listeners are set again on every bind so they capture this call's position and holder,
        // not those of the row the view showed before.
        holder.ImageViewSad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // A sad tap shows the sad drawable and the smile's _in variant, and sets the
                // item's score to "2.5"; a smile tap mirrors this with "5".
                holder.ImageViewSad.setImageResource(R.drawable.sad_50);
                holder.ImageViewSmile.setImageResource(R.drawable.smiling_in_50);
                data.get(position).setRatingcount("2.5");

            }

        });


        holder.ImageViewSmile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                holder.ImageViewSmile.setImageResource(R.drawable.smiling_50);
                holder.ImageViewSad.setImageResource(R.drawable.sad_in_50);
                data.get(position).setRatingcount("5");
            }

        });

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type, so any recycled view carries this class's ViewHolder and the tag cast in
        // getView holds.
        return 1;
    }


}
