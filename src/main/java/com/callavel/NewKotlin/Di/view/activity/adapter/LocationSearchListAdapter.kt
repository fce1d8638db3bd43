/*
 * Shows a list of location search results, each as a title plus an optional address line, and
 * reports taps back through a CustomOnClickListener. RecyclerView asks getItemCount for the size,
 * onCreateViewHolder inflates a row and keeps its views in a ViewHolder, and onBindViewHolder
 * fills that row from mData. Binding also wires four tap targets in the row to the same callback.
 * A null list is treated as an empty one.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.callavel.NewKotlin.Di.repository.db.model.ChildLocationsearch
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R

class LocationSearchListAdapter(private val mContext: Activity, private val mData: List<ChildLocationsearch>?, internal var mCustomOnClickListener: CustomOnClickListener) : RecyclerView.Adapter<LocationSearchListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.address_searchlayout_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so binding is not expected to reach here with
        // null data; this return is a second guard for that case.
        if (mData == null) return
        val childLocationsearch = mData[position]
        viewHolder.addressTv.setText(childLocationsearch.address)
        viewHolder.titleTv.setText(childLocationsearch.title)

        // A null or empty address hides the address line, and any other text shows it. VISIBLE
        // must be set explicitly because a recycled holder may still be GONE from an earlier row,
        // for example a row whose address was "" followed by one with text.
        if (childLocationsearch.address != null) {
            if (childLocationsearch.address!!.length == 0) {
                viewHolder.addressTv.visibility = View.GONE
            } else {
                viewHolder.addressTv.visibility = View.VISIBLE
            }
        } else {
            viewHolder.addressTv.visibility = View.GONE
        }

        // All four listeners pass the tapped view itself, so the receiver can tell the row, the
        // second container, the title and the address apart by view. Each bind replaces the
        // listeners left on a recycled holder.
        viewHolder.root_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // adapterPosition is read when the tap happens, not from the bound position, so it
                // follows later inserts and moves. It is RecyclerView.NO_POSITION (-1) while the
                // holder is detached.
                mCustomOnClickListener.onItemClickListener(v, viewHolder.adapterPosition)
            }
        })
        viewHolder.root_view1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCustomOnClickListener.onItemClickListener(v, viewHolder.adapterPosition)
            }
        })
        viewHolder.titleTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCustomOnClickListener.onItemClickListener(v, viewHolder.adapterPosition)
            }
        })
        viewHolder.addressTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCustomOnClickListener.onItemClickListener(v, viewHolder.adapterPosition)
            }
        })
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Looks up the row's views once per holder, so each bind does not search the layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView
        val addressTv: TextView
        val root_view: View
        val root_view1: View

        init {
            titleTv = itemView.findViewById(R.id.listrow_address_list_text_view_title)
            addressTv = itemView.findViewById(R.id.listrow_address_list_text_view_address)
            root_view = itemView.findViewById(R.id.root_view)
            root_view1 = itemView.findViewById(R.id.root_view1)
        }
    }

}
