/*
 * Lists a trip's route addresses with controls for each row. getCount shows only two rows until
 * addressstop_view(true) switches to the full list. The first and last positions of addresslist
 * get a favourite control, and the rows between get a remove control. Taps on the address,
 * favourite or remove control each report the row position to their own listener.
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
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressFavouriteClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressRemovelistener
import com.callavel.R

class TripPageAddressListAdapter(mContext: Activity?, var addresslist: List<TripPageLocationArrayModel>,
        var onitemclicklistener: AddressClickListener, var onitemremovelistener: AddressRemovelistener, var onitemfavoriteclick: AddressFavouriteClickListener) : BaseAdapter() {

    private val inflater: LayoutInflater
    var context: Activity? = null
    /**
     * When this is false, getCount reports 2 whatever the list size. In that state addresslist
     * needs at least two entries, or getView and getItem go out of range.
     */
    var address_stop_view_status = false

    init {
        // mContext must not be null. The !! throws NullPointerException otherwise.
        inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = mContext
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView = inflater.inflate(R.layout.trip_page_address_list_item, parent, false)
        val address = rowView.findViewById<TextView>(R.id.address)
        val address_fav_layout = rowView.findViewById<LinearLayout>(R.id.address_fav_layout)
        val address_remove_layout = rowView.findViewById<LinearLayout>(R.id.address_remove_layout)
        val view_line = rowView.findViewById<View>(R.id.view_line)
        address.text = addresslist.get(position).location
        // Ends are judged against addresslist.size, not the shown count. For example, when
        // collapsed with four addresses, row 1 is not last, so it shows remove and keeps its
        // divider.
        if (position == 0 || addresslist.size - 1 == position) {
            address_fav_layout.visibility = View.VISIBLE
            address_remove_layout.visibility = View.GONE
        } else {
            address_remove_layout.visibility = View.VISIBLE
            address_fav_layout.visibility = View.GONE
        }
        // The divider is hidden only under the final entry of addresslist.
        if (addresslist.size - 1 == position) {
            view_line.visibility = View.GONE
        } else {
            view_line.visibility = View.VISIBLE
        }
        address_fav_layout.setOnClickListener {
            onitemfavoriteclick.onFavoriteItemClickListener(address_fav_layout, position)
        }
        address_remove_layout.setOnClickListener {
            onitemremovelistener.onItemRemoveListener(address_remove_layout, position)
        }
        address.setOnClickListener {
            onitemclicklistener.onItemClickListener(address, position)
        }
        return rowView
    }

    override fun getCount(): Int {
        // The list redraws with the new count only after the host refreshes the adapter.
        return if (address_stop_view_status) {
            addresslist.size
        } else
            2
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return addresslist.get(position)
    }

    /**
     * Sets whether every address is listed (true) or just the first two (false).
     */
    fun addressstop_view(status: Boolean) {
        address_stop_view_status = status
    }

}
