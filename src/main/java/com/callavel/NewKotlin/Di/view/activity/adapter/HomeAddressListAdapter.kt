/*
 * Renders a route editor of two or three address rows in a ListView, where every row but the last
 * is a stop and the last is the end. The placeholder values "stop" and "end" appear as hints
 * instead of text. Each row's close button either removes a stop or adds one, depending on list
 * size and row position. Taps are forwarded, with the row position, to the four listener
 * interfaces passed in, so the caller owns the list and any refresh after changes.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressAdddListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressFavouriteClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressRemovelistener
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.R

class HomeAddressListAdapter(mContext: Activity?, var addresslist: ArrayList<Homeaddresslistpojo>,
                             var onitemaddlistener: AddressAdddListener, var onitemclicklistener: AddressClickListener,
                             var onitemremovelistener: AddressRemovelistener,
                             var onfavoriteitemclick: AddressFavouriteClickListener) : BaseAdapter() {

    private val inflater: LayoutInflater
    var context: Activity?

    init {
        // mContext must be non-null; the !! throws at construction otherwise, even though the
        // property keeps the nullable type.
        inflater = mContext!!
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        context = mContext
    }


    override fun getCount(): Int {
        return addresslist.size
    }

    override fun getItem(position: Int): Any {
        return addresslist.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is ignored, which is what the
        // ViewHolder lint suppression covers; every row therefore starts from the layout's default
        // state.
        val rowView = inflater.inflate(R.layout.homeaddress_add_layout, parent, false)
        val address = rowView.findViewById<View>(R.id.address) as TextView
        val imageView = rowView.findViewById<View>(R.id.fav_icon) as ImageView
        val stoppimageView = rowView.findViewById<View>(R.id.stop_add_image) as ImageView
        val view_line = rowView.findViewById<View>(R.id.view_line)
        val close_layout = rowView.findViewById<LinearLayout>(R.id.close_layout)
        val home_fav_layout = rowView.findViewById<LinearLayout>(R.id.fav_layout)

        // With two entries, row 0 is a stop with a cross icon and row 1 is the end with a plus
        // icon for adding a stop; any list size other than 2 or 3 leaves the inflated defaults
        // untouched.
        if (addresslist.size == 2) {
            if (position == 0) {
                view_line.visibility = View.VISIBLE
                stoppimageView.setImageResource(R.drawable.multiplycross)
                val addressName = addresslist.get(position).getAddress()
                if (addressName == "stop") {
                    address.hint = "Add stop"
                } else {
                    address.text = addressName
                }

            } else {
                view_line.visibility = View.GONE
                stoppimageView.setImageResource(R.drawable.plus_icon)
                val addressName = addresslist.get(position).getAddress()
                if (addressName == "end") {
                    address.hint = "End"
                } else {
                    address.text = addressName
                }
            }
        } else if (addresslist.size == 3) {
            if (position == 0) {
                view_line.visibility = View.VISIBLE
                stoppimageView.setImageResource(R.drawable.multiplycross)
                val addressName = addresslist.get(position).getAddress()
                if (addressName == "stop") {
                    address.hint = "Add stop"
                } else {
                    address.text = addressName
                }
            } else if (position == 1) {
                view_line.visibility = View.VISIBLE
                stoppimageView.setImageResource(R.drawable.multiplycross)
                val addressName = addresslist.get(position).getAddress()
                if (addressName == "stop") {
                    address.hint = "Add stop"
                } else {
                    address.text = addressName
                }
            } else if (position == 2) {
                view_line.visibility = View.GONE
                stoppimageView.visibility = View.GONE
                val addressName = addresslist.get(position).getAddress()
                if (addressName == "end") {
                    address.hint = "End"
                } else {
                    address.text = addressName
                }
            }
        }

        // Each lambda captures this row's position, so the listener index matches addresslist at
        // the time of the last getView.
        close_layout.setOnClickListener {
            if (addresslist.size == 2) {
                if (position == 0) {
                    onitemremovelistener.onItemRemoveListener(stoppimageView, position)
                } else {
                    // With two entries, row 1 may add a stop only once row 0 holds a real address:
                    // for ["stop", "end"] tapping row 1 shows the toast and calls no listener.
                    if (addresslist.get(position - 1).getAddress() == "stop") {
                        Toast.makeText(context, "Please add your fist stop", Toast.LENGTH_LONG).show()
                    } else {
                        onitemaddlistener.onItemAddListener(stoppimageView, position)
                    }
                }
            } else if (addresslist.size == 3) {
                // With three entries, either stop row can be removed, while row 2 still calls the
                // add listener even though its icon is hidden.
                if (position == 0) {
                    onitemremovelistener.onItemRemoveListener(stoppimageView, position)
                } else if (position == 1) {
                    onitemremovelistener.onItemRemoveListener(stoppimageView, position)
                } else if (position == 2) {
                    onitemaddlistener.onItemAddListener(stoppimageView, position)
                }
            }

        }


        // The TextView itself is passed, so the listener can read or write the shown address.
        address.setOnClickListener {
            onitemclicklistener.onItemClickListener(address, position)
        }

        // Favourite taps pass the layout and position without checking the placeholder, so a
        // "stop" or "end" row can be favourited too.
        home_fav_layout.setOnClickListener {
            onfavoriteitemclick.onFavoriteItemClickListener(home_fav_layout, position)
        }

        return rowView
    }

}
