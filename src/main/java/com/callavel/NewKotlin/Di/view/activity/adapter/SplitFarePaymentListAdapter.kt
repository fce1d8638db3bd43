/*
 * Shows the payment choices for a split fare as list rows. Each row is either the wallet, with the
 * balance read from SessionManager, or a card, with its number and a brand logo. The host marks
 * one row by calling slectedItemSet. The marker only changes on screen once the list asks for its
 * rows again. Clicks on a card row's main_view pass that row's position to the
 * CustomOnClickListener.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R
import com.callavel.utils.SessionManager

class SplitFarePaymentListAdapter(mContext: Activity?, private val mData: ArrayList<NewPaymentTypeModel>?, internal var mCustomOnClickListener: CustomOnClickListener
) : BaseAdapter() {
    val session: SessionManager
    private val inflater: LayoutInflater
    /**
     * Position of the row that shows the selection marker. It starts at -1, which matches no
     * position, so no row is marked until slectedItemSet is called.
     */
    var last_position = -1
    var context: Activity? = null

    init {
        // mContext must not be null. The !! throws NullPointerException, so the adapter cannot be
        // built without an Activity.
        inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = mContext
        session = SessionManager(context)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on every call and convertView is not used, so no visibility or
        // image is left over from another position.
        val rowView = inflater.inflate(R.layout.single_card_design, parent, false)
        val select_card_check_radio = rowView.findViewById<ImageView>(R.id.default_card)
        val brand_logo = rowView.findViewById<ImageView>(R.id.card_brand_img1)
        val card_no_resp = rowView.findViewById<TextView>(R.id.card_no_resp)
        val wallet_amount = rowView.findViewById<TextView>(R.id.wallet_amount)
        val main_view = rowView.findViewById<LinearLayout>(R.id.main_view)


        val Data = mData!!.get(position)
        // The check is case-sensitive. Any type other than exactly "wallet" takes the card branch.
        if (Data.type.equals("wallet")) {
            val amount = session.GetWalletAmount()
            // Wallet rows are labelled with the app name, a space, then the Wallet string. Hiding
            // main_view means its click listener cannot be reached on this row.
            card_no_resp.text = context!!.resources.getString(R.string.app_name) + " " + context!!.resources.getString(R.string.Wallet)
            wallet_amount.text = amount
            wallet_amount.visibility = View.VISIBLE
            main_view.visibility = View.GONE
        } else {
            main_view.visibility = View.VISIBLE
            wallet_amount.visibility = View.GONE
            card_no_resp.text = Data.card_number
        }
        // For example, after slectedItemSet(2), only row 2 shows the marker. INVISIBLE rather than
        // GONE keeps the space, so rows stay aligned.
        if (last_position == position) {
            select_card_check_radio.visibility = View.VISIBLE
        } else {
            select_card_check_radio.visibility = View.INVISIBLE
        }

        val img = Data.image

        // A null or empty image falls back to the bundled visa drawable. Glide loads only while
        // context is set.
        if (img != null && !img.equals("")) {
            context?.let { Glide.with(it).load(img).into(brand_logo) }
        } else {
            brand_logo.setImageResource(R.drawable.visa)
        }

        // The listener gets the clicked main_view and this row's adapter position.
        main_view.setOnClickListener {
            mCustomOnClickListener
                    .onItemClickListener(main_view, position)
        }

        return rowView
    }

    fun slectedItemSet(position: Int) {
        last_position = position
    }

    override fun getCount(): Int {
        return mData!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return mData!![position]
    }

}
