/*
 * Shows chat messages in a RecyclerView, one chat_single row per ChatPojo, and each row holds both
 * a left and a right bubble layout. onBindViewHolder hides one bubble and fills the other
 * according to the message type, so SELF messages appear on the right and OTHER messages on the
 * left.
 */
package com.callavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavel.R;
import com.callavel.pojo.ChatPojo;

import java.util.ArrayList;

public class ChatnewAdapter extends RecyclerView.Adapter<ChatnewAdapter.DemoAdapter> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<ChatPojo> data;

    public ChatnewAdapter(Context context, ArrayList<ChatPojo> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Looks up the views of both bubbles once, when the row is created, so binding only sets text
     * and visibility.
     */
    public class DemoAdapter extends RecyclerView.ViewHolder {
        private TextView Tv_leftMessage, Tv_rightMessage, Tv_leftTime, Tv_rightTime;
        public ImageView messageStatus;
        private RelativeLayout Rl_left, Rl_right;

        public DemoAdapter(View itemView) {
            super(itemView);

            Tv_rightMessage = (TextView) itemView.findViewById(R.id.chat_right_message_text);
            Tv_rightTime = (TextView) itemView.findViewById(R.id.chat_right_time_text);
            Tv_leftMessage = (TextView) itemView.findViewById(R.id.chat_left_message_text);
            Tv_leftTime = (TextView) itemView.findViewById(R.id.chat_left_time_text);
            Rl_left = (RelativeLayout) itemView.findViewById(R.id.chat_left_main_layout);
            Rl_right = (RelativeLayout) itemView.findViewById(R.id.chat_right_main_layout);

        }
    }

    @Override
    public ChatnewAdapter.DemoAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_single, parent, false);
        return new DemoAdapter(view);
    }

    @Override
    public void onBindViewHolder(ChatnewAdapter.DemoAdapter holder, int position) {

        // The type is matched ignoring case, and each branch sets both layouts' visibility because
        // rows are recycled. A type that is neither SELF nor OTHER runs no branch and leaves the
        // row as its last binding left it. A null type throws on equalsIgnoreCase.
        if (data.get(position).getType().equalsIgnoreCase("SELF")) {

            holder.Rl_left.setVisibility(View.GONE);
            holder.Rl_right.setVisibility(View.VISIBLE);
            holder.Tv_rightMessage.setText(data.get(position).getMessage());
            holder.Tv_rightTime.setText(data.get(position).getTime());
        } else if (data.get(position).getType().equalsIgnoreCase("OTHER")) {
            holder.Rl_left.setVisibility(View.VISIBLE);
            holder.Rl_right.setVisibility(View.GONE);
            holder.Tv_leftMessage.setText(data.get(position).getMessage());
            holder.Tv_leftTime.setText(data.get(position).getTime());

        }

    }
    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to it show only after a notify call.
        return data.size();
    }
}
