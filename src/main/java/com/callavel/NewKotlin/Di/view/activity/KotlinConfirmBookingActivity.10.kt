package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.callavel.app.GiftrideActivity
import com.callavel.mylibrary.widgets.RoundedImageView
import com.callavel.utils.RoundedTransformation
import com.google.android.gms.maps.OnMapReadyCallback
import com.presentedby.klekt.utils.Resource
import com.squareup.picasso.Picasso

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable,
    View.OnClickListener {
    // Assigned in the class initializer
    private val Gift_Ride_Request_Code: Int
    private var No_of_Sheet: String? = null
    private var Ride_Now_Ride_Later_Type: String? = null
    private var Category_Car_Image: String? = null
    private var Category_Name: String? = null
    private var Approximate_Travel_Time: String? = null
    private var Estimate_Amount: String? = null
    private var Ride_Id: String? = null
    private var Selected_Category_Id: String? = null
    private var coupon_selectedDate: String? = null
    private var coupon_selectedTime: String? = null
    private var cab_avail: String? = null
    private var is_giftride_selected: Boolean = false
    private var Gift_ride_dial_code: String? = null
    private var Gift_ride_phone_number: String? = null
    lateinit var bookingviewmodel: ConfirmBookingViewModel
    private var Pickup_location: String = ""
    private var Pickup_latitude: String = ""
    private var Pickup_longitude: String = ""
    private var Drop_location: String = ""
    private var Drop_latitude: String = ""
    private var Drop_longitude: String = ""
    private var Str_couponCode: String? = null
    private var Tv_estimate_applycoupon_label: TextView? = null
    private var Tv_estimate_payment_text: TextView? = null
    private lateinit var payment_name_tv: TextView
    private var Payment_Method: String? = null
    private var User_Id: String = ""
    private var confirmbookingdata: LiveData<Resource<ConfirmRideRequest>>? = null
    private var Type_Share: String? = null
    private var App_Version: String? = null
    private var Currency_Symbol: String? = null
    private var Wallet_Amount: String? = null
    private var cance_fee_yes_r_no: String? = null
    private var cancel_amount: String? = null
    private var cancel_fee_txt: String? = null
    private lateinit var mContext: Activity
    private var estimate_dialog: Dialog? = null
    private var car_image: RoundedImageView? = null
    private var category_name: TextView? = null
    private var estimate_price: TextView? = null
    private var approximate_time: TextView? = null
    private var checkbox_pet_friensly: CheckBox? = null
    private var multstoplatlist: ArrayList<Homeaddresslistpojo>? = null
    /**
     * Gate before confirming a booking. Checks run in a fixed order: driver availability, then
     * payment method, then gift ride, then cancellation fee. Only the last step opens the estimate
     * dialog, and no path here sends the request directly.
     */
    private fun ValidateBoooking() {
        if (cab_avail == "Yes") {
            // Marks the booking as ride-now, so ShowEstimateDialog shows the travel time instead
            // of a scheduled date and time.
            Ride_Now_Ride_Later_Type = "0"
            if (Payment_Method == "wallet") {
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5, and an empty
                // string counts as 0.0. A null or non-numeric value throws here.
                val walletamount =
                    if (Wallet_Amount.equals("")) 0.0 else Wallet_Amount!!.replace(",", "")
                        .toDouble()
                // Commas are not removed here, so the estimate must already be a plain number such
                // as "12.50". An empty string counts as 0.0, and a null value throws.
                val estimateamount =
                    if (!Estimate_Amount.equals("", ignoreCase = true)) Estimate_Amount!!.toDouble() else 0.0
                // Equal amounts pass; only an estimate above the wallet balance blocks the
                // booking.
                if (estimateamount > walletamount) {
                    Toast.makeText(
                        mContext,
                        resources.getString(R.string.booking_amount_validation),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (is_giftride_selected) {
                    // The gift-ride screen reports back under Gift_Ride_Request_Code, and booking
                    // does not continue from this branch.
                    startActivityForResult(
                        Intent(mContext, GiftrideActivity::class.java),
                        Gift_Ride_Request_Code
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } else {
                    println("cance_fee_------$cance_fee_yes_r_no$cancel_fee_txt$cancel_amount")
                    // When a cancellation fee applies, cancel_fee_txt must be non-null or the !!
                    // throws.
                    if (cance_fee_yes_r_no == "Yes") {
                        val title = resources.getString(R.string.alert)
                        Alert_cancel_fee(title, cancel_fee_txt!!)
                    } else {
                        ShowEstimateDialog()
                    }
                }
            } else if (Payment_Method == resources.getString(R.string.add_payment_method)) {
                Toast.makeText(
                    mContext,
                    resources.getString(R.string.paymetn_pay),
                    Toast.LENGTH_LONG
                ).show()
            } else if (is_giftride_selected) {
                startActivityForResult(
                    Intent(mContext, GiftrideActivity::class.java),
                    Gift_Ride_Request_Code
                )
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else if (cance_fee_yes_r_no == "Yes") {
                val title = resources.getString(R.string.alert_label_title)
                Alert_cancel_fee(title, cancel_fee_txt!!)
            } else {
                ShowEstimateDialog()
            }
        } else {
            Toast.makeText(
                mContext,
                resources.getString(R.string.No_Driver_Available_RETRY),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun ShowEstimateDialog() {
        // A fresh dialog is built on every call and replaces the previous reference.
        estimate_dialog = Dialog(mContext)
        // Window features must be requested before setContentView, or Android throws.
        estimate_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        estimate_dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation_2
        estimate_dialog!!.setContentView(R.layout.estimate_dialog)
        estimate_dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Transparent so only the layout's own background shows.
        estimate_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither a back press nor an outside tap closes the dialog; only cancel_btn or yes_btn
        // do.
        estimate_dialog!!.setCancelable(false)
        estimate_dialog!!.setCanceledOnTouchOutside(false)
        car_image = estimate_dialog!!.findViewById<View>(R.id.car_image) as RoundedImageView
        category_name = estimate_dialog!!.findViewById<View>(R.id.category_name) as TextView
        estimate_price = estimate_dialog!!.findViewById<View>(R.id.estimate_price) as TextView
        approximate_time = estimate_dialog!!.findViewById<View>(R.id.approximate_time) as TextView
        Tv_estimate_payment_text = estimate_dialog!!.findViewById<View>(R.id.payment_text) as TextView
        Tv_estimate_applycoupon_label =
            estimate_dialog!!.findViewById<View>(R.id.applycoupon_label) as TextView
        val rl_pet_friendly =
            estimate_dialog!!.findViewById<View>(R.id.rel_pet_friendly) as RelativeLayout
        checkbox_pet_friensly =
            estimate_dialog!!.findViewById<View>(R.id.checkbox_pet_friensly) as CheckBox
        val yes_btn = estimate_dialog!!.findViewById<View>(R.id.confirm_btn) as Button
        val cancel_btn = estimate_dialog!!.findViewById<View>(R.id.cancel) as ImageView
        // Copies the label as it reads now, so later changes to payment_name_tv do not reach the
        // open dialog.
        Tv_estimate_payment_text!!.text = payment_name_tv.text.toString()

        // Only an empty code shows the Apply_Coupon label; a null code takes the else branch.
        if (Str_couponCode.equals("", ignoreCase = true)) {
            Tv_estimate_applycoupon_label!!.text = resources.getString(R.string.Apply_Coupon)
        } else {
            Tv_estimate_applycoupon_label!!.text = Str_couponCode
        }

        Picasso.with(mContext).load(Category_Car_Image).placeholder(R.drawable.car_static_images)
            .error(R.drawable.car_static_images).transform(RoundedTransformation(50, 4))
            .resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size)
            .centerCrop().into(car_image)
        category_name!!.text = Category_Name
        if (Ride_Now_Ride_Later_Type.equals("0", ignoreCase = true)) {
            approximate_time!!.text =
                resources.getString(R.string.Approx_Travel_time) + Approximate_Travel_Time
        } else {
            // Date and time are joined with no separator.
            approximate_time!!.text =
                resources.getString(R.string.Your_Ride_Schedule_At) + coupon_selectedDate + coupon_selectedTime
        }
        // No separator is added either, so "$" and "12.50" give "$12.50".
        estimate_price!!.text = Currency_Symbol + Estimate_Amount

        cancel_btn.setOnClickListener { estimate_dialog!!.dismiss() }

        yes_btn.setOnClickListener {
            // Dismissed first, so the dialog is already gone while the request runs.
            estimate_dialog!!.dismiss()
            ConfirmBookingRequest()
        }
        estimate_dialog!!.show()
    }

    private fun ConfirmBookingRequest() {
        // Gift rides cannot be paid in cash: no request is sent and only a toast is shown.
        if (is_giftride_selected) {
            if (Payment_Method == "cash") {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.cnt_make_cash_payment), Toast.LENGTH_LONG
                ).show()
            } else {
                // Each call replaces confirmbookingdata and adds another observer tied to this
                // activity. Responses are delivered only while the activity is at least started.
                confirmbookingdata = bookingviewmodel.ConfirmBookingRequest(
                    User_Id,
                    Str_couponCode,
                    coupon_selectedDate,
                    coupon_selectedTime,
                    Ride_Now_Ride_Later_Type,
                    Selected_Category_Id,
                    Pickup_location,
                    Pickup_latitude,
                    Pickup_longitude,
                    Ride_Id,
                    App_Version,
                    Payment_Method,
                    Drop_location,
                    Drop_latitude,
                    Drop_longitude,
                    Type_Share,
                    No_of_Sheet,
                    multstoplatlist,
                    is_giftride_selected,
                    Gift_ride_dial_code,
                    Gift_ride_phone_number
                )
                confirmbookingdata?.observe(this) { requestbookingresource ->
                    this.consumeConfirmBookingResponse(
                        requestbookingresource
                    )
                }
            }
        } else {
            // Same arguments as the gift-ride branch; the gift fields are still sent, with
            // is_giftride_selected false.
            confirmbookingdata = bookingviewmodel.ConfirmBookingRequest(
                User_Id,
                Str_couponCode,
                coupon_selectedDate,
                coupon_selectedTime,
                Ride_Now_Ride_Later_Type,
                Selected_Category_Id,
                Pickup_location,
                Pickup_latitude,
                Pickup_longitude,
                Ride_Id,
                App_Version,
                Payment_Method,
                Drop_location,
                Drop_latitude,
                Drop_longitude,
                Type_Share,
                No_of_Sheet,
                multstoplatlist,
                is_giftride_selected,
                Gift_ride_dial_code,
                Gift_ride_phone_number
            )
            confirmbookingdata?.observe(this) { requestbookingresource ->
                this.consumeConfirmBookingResponse(
                    requestbookingresource
                )
            }
        }
    }

}
