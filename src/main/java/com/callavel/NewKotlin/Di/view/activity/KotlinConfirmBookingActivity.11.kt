package com.callavel.NewKotlin.Di.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.callavel.NewKotlin.Di.view.activity.Pojo.DateTimePojo
import com.callavel.R
import com.callavel.app.MyRidesDetail
import com.callavel.app.TimerPage
import com.callavel.mylibrary.dialog.PkDialog
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import timber.log.Timber

/**
 * Pickup_location, Pickup_latitude and Pickup_longitude are passed as strings to the timer page
 * and start empty until set.
 */
class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {
    lateinit var mContext: Activity
    var mScheduleDateTimePojo: DateTimePojo? = null
    var Pickup_location: String = ""
    var Pickup_latitude: String = ""
    var Pickup_longitude: String = ""
    lateinit var Estimate_Amount: String
    lateinit var Payment_Method: String
    lateinit var Wallet_Amount: String
    val Ride_Accept_Request_Code = 0
    private val TAG = ""
    lateinit var booking_spin_kit: SpinKitView
    var is_giftride_selected = false
    /**
     * Cancelling the schedule sheet puts this back to "0".
     */
    var Ride_Now_Ride_Later_Type = "0"

    /**
     * The spinner shows only while loading and is hidden for every other status, so an error or
     * unknown state never leaves it spinning.
     */
    internal fun consumeConfirmBookingResponse(resource: Resource<ConfirmRideRequest>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                booking_spin_kit!!.visibility = View.VISIBLE

            }
            Status.ERROR -> {
                booking_spin_kit!!.visibility = View.GONE
                Timber.tag(TAG).d(resource.message)
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                booking_spin_kit!!.visibility = View.GONE
                var temp: ConfirmRideRequest? = null
                // With status "1", a gift ride is checked before the book-later type, so a gift
                // ride that is also type "1" shows the gift dialog.
                if (resource.data!!.status.equals("1")) {
                    if (resource.data!!.gift_Ride.equals("Yes")) {
                        temp = resource.data!!
                        GiftRideConfirmedAlertDialog(temp!!.ride_message)
                    } else if (resource.data!!.type.equals("1")) { //This is a Book Later Alert
                        BookLaterConfirmedAlertDialog()
                    } else {
                        launchTimerPage(resource.data!!.response_time, resource.data!!.retry_time, resource.data!!.ride_id)
                    }

                } else if (resource.data!!.status.equals("2")) {
                    temp = resource.data!!
                    val errorMsg = temp!!.message
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show()
                    val intent = Intent(this, MyRidesDetail::class.java)
                    intent.putExtra("RideID", resource.data!!.ride_id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.enter, R.anim.exit)
                } else {
                    temp = resource.data!!
                    val erroMsg = temp!!.message
                    Toast.makeText(mContext, erroMsg, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                booking_spin_kit!!.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * The pickup position and the server's response and retry times go to the timer page, whose
     * result comes back under Ride_Accept_Request_Code (0).
     */
    private fun launchTimerPage(mResponse_time: String, retryCount: String?, ride_id: String?) {
        val intent = Intent(mContext, TimerPage::class.java)
        intent.putExtra("pickup_location", Pickup_location)
        intent.putExtra("Time", mResponse_time)
        intent.putExtra("retry_count", retryCount);
        intent.putExtra("ride_ID", ride_id);
        intent.putExtra("userLat", Pickup_latitude);
        intent.putExtra("userLong", Pickup_longitude);
        startActivityForResult(intent, Ride_Accept_Request_Code);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    private fun BookLaterConfirmedAlertDialog() {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(resources.getString(R.string.success))
        mDialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        mDialog.setDialogMessage(resources.getString(R.string.Your_book_successfully_registerd))
        mDialog.setPositiveButton(resources.getString(R.string.ok), View.OnClickListener {
            mDialog.dismiss()
            // RESULT_OK is set only when there are waypoints; otherwise the activity finishes
            // without setting a result.
            if (waypoints_array.size > 0) {
                val i = Intent()
                setResult(Activity.RESULT_OK, i)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        mDialog.show()
    }

    private fun GiftRideConfirmedAlertDialog(msg: String) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(resources.getString(R.string.success))
        mDialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        mDialog.setDialogMessage(msg)
        mDialog.setPositiveButton(resources.getString(R.string.ok), View.OnClickListener {

            mDialog.dismiss()
            // The gift flag is cleared both here and in the session before finishing, so the next
            // booking does not start as a gift ride.
            is_giftride_selected = false
            session.setGiftRideStatus("false")
            if (waypoints_array.size > 0) {
                val i = Intent()
                setResult(Activity.RESULT_OK, i)
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        mDialog.show()
    }

    /**
     * This runs before the schedule sheet opens. A wallet payment must cover the estimate; the
     * placeholder payment-method text blocks booking.
     */
    private fun BookLaterPaymentTypeValidation() {
        if (Payment_Method.equals("wallet")) {
            // compare wallet and Estimate
            var walletAmount = 0.0
            walletAmount = if (!Wallet_Amount.equals("")) Wallet_Amount!!.toDouble() else walletAmount
            var estimateAmount = 0.0
            estimateAmount = if (!Estimate_Amount.equals("")) Estimate_Amount!!.toDouble() else estimateAmount

            // first time walletAmount = 0.0
            if (estimateAmount > walletAmount) {
                Toast.makeText(mContext, resources.getString(R.string.booking_amount_validation), Toast.LENGTH_LONG).show()
            } else {
                ScheduleRideBookingSet()
            }
        } else if (Payment_Method.equals(resources.getString(R.string.add_payment_method))) {
            Toast.makeText(mContext, resources.getString(R.string.booking_payment_error), Toast.LENGTH_LONG).show()
        } else {
            ScheduleRideBookingSet()
        }
    }

    private fun ScheduleRideBookingSet() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = Date().time
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        val currentDateAfterWeek = calendar.time


        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = Date().time
        calendar1.add(Calendar.HOUR, 1)
        val currentTimeAfterHour = calendar1.time

        showScheduleRideDialog()
    }

    private fun showScheduleRideDialog() {
        val bottomSheetDialog = BottomSheetDialog(mContext)
        @SuppressLint("InflateParams") val sheetView = LayoutInflater.from(mContext).inflate(R.layout.book_later_layout, null)
        bottomSheetDialog.setContentView(sheetView)
        val dateView = sheetView.findViewById<TextView>(R.id.txt_date)
        val timeView = sheetView.findViewById<TextView>(R.id.txt_time)
        val confirmScheduleBooking = sheetView.findViewById<RelativeLayout>(R.id.btn_confirm_schedule)
        val cancel_layout = sheetView.findViewById<LinearLayout>(R.id.cancel_layout)
        val currentDateTime = GregorianCalendar.getInstance()
        // A new DateTimePojo is made each time the sheet opens, so the date and time always
        // restart at now.
        mScheduleDateTimePojo = DateTimePojo()
        mScheduleDateTimePojo!!.selectedDate = currentDateTime.time
        mScheduleDateTimePojo!!.selectedTime = currentDateTime.time
        // If formatting fails, the date and time views keep their layout text.
        try {
            val tempTime = getDefaultTimeRange()
            timeView.text = tempTime
            val outputFormat: SimpleDateFormat
            outputFormat = SimpleDateFormat("dd, MMM yyyy")
            dateView.text = outputFormat.format(currentDateTime.time)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dateView.setOnClickListener {
            val calendar = GregorianCalendar.getInstance()
            calendar.time = mScheduleDateTimePojo!!.selectedDate
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            // The latest selectable date is seven days from today. The earliest is the date
            // already held in mScheduleDateTimePojo.
            val forSevenDay = Calendar.getInstance()
            forSevenDay.time = Date()
            forSevenDay.add(Calendar.DATE, 7)
            val dpd = DatePickerDialog.newInstance(DateSetListener(dateView), year, month, day)
            dpd.minDate = calendar
            dpd.maxDate = forSevenDay
            dpd.setThemeDark(false)
            dpd.show(support_frag, "ScheduleRide")
        }
        timeView.setOnClickListener {
            val cal = GregorianCalendar.getInstance()
            cal.time = mScheduleDateTimePojo!!.selectedTime
            // The picker starts at the stored time. "HH" gives the hour as 0–23, so 9:05 PM starts
            // at hour 21, minute 5.
            val hour = SimpleDateFormat("HH").format(cal.time)
            val minute = SimpleDateFormat("mm").format(cal.time)
            val tpd = TimePickerDialog.newInstance(TimeSetListener(timeView), false)
            tpd.setInitialSelection(hour.toInt(), minute.toInt())
            tpd.setThemeDark(false)
            tpd.show(support_frag, "ScheduleRide")
        }
        // The sheet is dismissed before BookLaterValidation runs, so any message from validation
        // is not shown over it.
        confirmScheduleBooking.setOnClickListener(View.OnClickListener { bottomSheetDialog.dismiss()
            BookLaterValidation()})
        cancel_layout.setOnClickListener(View.OnClickListener {
            Ride_Now_Ride_Later_Type="0"
            bottomSheetDialog.dismiss()
        })
        // The sheet opens fully expanded, so the confirm and cancel controls show without
        // dragging.
        val mBottomSheetBehavior = BottomSheetBehavior.from<View>(sheetView.findViewById(R.id.bottom_scheduled_ride_layout))
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.show()
    }
}
