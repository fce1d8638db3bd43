/*
 * Shows the saved payment methods. Each row's text is chosen by its type, the default method is
 * marked, a brand image is loaded, and taps are reported to a CustomOnClickListener. The init
 * block at the end fills context and session from the constructor's Activity before any binding
 * happens. onBindViewHolder then reads the wallet amount from that session for wallet rows and
 * loads images with Glide through context.
 */
package com.callavel.NewKotlin.Di.view.activity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.R
import com.callavel.utils.SessionManager

class PaymentListAdapter(private val mContext: Activity, private val mData: List<NewPaymentTypeModel>?, internal var mCustomOnClickListener: CustomOnClickListener) : RecyclerView.Adapter<PaymentListAdapter.ViewHolder>() {
    val context: Activity
    val session: SessionManager
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.single_card_design, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // This returns early on null data, but getItemCount applies !! to mData, so the list is
        // expected to be non-null whenever the RecyclerView counts items.
        if (mData == null) return

        val newPaymentTypeModel: NewPaymentTypeModel = mData[position]

        // Three cases pick the text. "wallet" shows payment_title plus the session's wallet
        // amount, "cash" shows payment_title alone, and any other type shows card_number. The
        // comparisons are exact and case-sensitive, so "Wallet" falls to the last branch.
        if(newPaymentTypeModel.type.equals("wallet")){
            val WalletAmount = session.GetWalletAmount()
            viewHolder.Tv_card_number.setText(newPaymentTypeModel.payment_title)
            viewHolder.Tv_wallet_amount.setText(WalletAmount)
            viewHolder.Tv_wallet_amount.visibility = View.VISIBLE
        }else{
            if(newPaymentTypeModel.type.equals("cash")){
                viewHolder.Tv_wallet_amount.visibility = View.GONE
                viewHolder.Tv_card_number.setText(newPaymentTypeModel.payment_title)
            }else{
                viewHolder.Tv_wallet_amount.visibility = View.GONE
                viewHolder.Tv_card_number.setText(newPaymentTypeModel.card_number)
            }
        }
        // Only the exact string "Yes" marks the default. INVISIBLE rather than GONE keeps the
        // icon's space, so the rows line up.
        if (newPaymentTypeModel.is_default.equals("Yes")) {
            viewHolder.Iv_default.visibility = View.VISIBLE
        } else {
            viewHolder.Iv_default.visibility = View.INVISIBLE
        }

        // A null or empty image URL falls back to the bundled card drawable.
        if (newPaymentTypeModel.image!=null && newPaymentTypeModel.image!! != "") {
            Glide.with(context).load(newPaymentTypeModel.image).into(viewHolder.Iv_brand)
        } else {
            viewHolder.Iv_brand.setImageResource(R.drawable.card)
        }
        // The callback gets the position captured at this bind, not adapterPosition read at tap
        // time.
        viewHolder.main_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCustomOnClickListener.onItemClickListener(viewHolder.main_view, position)
            }
        })
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val Iv_default: ImageView
        val Iv_brand: ImageView
        val Tv_card_number: TextView
        val Tv_wallet_amount: TextView
        val main_view: LinearLayout

        init {
            Iv_default = itemView.findViewById(R.id.default_card)
            Iv_brand = itemView.findViewById(R.id.card_brand_img1)
            Tv_card_number = itemView.findViewById(R.id.card_no_resp)
            Tv_wallet_amount = itemView.findViewById(R.id.wallet_amount)
            main_view = itemView.findViewById(R.id.main_view)
        }
    }

    /**
     * Runs after the property declarations above, which have no initializers, so both properties
     * are set before the first bind.
     */
    init {
        context = mContext
        session = SessionManager(mContext)
    }
}
