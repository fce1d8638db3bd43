/*
 * Shows the members who share a trip's fare as list rows, each with a name, an optional picture
 * loaded through Glide and a close control. Rows whose status is "1" hide the close control and
 * the others show it. Tapping the control passes the control and the row position to the
 * CustomOnClickListener given at construction, which handles the tap.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitCostArrayModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R

class TripSplitFareDialogAdapter(mContext: Activity?, var splitarraylist: List<TripPageSplitCostArrayModel>,var mCustomOnClickListener : CustomOnClickListener) : BaseAdapter() {
    var context: Activity? = null
    private val inflater: LayoutInflater

    init {
        // mContext must be non-null because the !! throws otherwise.
        inflater = mContext!!.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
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
        val rowView = inflater.inflate(R.layout.kotlin_split_fare_dialog_list_item, parent, false)

        val userimage = rowView.findViewById<ImageView>(R.id.split_fare_user_image)
        val displayname = rowView.findViewById<TextView>(R.id.split_member_name)
        val close_layout = rowView.findViewById<LinearLayout>(R.id.split_close_layout)

        displayname.setText(splitarraylist[position].name);
        val split_fare_image = splitarraylist[position].image
        if (split_fare_image != null) {

            // An image is requested only when the string is neither null nor empty and an activity
            // is held.
            if (split_fare_image != "") {
                if (context != null) {
                    Glide.with(context!!).load(split_fare_image).into(userimage);
                }
            }
        }

        // For example, a status of "1" gives GONE, while "0" or any other value gives VISIBLE, so
        // only rows whose status is not "1" can be tapped to close.
        if(splitarraylist[position].status.equals("1"))
        {
            close_layout.visibility = View.GONE
        }
        else
        {
            close_layout.visibility = View.VISIBLE
        }

        close_layout.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {

                // The position is captured by this getView call, so the listener receives the
                // index into splitarraylist that this row was built for.
                mCustomOnClickListener.onItemClickListener(close_layout,position)
            }

        })




        return rowView
    }

}
