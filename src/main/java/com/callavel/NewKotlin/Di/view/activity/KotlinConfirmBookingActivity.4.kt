package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.LiveData
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.adapter.ConfirmBookingCategoryAdapter
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.presentedby.klekt.utils.Resource

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, View.OnClickListener, Injectable {


    private val Payment_Request_Code: Int

    private lateinit var mContext: Activity

    private lateinit var session: SessionManager
    private var mGoogleMap: GoogleMap? = null
    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    private var categoryadapter: ConfirmBookingCategoryAdapter? = null


    private lateinit var back_card: androidx.cardview.widget.CardView

    private lateinit var ride_now_layout: LinearLayout
    private lateinit var ride_later_layout: LinearLayout
    private lateinit var payment_choose_layout: LinearLayout
    private lateinit var coupon_layout: RelativeLayout
    private lateinit var bottom_sheet_layout: RelativeLayout
    private var behavior: BottomSheetBehavior<LinearLayout>? = null
    private lateinit var just_me_layout: LinearLayout
    private lateinit var just_me_friend_layout: LinearLayout
    private var just_me_icon_active: Boolean = false
    private var just_me_friend_icon_active: Boolean = false

    private lateinit var just_me_icon: ImageView
    private lateinit var just_me_friend_icon: ImageView

    private lateinit var iv_giftride: CardView
    private lateinit var collapse_expand_icon: ImageView
    private lateinit var iv_giftride1: ImageView
    private var is_giftride_selected: Boolean = false
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    private var multstoplatlist: ArrayList<Homeaddresslistpojo>? = null


    lateinit var bookingviewmodel: ConfirmBookingViewModel
    private lateinit var bookingdata: LiveData<Resource<ParentBookingmodel>>

    private var onNew_Intent_Value: Boolean = false


    private lateinit var No_of_Sheet: String
    private lateinit var share_type: String

    private lateinit var Gift_ride_dial_code: String
    private lateinit var Gift_ride_phone_number: String

    private lateinit var gift_enable_status: String

    private lateinit var spin_kit: SpinKitView
    private lateinit var booking_spin_kit: SpinKitView

    private var User_Id: String = ""
    private var Pickup_location: String = ""
    private var Pickup_latitude: String = ""
    private var Pickup_longitude: String = ""
    private var Drop_location: String = ""
    private var Drop_latitude: String = ""
    private var Drop_longitude: String = ""
    private var Category_ID: String = ""
    private var Selected_option: String = ""

    /**
     * Pickup and drop extras must all be present and the four coordinate extras must parse as
     * decimal numbers, or this throws before the new booking request is made.
     */
    override fun onNewIntent(intent: Intent){
        // Replaces the stored intent so later getIntent() calls see this pickup and drop rather
        // than the one the activity started with.
        setIntent(intent)
        if (mGoogleMap != null) {
            mGoogleMap!!.clear()
        }
        // Marks that the screen is being reused for a new trip instead of freshly created.
        onNew_Intent_Value = true
        moveToCurrentLocation()
        // Keeps the bottom sheet hidden while the new trip's booking details are loading.
        bottom_sheet_layout.visibility = View.GONE
        Pickup_location = intent.getStringExtra("pickupaddress")!!
        Pickup_latitude = intent.getStringExtra("pickuplat")!!
        Pickup_longitude = intent.getStringExtra("pickuplong")!!

        Drop_location = intent.getStringExtra("dropaddress")!!
        Drop_latitude = intent.getStringExtra("droplat")!!
        Drop_longitude = intent.getStringExtra("droplong")!!

        SourceLatLang = LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble())
        DestinationLatLang = LatLng(Drop_latitude.toDouble(), Drop_longitude.toDouble())


        // Each new intent replaces the LiveData with a fresh request built from the new
        // coordinates plus the current user, category, option and extra stops.
        bookingdata = bookingviewmodel.getBookinDriverDetails(
                User_Id, Pickup_location, Pickup_latitude,
                Pickup_longitude, Drop_location, Drop_latitude, Drop_longitude,
                Category_ID, Selected_option,multstoplatlist)


    }

    /**
     * Every control routes to onClick on this activity, which dispatches by view id.
     */
    private fun OnclickListener() {
        back_card.setOnClickListener(this)
        payment_choose_layout.setOnClickListener(this)
        coupon_layout.setOnClickListener(this)
        ride_now_layout.setOnClickListener(this)
        ride_later_layout.setOnClickListener(this)
        just_me_layout.setOnClickListener(this)
        just_me_friend_layout.setOnClickListener(this)
        iv_giftride.setOnClickListener(this)
        collapse_expand_icon.setOnClickListener(this)
    }

    override fun onClick(view: View?) {


        // Ids not listed here are ignored. A null view throws.
        when (view!!.id) {
            R.id.back_card -> OnBackpress()
            R.id.ride_now_layout -> ValidateBoooking()
            R.id.ride_later_layout -> BookLaterPaymentTypeValidation()
            R.id.coupon_layout -> launchcouponpage()
            R.id.payment_choose_layout -> Paymentchoose()
            R.id.just_me_layout -> JsutMeShare()
            R.id.just_me_friend_layout -> JustMeFriendShare()
            R.id.iv_giftride -> GiftRideEnableDisable()
            R.id.collapse_expand_icon -> BottomSheetCollaspeChecking()
        }


    }

    private fun JsutMeShare() {
        iv_giftride.visibility = View.VISIBLE
        session.setGiftRideStatus("false")
        // Tapping the option that is already active changes nothing here, although gift ride is
        // still reset above.
        if (just_me_icon_active == false) {
            just_me_icon_active = true
            just_me_friend_icon_active = false
            // One seat with share type "0"; the "me and friend" option uses two seats with type
            // "1".
            No_of_Sheet = "1"
            share_type = "0"
            just_me_icon.setImageResource(R.drawable.justme_icon)
            just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
            // Every category's shared flag follows the chosen option, so the adapter must be
            // refreshed to show the change.
            for (i in 0 until CarCategoryList.size) {
                CarCategoryList[i].shared = "0"
            }
            if (categoryadapter != null) {
                categoryadapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun JustMeFriendShare() {
        iv_giftride.visibility = View.VISIBLE
        session.setGiftRideStatus("false")
        if (just_me_friend_icon_active == false) {
            just_me_friend_icon_active = true
            just_me_icon_active = false
            No_of_Sheet = "2"
            share_type = "1"
            just_me_icon.setImageResource(R.drawable.justme_icon_black)
            just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon)
            for (i in 0 until CarCategoryList.size) {
                CarCategoryList[i].shared = "1"
            }
            if (categoryadapter != null) {
                categoryadapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun GiftRideEnableDisable() {
        val profile = session.getgift_status()
        val gift_status = profile["cash"]
        // While gift_enable_status is "0", gift ride can only be turned on when the session's
        // "cash" status is "0". A missing key gives null, which also leads to the payment alert.
        // After it is turned on, the status is "1", so the next tap turns it off without this
        // check.
        if (gift_enable_status == "0") {
            if (gift_status == "0") {
                // Any gift recipient number entered earlier is cleared on every toggle.
                Gift_ride_dial_code = ""
                Gift_ride_phone_number = ""
                if (is_giftride_selected == false) {
                    is_giftride_selected = true
                    session.setGiftRideStatus("true")
                    iv_giftride1.setImageResource(R.drawable.gift_icon)
                    // Ride later is hidden while gift ride is selected and shown again when it is
                    // turned off.
                    ride_later_layout.visibility = View.GONE
                    gift_enable_status = "1"
                } else {
                    is_giftride_selected = false
                    session.setGiftRideStatus("false")
                    iv_giftride1.setImageResource(R.drawable.icon_gift)
                    ride_later_layout.visibility = View.VISIBLE
                    gift_enable_status = "0"
                }
            } else {
                val title = resources.getString(R.string.app_name)
                val alert = getString(R.string.paymnet_chnage_txt)
                Alert_gift(title, alert)
            }
        } else {
            Gift_ride_dial_code = ""
            Gift_ride_phone_number = ""
            if (is_giftride_selected == false) {
                is_giftride_selected = true
                session.setGiftRideStatus("true")
                iv_giftride1.setImageResource(R.drawable.gift_icon)
                ride_later_layout.visibility = View.GONE
                gift_enable_status = "1"
            } else {
                is_giftride_selected = false
                session.setGiftRideStatus("false")
                iv_giftride1.setImageResource(R.drawable.icon_gift)
                ride_later_layout.visibility = View.VISIBLE
                gift_enable_status = "0"
            }
        }
    }

    private fun Alert_gift(title: String, alert: String) {
        // "Yes" dismisses the dialog and then opens the payment list with page "Home"; "No" only
        // dismisses it.
        val dialog = PkDialog(mContext)
        dialog.setDialogTitle(title)
        dialog.setDialogMessage(alert)
        dialog.setPositiveButton(resources.getString(R.string.yes), View.OnClickListener {
            dialog.dismiss()
            val intent = Intent(this@KotlinConfirmBookingActivity, KotlinPaymentListActivity::class.java)
            intent.putExtra("page", "Home")
            startActivity(intent)
        })
        dialog.setNegativeButton(resources.getString(R.string.no), View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }



    private fun BottomSheetCollaspeChecking() {
        // Any state other than collapsed, such as expanded, dragging or settling, is collapsed.
        // behavior must already be set before this is clicked.
        if (behavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun OnBackpress() {
        // Back is ignored while either loading spinner is showing. Only GONE counts as hidden, so
        // INVISIBLE also blocks leaving.
        if (spin_kit.visibility == View.GONE) {
            if (booking_spin_kit.visibility == View.GONE) {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private fun Paymentchoose() {
        val intent = Intent(mContext, KotlinPaymentListActivity::class.java)
        intent.putExtra("page", "onride")
        // The payment list is told whether gift ride is selected. Its result comes back under
        // Payment_Request_Code.
        intent.putExtra("giftride", is_giftride_selected)
        startActivityForResult(intent, Payment_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

}
