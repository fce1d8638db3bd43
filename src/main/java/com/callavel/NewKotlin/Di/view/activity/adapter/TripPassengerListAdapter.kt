/*
 * Shows one row per passenger, with name, a passenger count and an optional photo. Every row is
 * inflated fresh from trip_passenger_list_item. When no image URL is given, the row keeps whatever
 * the layout's ImageView shows by default.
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
import com.callavel.NewKotlin.Di.repository.db.model.TripPagePassengerDetailArrayModel
import com.callavel.R

class TripPassengerListAdapter(mContext: Activity?, var passengerlist: List<TripPagePassengerDetailArrayModel>) : BaseAdapter() {
    private val inflater: LayoutInflater
    var context: Activity? = null

    init {
        // mContext must not be null. The !! throws NullPointerException otherwise.
        inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = mContext
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView = inflater.inflate(R.layout.trip_passenger_list_item, parent, false)
        val passenger_image = rowView.findViewById<ImageView>(R.id.passenger_image)
        val passenger_name = rowView.findViewById<TextView>(R.id.passenger_name)
        val passenger_count_tv = rowView.findViewById<TextView>(R.id.passenger_count_tv)
        passenger_name.text = passengerlist.get(position).name
        // The count is followed by the fixed English suffix " Passengers", giving for example "3
        // Passengers". The text is not taken from string resources, so it is the same for 1 and
        // for many.
        passenger_count_tv.text = passengerlist.get(position).passenger_count.toString() + " Passengers"
        val img = passengerlist.get(position).image
        // Glide is used only for a non-empty URL and while context is set.
        if (img != null && !img.equals("")) {
            context?.let { Glide.with(it).load(img).into(passenger_image) }
        }
        return rowView

    }
     override fun getCount(): Int {
        return passengerlist.size

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return passengerlist.get(position)
    }


}
