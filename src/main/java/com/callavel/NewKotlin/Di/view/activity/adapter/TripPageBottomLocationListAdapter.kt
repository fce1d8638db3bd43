/*
 * Draws the trip's stops as a vertical timeline, one row per entry in addresslist. Each row shows
 * the entry's location, title text and time. The connector above the first row and below the last
 * row are hidden, so the lines join only between consecutive stops.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.callavel.NewKotlin.Di.repository.db.model.TripPageLocationArrayModel
import com.callavel.R

class TripPageBottomLocationListAdapter(mContext: Activity?, var addresslist: List<TripPageLocationArrayModel>) : BaseAdapter() {

    private val inflater: LayoutInflater
    var context: Activity? = null

    init {
        // mContext must not be null. The !! throws NullPointerException otherwise.
        inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = mContext
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView = inflater.inflate(R.layout.trip_page_bottom_location_list_item, parent, false)
        val trip_address = rowView.findViewById<TextView>(R.id.trip_address)
        val trip_title = rowView.findViewById<TextView>(R.id.trip_title)
        val trip_time = rowView.findViewById<TextView>(R.id.trip_time)
        val first_line = rowView.findViewById<LinearLayout>(R.id.first_line)
        val last_line = rowView.findViewById<LinearLayout>(R.id.last_line)
        // Row 0 has no stop before it, so its upper connector is removed.
        if (position == 0) {
            first_line.visibility = View.GONE
        } else {
            first_line.visibility = View.VISIBLE
        }
        // For example, with three stops, row 2 drops its lower connector. A single-stop list hides
        // both lines on row 0.
        if (position==addresslist.size-1) {
            last_line.visibility = View.GONE

        } else {
            last_line.visibility = View.VISIBLE

        }
        trip_address.text = addresslist.get(position).location
        trip_title.text = addresslist.get(position).text
        trip_time.text = addresslist.get(position).time
        return rowView
    }

    override fun getCount(): Int {
        return addresslist.size

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return addresslist.get(position)
    }


}
