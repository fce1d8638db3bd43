package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.view.activity.Pojo.DateTimePojo
import com.callavel.R
import com.callavel.utils.SessionManager
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {
    private var behavior: BottomSheetBehavior<LinearLayout>? = null
    private lateinit var booking_spin_kit: SpinKitView
    private lateinit var mContext: Activity
    private var mScheduleDateTimePojo: DateTimePojo? = null
    private lateinit var payment_icon: ImageView
    private lateinit var payment_name_tv: TextView
    lateinit var paymentlist_data: List<NewPaymentTypeModel>
    private lateinit var session: SessionManager
    private lateinit var spin_kit: SpinKitView
    private lateinit var wallet_amount_tv: TextView
    private val TAG: String = "KotlinConfirmBookingActivity"
    private var Wallet_Amount: String = ""
    private var Currency_Symbol: String = ""
    private var Payment_Method: String = ""

    /**
     * Payment Getting and  Setting
     */
    fun DefaultPaymentGetandSet(){
        // After the loop, i is the index of the first entry whose is_default is "Yes". If no entry
        // is the default, i equals the list size and is never used to index.
        var i=0
        var isdefault=false
        for (aPaymentlist_data in paymentlist_data) {
            if (aPaymentlist_data.is_default().equals("Yes")){
                isdefault = true
                break

            }
            i++
        }

        if (isdefault){
            // Each branch checks the type again and keeps the default flag. A default entry of any
            // other type changes nothing on screen.
            if (paymentlist_data[i].getType().equals("wallet") && paymentlist_data[i].is_default().equals("Yes")){
                Payment_Method = "wallet"
                payment_name_tv.text = paymentlist_data[i].getPayment_title()
                // The wallet balance label is the symbol followed by the raw amount string, e.g.
                // "£" + "12.50" gives "£12.50".
                wallet_amount_tv.text= Currency_Symbol + Wallet_Amount
                val Image = paymentlist_data[i].getImage()
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }
            else if (paymentlist_data[i].getType().equals("cash") && paymentlist_data[i].is_default().equals("Yes")){
                Payment_Method = "cash"
                payment_name_tv.text = paymentlist_data[i].getPayment_title()
                val Image = paymentlist_data[i].getImage()
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }
            else if (paymentlist_data[i].getType().equals("card") && paymentlist_data[i].is_default().equals("Yes")){
                // For cards, Payment_Method holds the card id, not a type word like "wallet" or
                // "cash".
                Payment_Method = paymentlist_data[i].getCard_id()
                payment_name_tv.text = paymentlist_data[i].getPayment_title()
                val Image = paymentlist_data[i].getImage()
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }

        }
        else{
            // No default entry: fall back to the first item unless a wallet entry is found
            i = 0
            try {
                // Cleared first so that a parse or index exception caught below leaves
                // Payment_Method empty.
                Payment_Method ="";
                if (!Wallet_Amount.equals("")) {
                    // A non-numeric amount throws NumberFormatException, which is caught below. A
                    // zero or negative balance falls to the "add payment method" branch.
                    if (java.lang.Double.parseDouble(Wallet_Amount) > 0) {
                        Payment_Method = "wallet"
                        var Image = ""
                        // If no wallet entry exists, i stays 0 and Image stays empty, so the first
                        // item's title is shown. An empty list throws here and is caught below.
                        for ((j, aPaymentlist_data) in paymentlist_data.withIndex()) {
                            if (aPaymentlist_data.getType().equals("wallet")) {
                                Image = aPaymentlist_data.getImage()
                                i = j
                                break
                            }
                        }
                        payment_name_tv .text = paymentlist_data[i].getPayment_title()
                        wallet_amount_tv.text = Currency_Symbol + Wallet_Amount
                        Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
                    } else {
                        payment_name_tv.text = resources.getString(R.string.add_payment_method)
                        wallet_amount_tv.text = ""
                        // The localized "add payment method" text doubles as the value meaning no
                        // method is chosen.
                        Payment_Method = resources.getString(R.string.add_payment_method)
                        payment_icon.setImageResource(R.drawable.scoop_menu_payment)
                    }
                } else {
                    payment_name_tv.text = resources.getString(R.string.add_payment_method)
                    wallet_amount_tv.text = ""
                    Payment_Method =resources.getString(R.string.add_payment_method)
                    payment_icon.setImageResource(R.drawable.scoop_menu_payment)
                }
            }catch (e:Exception){
                Timber.tag(TAG).d(e.toString())
            }
        }
    }
    //-- BottomSheetCallback --//
    private fun BottomSheetCallback() {
        behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Expanded shows a down arrow as the collapse hint; every other state shows an up
                // arrow.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    collapse_expand_icon.setImageResource(R.drawable.ic_down_arrow_icon)
                } else {
                    collapse_expand_icon.setImageResource(R.drawable.ic_up_arrow_icon)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    //---------------------------------------------------------------------
    // common functions
    //---------------------------------------------------------------------
    object listener : SlideDateTimeListener() {
        override fun onDateTimeSet(date: Date?) {
            // "HH" gives 24-hour values for the numeric comparison, while the display pattern uses
            // 12-hour "hh".
            val simpleDateFormathour = SimpleDateFormat("HH")
            val simpleDateFormat = SimpleDateFormat("MMM/dd,hh:mm aa")
            val cal = Calendar.getInstance()
            // hour_value is the current hour plus one, so a pick for today must be at least an
            // hour ahead. At 14:30, hour_value is "15".
            cal.add(Calendar.HOUR,1)
            val hour_value = simpleDateFormathour.format(cal.time)
            var Selected_hour = simpleDateFormathour.format(date)
            val formattedDate_selected = simpleDateFormat.format(date)
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val formattedDate_today = sdf.format(Date())
            val yearFormat_today = sdf.format(date)
            // Midnight becomes 24 so it compares as later than every other hour of the day.
            if (Selected_hour.equals("00", ignoreCase = true)) {
                Selected_hour = "24"
            }
            if (formattedDate_today.equals(yearFormat_today, ignoreCase = true) && (hour_value.toInt() <= Selected_hour.toInt())) {

                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val dateFormat_time = SimpleDateFormat("hh:mm aa")

                // When the hours match, the minutes decide. At 14:30, a pick of 15:45 passes and
                // 15:20 does not.
                if ((hour_value.toInt() - Selected_hour.toInt()) == 0) {
                    val Min_today = Calendar.getInstance().get(Calendar.MINUTE)

                    val calyear_selected = Calendar.getInstance()
                    calyear_selected.time = date

                    val Min_selected = calyear_selected.get(Calendar.MINUTE)

                    if (Min_today <= Min_selected) {
                        dateFormat.format(date)
                        dateFormat_time.format(date)
                    }
                } else {
                    dateFormat.format(date)
                    dateFormat_time.format(date)
                }
            }

        }
        override fun onDateTimeCancel() {

        }
    }

    inner class DateSetListener(v: View) : DatePickerDialog.OnDateSetListener {
        var dateView: TextView
        init {
            // The view passed in must be a TextView, or the cast throws ClassCastException.
            dateView = v as TextView
        }

        override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            val cal = GregorianCalendar.getInstance()
            cal.set(GregorianCalendar.YEAR, year)
            cal.set(GregorianCalendar.MONTH, monthOfYear)
            cal.set(GregorianCalendar.DAY_OF_MONTH, dayOfMonth)
            val sdf = SimpleDateFormat("dd, MMM yyyy")
            dateView.text = sdf.format(cal.time)
            // mScheduleDateTimePojo must be set before a date is picked, and must already hold a
            // selected time.
            mScheduleDateTimePojo!!.setSelectedDate(cal.time)
            val calTime = GregorianCalendar.getInstance()
            calTime.set(GregorianCalendar.YEAR, year)
            calTime.set(GregorianCalendar.MONTH, monthOfYear)
            calTime.set(GregorianCalendar.DAY_OF_MONTH, dayOfMonth)
            val calExistsTime = GregorianCalendar.getInstance()
            calExistsTime.time = mScheduleDateTimePojo!!.getSelectedTime()
            // The new date keeps the previously chosen hour and minute. Seconds and milliseconds
            // come from the current moment.
            calTime.set(GregorianCalendar.HOUR_OF_DAY, calExistsTime.get(GregorianCalendar.HOUR_OF_DAY))
            calTime.set(GregorianCalendar.MINUTE, calExistsTime.get(GregorianCalendar.MINUTE))
            mScheduleDateTimePojo!!.setSelectedTime(calTime.time)
        }
    }

    inner class TimeSetListener(v: View) : TimePickerDialog.OnTimeSetListener {
        var timeView: TextView
        init {
            timeView = v as TextView
        }

        /**
         * The picker's second argument is ignored. Seconds and milliseconds come from the current
         * moment.
         */
        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            val cal = GregorianCalendar.getInstance()
            val calExistsDate = GregorianCalendar.getInstance()
            // The time is rebuilt on the stored selected date, so that date must already be set.
            calExistsDate.time = mScheduleDateTimePojo!!.getSelectedDate()
            cal.set(GregorianCalendar.YEAR, calExistsDate.get(GregorianCalendar.YEAR))
            cal.set(GregorianCalendar.MONTH, calExistsDate.get(GregorianCalendar.MONTH))
            cal.set(GregorianCalendar.DAY_OF_MONTH, calExistsDate.get(GregorianCalendar.DAY_OF_MONTH))
            cal.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay)
            cal.set(GregorianCalendar.MINUTE, minute)
            mScheduleDateTimePojo!!.setSelectedTime(cal.time)
            timeView.text = getSelectedTimeRange(hourOfDay, minute)
        }
    }

    //--------------------------------------------------------------------------------------
    //--- OnBack Pressed Method---//
    //--------------------------------------------------------------------------------------
    override fun onBackPressed() {
        super.onBackPressed()
        // The fade transition is applied only when neither loading spinner is showing.
        if (spin_kit.visibility ==  View.GONE && booking_spin_kit.visibility == View.GONE) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    //--------------------------------------------------------------------------------------
    //---- Clear Coupoun Code Session ----//
    //--------------------------------------------------------------------------------------
    fun clearcouponcodesession() {
        // The coupon is cleared by storing an empty string rather than removing the key.
        session.setCouponCodeValue("")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
