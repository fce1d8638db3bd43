package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.view.activity.Pojo.DateTimePojo
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.callavel.app.GiftrideActivity
import com.callavel.app.PaymentListPage_Swipe
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import timber.log.Timber

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {

    lateinit var bookingviewmodel : ConfirmBookingViewModel
    private lateinit var mContext: Activity
    private val  TAG: String

    private lateinit var session: SessionManager

    private var mScheduleDateTimePojo: DateTimePojo? = null

    private lateinit var coupon_tv : TextView

    private lateinit var booking_spin_kit : SpinKitView
    private var is_giftride_selected : Boolean = false

    private val Coupon_Request_Code : Int
    private val Payment_Request_Code : Int
    private val Ride_Accept_Request_Code : Int
    private val Gift_Ride_Request_Code : Int

    private var Str_couponCode : String? = null

    private lateinit var payment_icon : ImageView
    private lateinit var payment_name_tv : TextView
    private lateinit var wallet_amount_tv : TextView

    private var Wallet_Amount : String? = null
    private var cancel_amount : String? = null
    private var cancel_rideid : String? = null
    private var cancel_paytmenttype : String? = null
    private var Currency_Symbol : String?= null
    private var Ride_Now_Ride_Later_Type : String?= null

    private var Payment_Method : String
    private var Gift_ride_dial_code : String
    private var Gift_ride_phone_number : String

    lateinit var waypoints_array : ArrayList<LatLng>

    private val coupon_mFormatter: SimpleDateFormat
    private val coupon_time_mFormatter: SimpleDateFormat
    private var coupon_selectedDate : String
    private var coupon_selectedTime : String
    private var payment_method_data: LiveData<Resource<List<NewPaymentTypeModel>>>?= null
    lateinit var paymentlist_data: List<NewPaymentTypeModel>

    private fun BookLaterValidation() {
        // Both values come from the schedule holder, which must be non-null here.
        var selected_date = mScheduleDateTimePojo!!.getSelectedDate()
        var selecteed_time = mScheduleDateTimePojo!!.getSelectedTime()

        if(!isSelectedTimeIsValidForScheduleRide(selected_date, selecteed_time)) {

            var alert_title = resources.getString(R.string.alert_label_ridelater_title)
            var alert_msg = resources.getString(R.string.alert_label_ridelater_content)
            // A rejected slot only alerts the user. The alert's OK button reopens the schedule
            // picker so a new slot can be chosen.
            Alert_calendor_time(alert_title, alert_msg)
        } else {
            coupon_selectedDate = coupon_mFormatter.format(mScheduleDateTimePojo!!.getSelectedDate())
            coupon_selectedTime = coupon_time_mFormatter.format(mScheduleDateTimePojo!!.getSelectedTime())
            // "1" marks the booking as ride later. It is set only after the slot passes
            // validation.
            Ride_Now_Ride_Later_Type = "1"

            // A gift ride first collects the recipient's contact. The estimate is then shown from
            // onActivityResult when that screen returns.
            if(is_giftride_selected) {
                var check_fare_inti = Intent(mContext, GiftrideActivity::class.java)
                startActivityForResult(check_fare_inti, Gift_Ride_Request_Code)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                ShowEstimateDialog()
            }

        }
    }

    private fun Alert_calendor_time(title_str: String, message_str: String) {

        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title_str)
        mDialog.setDialogMessage(message_str)
        mDialog.setPositiveButton(resources.getString(R.string.ok)) {
            mDialog.dismiss()
            var bookingwalletamountis = session.getWalletAmount().get("walletAmount")

            showScheduleRideDialog()
        }
        mDialog.show()
    }

    private fun Alert_cancel_fee(title_str: String, message_str: String) {

        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title_str)
        mDialog.setDialogMessage(message_str)
        // Paying goes to the payment list in "onride_cancel" mode, carrying the pending cancelled
        // ride's id and payment type.
        mDialog.setPositiveButton(resources.getString(R.string.proccessed_to_pay)) {
            mDialog.dismiss()

            var i = Intent(mContext, PaymentListPage_Swipe::class.java)
            i.putExtra("page","onride_cancel")
            i.putExtra("ride_id",cancel_rideid)
            i.putExtra("paymenttype",cancel_paytmenttype)
            startActivity(i)
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
        }
        mDialog.setaMO(Currency_Symbol + cancel_amount)
        mDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each branch acts whenever data is non-null, whatever the result code is.
        if (requestCode == Coupon_Request_Code) {

            if(data != null) {
                // The coupon is read back from the session, not from the returned intent. An empty
                // or missing value resets the label and clears Str_couponCode.
                var get_exixting_coupon = session.getCouponCodeValue().get("coupon_code_set")

                if(get_exixting_coupon != null && !get_exixting_coupon.equals("",true)) {
                    coupon_tv.setText(get_exixting_coupon)
                    Str_couponCode = get_exixting_coupon
                } else {
                    Str_couponCode = ""
                    coupon_tv.setText(resources.getString(R.string.Apply_Coupon))
                }
            }

        } else if (requestCode == Payment_Request_Code) {

            if(data != null) {
                var payment_type = data.getStringExtra("type")
                var image = data.getStringExtra("image")

                if (payment_type.equals("card",true))  {

                    var card_id = data.getStringExtra("card_id")
                    var card_number = data.getStringExtra("card_number")
                    var card_type = data.getStringExtra("card_type")
                    payment_name_tv.setText(card_type + " " +card_number)
                    wallet_amount_tv.setText("")

                    if(image != null) {
                        Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
                    } else {
                        payment_icon.setImageResource(R.drawable.booking_card_ic)
                    }

                    // For cards Payment_Method holds the card id. Otherwise it holds the literal
                    // "cash" or "wallet".
                    Payment_Method = card_id

                } else if (payment_type.equals("cash",true)) {

                    payment_name_tv.setText(resources.getString(R.string.Cash))
                    wallet_amount_tv.setText("")
                    Payment_Method = "cash"

                    Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)

                }  else {

                    // Any type other than card or cash, including a missing one, is treated as
                    // wallet.
                    Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.scoop_menu_money).into(payment_icon)

                    payment_name_tv.setText(resources.getString(R.string.Wallet))
                    wallet_amount_tv.setText(Currency_Symbol+Wallet_Amount)
                    Payment_Method = "wallet"
                }
            }

        } else if (requestCode == Ride_Accept_Request_Code)  {

            if(data != null) {
                var accepted = data.getStringExtra("Accepted")

                // Only "pageclose" is acted on. It clears the gift ride flag and closes this
                // screen.
                if (accepted.equals("pageclose")) {
                    session.setGiftRideStatus("false")

                    // RESULT_OK is returned only when waypoints exist. Without them the screen
                    // closes with no result set.
                    if(waypoints_array.size > 0) {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

        } else if (requestCode == Gift_Ride_Request_Code)  {

            if(data != null) {
                // The recipient's dial code and number are stored before the estimate is shown.
                Gift_ride_dial_code = data.getStringExtra("code")
                Gift_ride_phone_number = data.getStringExtra("number")

                ShowEstimateDialog()
            }

        }
    }

    private fun PaymentGetData() {

        payment_method_data = bookingviewmodel.getPaymentListData()
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        payment_method_data?.observe(this, Observer<Resource<List<NewPaymentTypeModel>>> {
            response -> consumePaymentMethodResponse(response)
        })
    }

    private fun consumePaymentMethodResponse(resource: Resource<List<NewPaymentTypeModel>>) {
        when (resource!!.getStatus()) {
            Status.LOADING ->  Timber.tag(TAG).d("Loading the Resource")
            // On error only the spinner is hidden, and the payment list and default payment stay
            // unchanged.
            Status.ERROR ->  booking_spin_kit.visibility = View.GONE
            Status.SUCCESS ->  {
                // A success must carry data, or the !! throws. Only then is the default payment
                // chosen from the list.
                paymentlist_data = resource.getData()!!
                Timber.tag(TAG).d("Success")
                DefaultPaymentGetandSet()
            }
            else ->  Timber.tag(TAG).d("None of the cases")
        }
    }

    // Formats a ten-minute range starting at the given hour and minute
    private fun getSelectedTimeRange(hour: Int, minute: Int): String {

        val calendar = GregorianCalendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val startTime = calendar.timeInMillis
        val sdf = SimpleDateFormat("hh:mm")
        var endDateTimeRange: String = sdf.format(calendar.time)

        // The "hh:mm" pattern has no AM/PM marker, so a fixed English suffix is appended from the
        // calendar's AM_PM field.
        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            endDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            endDateTimeRange += " PM"
        }

        // Ten minutes in milliseconds (1 × 60 × 1000 × 10 = 600000) is added, so hour 21 and
        // minute 55 give "09:55 PM-10:05 PM".
        val oneHourBack = startTime + 1 * 60 * 1000 * 10.toLong()
        calendar.timeInMillis = oneHourBack
        var startDateTimeRange: String = sdf.format(calendar.time)

        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            startDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            startDateTimeRange += " PM"
        }
        return  "$endDateTimeRange-$startDateTimeRange"
    }

    @Throws(IllegalArgumentException::class)
    private fun getDefaultTimeRange(): String {


        val calendar = GregorianCalendar.getInstance()
        // The default slot starts one hour (3600000 ms) from now. At 14:20 this method returns
        // "02:20 PM-02:30 PM".
        val startTime = calendar.timeInMillis + 60 * 60 * 1000.toLong()
        calendar.timeInMillis = startTime
        val sdf = SimpleDateFormat("hh:mm")
        var endDateTimeRange: String = sdf.format(calendar.time)

        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            endDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            endDateTimeRange += " PM"
        }

        // This records the slot start in the schedule holder, so it is not a pure formatter.
        // mScheduleDateTimePojo must already be set, or the !! throws.
        mScheduleDateTimePojo!!.setSelectedTime(calendar.time)

        val calendar2 = Calendar.getInstance()
        // The slot ends ten minutes after the start, on a separate calendar so that the start time
        // stored above is kept.
        calendar2.timeInMillis = startTime + 1 * 60 * 1000 * 10.toLong()
        var startDateTimeRange: String = sdf.format(calendar2.time)


        if(calendar2.get(Calendar.AM_PM) == Calendar.AM) {
            startDateTimeRange += " AM"
        } else if(calendar2.get(Calendar.AM_PM) == Calendar.PM) {
            startDateTimeRange += " PM"
        }
        return  "$endDateTimeRange-$startDateTimeRange"
    }

    private fun isSelectedTimeIsValidForScheduleRide(selected_date: Date, selecteed_time: Date): Boolean {

        var selected_starttime = GregorianCalendar.getInstance()
        selected_starttime.setTime(selected_date)
        var formatStartTime = selected_starttime.timeInMillis

        var selected_endtime = GregorianCalendar.getInstance()
        selected_endtime.setTime(selecteed_time)
        var formatEndTime = selected_endtime.timeInMillis


        val calendar_now = GregorianCalendar.getInstance()
        val startTime_current = calendar_now.timeInMillis


        // A selected date exactly equal to now matches neither branch and is rejected.
        if(formatStartTime  >  startTime_current)   {

            // A future date is accepted only at least one hour ahead, so 59 minutes ahead fails
            // this check.
            if(formatStartTime - startTime_current >= DateUtils.HOUR_IN_MILLIS) {
                return true
            }

        } else if (startTime_current > formatStartTime)  { // the selected date is already past, so the selected time decides

            if(formatEndTime > startTime_current) {

                // The added minute lets a time 59 minutes ahead pass (59 + 1 = 60 minutes). A time
                // that is already past never reaches here.
                if((formatEndTime - startTime_current) >= DateUtils.HOUR_IN_MILLIS ||
                        (formatEndTime - startTime_current) + 1 * 60 * 1000 >= DateUtils.HOUR_IN_MILLIS )   {
                    return true
                }

            }
        }

        return false
    }
}
