package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.OnlineDriverDataModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.adapter.ConfirmBookingCategoryAdapter
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.presentedby.klekt.utils.Resource

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {

    lateinit var bookingviewmodel: ConfirmBookingViewModel

    /*CONTEXT*/
    private lateinit var mContext: Activity

    /*ONLINE DRIVER CHECK REQUEST*/
    private var User_Id: String = ""
    private var Pickup_location: String = ""
    private var Pickup_latitude: String = ""
    private var Pickup_longitude: String = ""
    private var Drop_location: String = ""
    private var Drop_latitude: String = ""
    private var Drop_longitude: String = ""
    private var Selected_Category_Id: String? = null
    private var Selected_option: String = ""
    private var driverdata: LiveData<Resource<OnlineDriverDataModel>>?=null
    private var online_driver_check_observer: Boolean = false

    private var mGoogleMap: GoogleMap? = null

    /*RecyclerView*/
    private lateinit var category_recycler: RecyclerView
    private var categoryadapter: ConfirmBookingCategoryAdapter? = null
    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>

    /*BOTTOM SHEET LIST ITEMS*/
    private lateinit var bottom_sheet_layout: RelativeLayout

    private lateinit var driver_arrival_time_show_tv: TextView

    private lateinit var just_me_icon: ImageView
    private lateinit var just_me_friend_icon: ImageView

    private lateinit var VisibleGoneAnimation: Animation

    private var cab_avail: String?=null
    private var Str_couponCode: String? = null
    private var Type_Share: String? = null
    private lateinit var No_of_Sheet: String
    private lateinit var Category_Name: String
    private lateinit var Category_Car_Image: String
    private lateinit var Approximate_Travel_Time: String
    private lateinit var Estimate_Amount: String
    private var Eta_Text: String? = null
    private var Driver_Time: String? = null
    /*GIFT FOR FRIENDS*/
    private var is_giftride_selected = false

    private var just_me_icon_active = false
    private var just_me_friend_icon_active = false
    private lateinit var pet_status_category: String


    private fun setcategortadapter() { // adapter for picking the car category
        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        category_recycler.layoutManager = layoutManager
        categoryadapter = ConfirmBookingCategoryAdapter(mContext, CarCategoryList, object :
            CustomOnClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                Selected_Category_Id = CarCategoryList[position].getId()
                // A stored coupon is kept only while its category matches the tapped one. Any
                // other category clears both the stored coupon and its category first.
                if (Selected_Category_Id == session!!.getcoupencatgory()) { // selected category is the coupon's category
                    val couponCode = session!!.getCouponCodeValue().get("coupon_code_set")
                    // A null or empty code resets Str_couponCode to "" rather than null and
                    // restores the placeholder text.
                    if (couponCode != null && couponCode.isNotEmpty()) {
                        coupon_tv.text = couponCode
                        Str_couponCode = couponCode
                    } else {
                        Str_couponCode = ""
                        coupon_tv.text = resources.getString(R.string.Apply_Coupon)
                    }
                } else {
                    session!!.setCouponCodeValue("")
                    session!!.setcoupencatgory("")
                    val couponCode = session!!.getCouponCodeValue().get("coupon_code_set")
                    if (couponCode != null && couponCode.isNotEmpty()) {
                        coupon_tv.text = couponCode
                        Str_couponCode = couponCode
                    } else {
                        Str_couponCode = ""
                        coupon_tv.text = resources.getString(R.string.Apply_Coupon)
                    }
                }
                // The pool category resets gift ride status to "false", clears both share icons
                // and hides ride-later, since a shared request cannot be scheduled here.
                if (Selected_Category_Id == "c-pool") {
                    iv_giftride.visibility = View.VISIBLE
                    session!!.setGiftRideStatus("false")
                    just_me_icon_active = false
                    just_me_friend_icon_active = false
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_right)
                    just_me_icon.setImageResource(R.drawable.justme_icon)
                    just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
                    // Every category's shared flag is reset to "0" so that no earlier share choice
                    // carries over into the new pool selection.
                    for (i in 0 until CarCategoryList.size) {
                        var childBookingmodel = CarCategoryList[i]
                        childBookingmodel.setShared("0")
                        CarCategoryList.set(i, childBookingmodel)

                    }
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_right)// slide-in animation for the option layouts
                    // slideUp runs only when the layout is hidden, so repeated taps on the pool
                    // category do not replay the animation.
                    if (pool_share_layout.visibility == View.GONE) {
                        slideUp(pool_share_layout)
                    }
                    ride_later_layout.visibility = View.GONE
                    ride_now_tv.text = resources.getString(R.string.request_share)
                    Type_Share = "yes"
                    // For pool, the seat count comes from the selected category's seating
                    // capacity.
                    No_of_Sheet = CarCategoryList[position].getSeating_capacity()
                } else {
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_left)// slide-in animation for the option layouts
                    pool_share_layout.visibility = View.GONE
                    coupon_layout.visibility = View.VISIBLE
                    ride_now_tv.text =
                        resources.getString(R.string.Ride_Now) + " " + CarCategoryList[position].getName()
                    Type_Share = "No"
                    just_me_icon_active = false
                    // The slide animation plays only when ride-later was hidden. Its final
                    // visibility still depends on the gift ride status.
                    if (ride_later_layout.visibility == View.GONE) {
                        ride_later_layout.startAnimation(VisibleGoneAnimation)
                        // equals on a nullable String gives false for null, so a missing status
                        // counts as "not a gift ride". The comparison is case-sensitive.
                        if (session!!.getGiftRideStatus().get("gift_ride_status")
                                .equals("true", false)
                        ) {
                            ride_later_layout.visibility = View.GONE
                        } else {
                            ride_later_layout.visibility = View.VISIBLE
                        }
                    }

                    if (session!!.getGiftRideStatus().get("gift_ride_status").equals("true", false)) {
                        ride_later_layout.visibility = View.GONE

                    } else {
                        ride_later_layout.visibility = View.VISIBLE
                    }
                    iv_giftride.visibility = View.VISIBLE
                    // A gift ride hides ride-later and marks is_giftride_selected. Any other
                    // status shows it again and clears the flag.
                    if (session!!.getGiftRideStatus().get("gift_ride_status").equals("true", false)) {
                        is_giftride_selected = true
                        iv_giftride1.setImageResource(R.drawable.gift_icon)
                        ride_later_layout.visibility = View.GONE
                    } else {
                        iv_giftride1.setImageResource(R.drawable.icon_gift)
                        is_giftride_selected = false
                        ride_later_layout.visibility = View.VISIBLE
                    }
                }
                // Only the exact ETA text "No drivers" marks the cab as unavailable. Any other
                // value, including a different case, counts as available.
                if (CarCategoryList[position].getEta().equals("No drivers")) {
                    cab_avail = "No"
                } else
                    cab_avail = "Yes"

                pet_status_category = CarCategoryList[position].getPet_status()
                Category_Name = CarCategoryList[position].getName()
                Category_Car_Image = CarCategoryList[position].getCategory_image()
                Approximate_Travel_Time =
                    CarCategoryList[position].getTravel_time()//get travel time
                Estimate_Amount = CarCategoryList[position].getEta_amount() //get eta amount
                driver_arrival_time_show_tv.text = CarCategoryList[position].getEta_text()
                // The adapter gets the selected id and the loading position, and then a full
                // refresh redraws every row's selection state.
                categoryadapter!!.setSelectedCategory(Selected_Category_Id)
                categoryadapter!!.setLoadingPosition(position)
                categoryadapter!!.notifyDataSetChanged()


                // The arrival time is put into a loading state, using the previous Driver_Time,
                // before the new online-driver check is sent.
                updateArrivingTimePickup(1, Driver_Time, "loading");
                OnlineDriverCheckRequest()// online driver check request

            }
        },
            Selected_Category_Id
        )
        // category list set to adapter
        category_recycler.adapter = categoryadapter
        driver_arrival_time_show_tv.text = Eta_Text
        bottom_sheet_layout.visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        bottom_sheet_layout.startAnimation(anim)// open animation for the bottom sheet

        // Deferred to a later main-thread message so that bottom_view has been laid out and its
        // height is not still zero. mGoogleMap must already be set by the time this runs, or the
        // !! throws.
        Handler().post(Runnable {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val height = metrics.heightPixels
            val width = metrics.widthPixels
            // The bottom padding equals the bottom view's height, so the route zoom that follows
            // fits above the sheet rather than behind it.
            mGoogleMap!!.setPadding(10, 10, 100, bottom_view.height)//set map padding
            mapRouteZoom()
        })
    }

    private fun slideUp(view: View) {//anim
        just_me_icon.setImageResource(R.drawable.justme_icon)
        just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
        view.visibility = View.VISIBLE
        // Starts one view height below its final position and slides up over 500 ms. fillAfter
        // keeps the end position once the animation finishes.
        val animate = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
    }

// online driver check through the view model; the observer is attached only once
    private fun OnlineDriverCheckRequest() {
        driverdata = bookingviewmodel.getDriverOnlyResponse(
            User_Id,
            Pickup_location,
            Pickup_latitude,
            Pickup_longitude,
            Drop_location,
            Drop_latitude,
            Drop_longitude,
            Selected_Category_Id,
            Selected_option
        )
        // Only the first call attaches an observer. Later calls only reassign driverdata, so
        // repeated category taps never register more than one observer.
        if (online_driver_check_observer)
            return
        // The flag is set before observe so that a delivery arriving during registration cannot
        // lead to a second attach.
        online_driver_check_observer = true
        driverdata?.observe(this, Observer<Resource<OnlineDriverDataModel>> {
            consumeOnlineDriverResponse(it)
        })
    }


}
