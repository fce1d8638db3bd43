/*
 * Builds the menu page list from two parallel lists, one of labels and one of drawable resource
 * ids, and reports row taps to a CustomOnClickListener. The row's tap listener is attached once,
 * when a holder is created. onBindViewHolder then sets the label, the icon and, for the third row
 * only, the wallet amount read from SessionManager.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R
import com.callavel.utils.SessionManager

class MenuPageListAdapter(var mContext: Activity?, var mMenuListName: ArrayList<String>, var mMenuListIcons: ArrayList<Int>, var mCustomOnClickListener: CustomOnClickListener) : RecyclerView.Adapter<MenuPageListAdapter.MyViewHolder>() {

    /**
     * Created when the adapter is constructed. The wallet amount is read from it again on every
     * bind, so a rebind shows the current value.
     */
    var session: SessionManager = SessionManager(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_page_list, parent, false)
        var myViewHolder = MyViewHolder(view);
        // Set once per holder rather than on each bind. adapterPosition is read at tap time, so it
        // stays correct after recycling, and it is -1 (NO_POSITION) while the holder is detached.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCustomOnClickListener.onItemClickListener(view, myViewHolder.adapterPosition)
            }
        })
        return myViewHolder
    }

    override fun getItemCount(): Int {
        return mMenuListName.size
    }

    /**
     * mMenuListIcons is indexed with the same position as the names, so it needs at least
     * getItemCount entries, or get throws.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (holder.mItemName != null) {
            holder.mItemName!!.setText(mMenuListName.get(position))
        }
        if (holder.mItemIcon != null) {
            holder.mItemIcon!!.setImageResource(mMenuListIcons.get(position))
        }

        val WalletAmount = session.walletAmount["walletAmount"]
        if (holder.wallet_amount != null) {
            // Only position 2, the third row, shows the amount. All other rows hide it, so a
            // recycled holder does not keep a stale amount.
            if (position == 2) {
                holder.wallet_amount!!.setVisibility(View.VISIBLE)
                holder.wallet_amount!!.setText(WalletAmount)
            } else {
                holder.wallet_amount!!.setVisibility(View.GONE)
            }
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemName: TextView? = null
        var mItemIcon: ImageView? = null
        var wallet_amount: TextView? = null

        init {
            mItemName = itemView.findViewById(R.id.menu_name)
            mItemIcon = itemView.findViewById(R.id.menu_icon)
            wallet_amount = itemView.findViewById(R.id.wallet_amount);
        }
    }
}
