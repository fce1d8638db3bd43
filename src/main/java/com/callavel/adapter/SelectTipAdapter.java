/*
 * Shows tip amounts as selectable chips in a RecyclerView, with one chip highlighted at a time.
 * The highlighted chip is the one at the index in row_index, which starts at 0. A tap moves that
 * index, redraws every row, then reports the tap to the listener the caller passed in.
 */
package com.callavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callavel.CallBack.CustomItemClickListener;
import com.callavel.R;
import com.callavel.pojo.TipPojo;

import java.util.ArrayList;

public class SelectTipAdapter extends RecyclerView.Adapter<SelectTipAdapter.DemoAdapter> {
    ArrayList<TipPojo> array_tip;
    CustomItemClickListener listener;
    /**
     * Index of the highlighted chip; starting at 0 means the first tip shows as selected before
     * any tap.
     */
    int row_index = 0;
    Context context;

    public SelectTipAdapter(Context mainActivity, ArrayList<TipPojo> array_tip, CustomItemClickListener listener) {
        this.array_tip = array_tip;
        this.listener = listener;
        this.context = mainActivity;
    }

    @Override
    public DemoAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_tip_layout, parent, false);
        return new DemoAdapter(itemView);
    }

    @Override
    public void onBindViewHolder(DemoAdapter holder, final int position) {
        final TipPojo tipPojo = array_tip.get(position);
        holder.txt_tip.setText(tipPojo.getAmount());

        // Each bind sets both the background and the text colour, so a recycled holder never keeps
        // the highlight of the row it showed before.
        if (row_index == position) {
            holder.rel_main.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient));
            holder.txt_tip.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.rel_main.setBackground(ContextCompat.getDrawable(context, R.drawable.whole_round_button_outer));
            holder.txt_tip.setTextColor(Color.parseColor("#000000"));
        }
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before notifyDataSetChanged so the full rebind draws the new
                // chip selected and the old one plain; the listener then gets the tapped view and
                // its position.
                row_index = position;
                notifyDataSetChanged();
                listener.onItemClick(v,position);
            }
        });
    }

    /**
     * Changes the selection without notifying, so the chips redraw only on the next bind or data
     * change that the caller triggers.
     */
    public void setindex(int position) {
        this.row_index = position;

    }


    @Override
    public int getItemCount() {
        return array_tip.size();
    }

    /**
     * The view holder for one chip; it looks up the text and its container once, when the holder
     * is created.
     */
    public class DemoAdapter extends RecyclerView.ViewHolder {
        public TextView txt_tip;
        public RelativeLayout rel_main;

        public DemoAdapter(View itemView) {
            super(itemView);
            txt_tip = (TextView) itemView.findViewById(R.id.txt_tip);
            rel_main = (RelativeLayout) itemView.findViewById(R.id.rel_main);
        }
    }
}
