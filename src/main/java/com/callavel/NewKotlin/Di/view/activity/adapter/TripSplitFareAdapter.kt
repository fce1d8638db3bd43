/*
 * Shows each split-cost entry of a trip as a list row with the member's name, their split status
 * text and, when one is given, their picture loaded through Glide. The list is fixed at
 * construction and read by position, so getCount, getItem and getItemId all index the same list,
 * and the id is simply the position.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitCostArrayModel
import com.callavel.R

class TripSplitFareAdapter(mContext: Activity?, var splitarraylist: List<TripPageSplitCostArrayModel>) : BaseAdapter() {
    var context: Activity? = null
    var address_stop_view_status:Boolean=false
    private val inflater: LayoutInflater

    init {
        // mContext must be non-null here because the !! throws otherwise; the same activity is
        // later handed to Glide.
        inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = mContext
    }

    override fun getCount(): Int {
        return splitarraylist.size
    }

    override fun getItem(position: Int): Any {
        return splitarraylist[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Every call inflates a fresh row from the layout, so nothing carries over between rows.
        val rowView = inflater.inflate(R.layout.trip_split_fare_list_adapter, parent, false)

        val userimage = rowView.findViewById<ImageView>(R.id.split_fare_user_image)
        val displayname = rowView.findViewById<TextView>(R.id.phone_number)
        val status_tv = rowView.findViewById<TextView>(R.id.split_fare_status_tv)
        displayname.setText(splitarraylist[position].name);
        status_tv.setText(splitarraylist[position].split_cost_status);
        val split_fare_image = splitarraylist[position].image
        // A null or empty image string loads nothing and leaves the image view as the layout
        // defines it.
        if (split_fare_image != null) {

            if (split_fare_image != "") {
                if (context != null) {
                    Glide.with(context!!).load(split_fare_image).into(userimage);
                }
            }
        }

        return rowView
    }

}
