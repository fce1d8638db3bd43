/*
 * Shows ride categories in a RecyclerView for booking confirmation: each row has the name, fare,
 * image, seat count and nearest-driver ETA, and the background marks the selected category.
 * Selection is tracked by category id in Selected_Category, and loading_position picks the one row
 * that shows a spinner instead of ETA text. The hosting screen updates both through the two
 * setters and handles row taps through CustomOnClickListener, which receives the row view and its
 * adapter position.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R
import com.github.ybq.android.spinkit.SpinKitView

/**
 * selected_Category_Id is copied into Selected_Category at construction; setSelectedCategory later
 * changes only Selected_Category, so binding always reads that field.
 */
class ConfirmBookingCategoryAdapter(private val mContext: Activity, private val mData: List<ChildBookingmodel>?,
                             mCustomOnClickListener: CustomOnClickListener, var selected_Category_Id: String)
    : androidx.recyclerview.widget.RecyclerView.Adapter<ConfirmBookingCategoryAdapter.ViewHolder>() {
    internal var mCustomOnClickListener: CustomOnClickListener

    val context: Activity
    var Selected_Category: String
    var loading_position: Int = 0

    init {
        this.mCustomOnClickListener = mCustomOnClickListener
        context = mContext
        Selected_Category = selected_Category_Id
        // -1 matches no adapter position, since positions start at 0, so no row shows the spinner
        // until setLoadingPosition is called.
        loading_position = -1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(mContext).inflate(R.layout.slider_new_car_category_list_item, viewGroup, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(mHolder: ViewHolder, mPosition: Int) {
        // The local copy of the nullable property lets Kotlin smart-cast it to a non-null list
        // inside the if block.
        val mData = mData
        if (mData != null) {
            val category = mData[mPosition]
            mHolder.category_name.setText(category.name)
            // Only the exact string "1" picks the two-seat fare; any other value, including null,
            // falls back to eta_amount.
            if (category.shared.equals("1")) {
                mHolder.category_amount.setText(category.currency_symbol + "" + category.eta_amount_2seat)
            } else {
                mHolder.category_amount.setText(category.currency_symbol + "" + category.eta_amount)
            }
            val options = RequestOptions()
            options.placeholder(R.drawable.car_place_holdericon)
            Glide.with(context).setDefaultRequestOptions(options)
                    .load(category.category_image)
                    .override(90, 90)
                    .into(mHolder.car_image)

            // Selection is matched by category id, not position, so it survives reordering as long
            // as ids stay unique.
            if (Selected_Category.equals(category.id)) {
                mHolder.main_view.background = ContextCompat.getDrawable(context, R.drawable.category_selected_bg)
            } else {
                mHolder.main_view.background = ContextCompat.getDrawable(context, R.drawable.category_unselected_bg)
            }
            mHolder.seat_capacity.setText(category.seating_capacity)
            // The spinner and ETA text swap visibility in both branches so a recycled holder never
            // keeps the other row's state.
            if (loading_position == mPosition) {
                mHolder.eta_driver_mins.visibility = View.GONE
                mHolder.driver_loading_spin_kit.visibility = View.VISIBLE
            } else {
                mHolder.driver_loading_spin_kit.visibility = View.GONE
                mHolder.eta_driver_mins.visibility = View.VISIBLE
                // Only the exact text "No drivers" gives the unavailable message; any other eta
                // value is shown as a distance.
                if (!category.eta.equals("No drivers")) {
                    mHolder.eta_driver_mins.setText("Nearest " + category.name + " is " + category.eta + " Away")
                } else {
                    mHolder.eta_driver_mins.setText("Sorry No " + category.name + " Available Now")
                }
            }

            // The lambda captures mPosition at bind time, so the listener gets the position from
            // the last bind, which is why rows must be rebound after inserts or moves.
            mHolder.main_view.setOnClickListener {
                mCustomOnClickListener.onItemClickListener(mHolder.main_view, mPosition)
            }
        }
    }

    /**
     * A null list reports zero items, so onBindViewHolder is never called against it.
     */
    override fun getItemCount(): Int {
        var count = 0
        val mData = mData
        if (mData != null) {
            count = mData.size
        }
        return count
    }

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val car_image: ImageView
        val category_name: TextView
        val category_amount: TextView
        var main_view: LinearLayout
        var eta_driver_mins: TextView
        var seat_capacity: TextView
        var driver_loading_spin_kit: SpinKitView

        init {
            car_image = itemView.findViewById<View>(R.id.car_image) as ImageView
            category_name = itemView.findViewById<View>(R.id.category_name) as TextView
            category_amount = itemView.findViewById<View>(R.id.category_amount) as TextView
            main_view = itemView.findViewById<View>(R.id.main_view) as LinearLayout
            eta_driver_mins = itemView.findViewById<View>(R.id.eta_driver_mins) as TextView
            seat_capacity = itemView.findViewById<View>(R.id.seat_capacity) as TextView
            driver_loading_spin_kit = itemView.findViewById<View>(R.id.driver_loading_spin_kit) as SpinKitView
        }
    }

    /**
     * Only the field is stored here; bound rows repaint only after the caller notifies the adapter
     * so they are rebound.
     */
    fun setSelectedCategory(category_id: String) {
        Selected_Category = category_id
    }

    /**
     * Pass -1 to clear the spinner; as with selection, the change is visible only after the
     * affected rows are rebound.
     */
    fun setLoadingPosition(position: Int) {
        loading_position = position
    }
}
