package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.callavel.DataBase.FavoriteDriverDB
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.utils.BookNowDropIconGen
import com.callavel.NewKotlin.Di.utils.BookNowPickupIconGen
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.presentedby.klekt.utils.Resource

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {
    private lateinit var mContext : Activity
    private lateinit var back_card : CardView
    private lateinit var coupon_layout : RelativeLayout
    private lateinit var coupon_tv : TextView
    private lateinit var payment_name_tv : TextView
    private lateinit var wallet_amount_tv : TextView
    private lateinit var payment_icon : ImageView
    private lateinit var co_ordinate_layout : CoordinatorLayout
    private lateinit var ride_now_layout : LinearLayout
    private lateinit var ride_now_tv : TextView
    private lateinit var ride_later_layout : LinearLayout
    private lateinit var just_me_icon : ImageView
    private lateinit var just_me_layout : LinearLayout
    private lateinit var just_me_friend_icon : ImageView
    private lateinit var just_me_friend_layout : LinearLayout
    private lateinit var booking_spin_kit : SpinKitView
    private lateinit var iv_giftride : CardView
    private lateinit var iv_giftride1 : ImageView
    private lateinit var collapse_expand_icon : ImageView
    private lateinit var driver_arrival_time_show_tv : TextView
    private lateinit var pool_share_layout : LinearLayout
    private lateinit var payment_choose_layout : LinearLayout
    private lateinit var bottom_layout : LinearLayout
    private lateinit var spin_kit : SpinKitView
    private lateinit var driver_loading_spin_kit : SpinKitView
    private lateinit var category_recycler : RecyclerView
    private lateinit var bottom_sheet_layout : RelativeLayout
    private lateinit var bottom_view : View
    private lateinit var bookNowPickupDropIconGen : BookNowPickupIconGen
    lateinit var dataBasefav : SQLiteDatabase
    lateinit var waypoints_array : ArrayList<LatLng>
    lateinit var  SourceLatLang: LatLng
    lateinit var  DestinationLatLang: LatLng
    lateinit var wayPointsBuilder : LatLngBounds.Builder
    lateinit var driverarraylist : List<BookingDriversModel>
    lateinit var drivermarkerarraylist: ArrayList<Marker>
    private var multstoplatlist : ArrayList<Homeaddresslistpojo>? = null
    private lateinit var behavior : BottomSheetBehavior<LinearLayout>
    lateinit var fav_cartegories_array_list : ArrayList<String>
    lateinit var bookingviewmodel : ConfirmBookingViewModel
    private var bookingdata : LiveData<Resource<ParentBookingmodel>>? = null
    private lateinit var bookNowPickupDrop : BookNowDropIconGen
    private lateinit var session : SessionManager
    lateinit var favoriteDriverDB : FavoriteDriverDB
    private var onNew_Intent_Value = false
    private var is_giftride_selected = false
    private var User_Id = ""
    private var Pickup_location = ""
    private var Pickup_latitude = ""
    private var Pickup_longitude = ""
    private var Drop_location = ""
    private var Drop_latitude = ""
    private var Drop_longitude = ""
    private var Category_ID = ""
    private var Selected_option = ""
    private lateinit var Payment_Method : String

    private fun init() {
        onNew_Intent_Value = false

        // mContext and bookingviewmodel are lateinit. Both must be assigned before init() runs, or
        // the next lines throw UninitializedPropertyAccessException.
        session = SessionManager(mContext)
        User_Id  = bookingviewmodel.getuserid()
        // Every call to init() starts with fresh, empty collections, so earlier waypoints and
        // markers are dropped.
        waypoints_array = ArrayList()
        wayPointsBuilder = LatLngBounds.builder()
        driverarraylist  = ArrayList()
        drivermarkerarraylist  = ArrayList()
        multstoplatlist  = ArrayList<Homeaddresslistpojo>()
        fav_cartegories_array_list  = ArrayList<String>()

        bookNowPickupDropIconGen = BookNowPickupIconGen(applicationContext,1)
        bookNowPickupDrop = BookNowDropIconGen(applicationContext,2)

        category_recycler = findViewById(R.id.category_recycler)
        spin_kit = findViewById(R.id.spin_kit)
        driver_arrival_time_show_tv = findViewById(R.id.driver_arrival_time_show_tv)
        pool_share_layout = findViewById(R.id.pool_share_layout)
        payment_choose_layout = findViewById(R.id.payment_choose_layout)
        coupon_layout = findViewById(R.id.coupon_layout)
        coupon_tv = findViewById(R.id.coupon_tv)
        back_card = findViewById(R.id.back_card)
        payment_name_tv = findViewById(R.id.payment_name_tv)
        wallet_amount_tv = findViewById(R.id.wallet_amount_tv)
        payment_icon = findViewById(R.id.payment_icon)
        ride_now_layout = findViewById(R.id.ride_now_layout)
        ride_now_tv = findViewById(R.id.ride_now_tv)
        ride_later_layout = findViewById(R.id.ride_later_layout)
        just_me_layout = findViewById(R.id.just_me_layout)
        just_me_icon = findViewById(R.id.just_me_icon)
        just_me_friend_layout = findViewById(R.id.just_me_friend_layout)
        just_me_friend_icon = findViewById(R.id.just_me_friend_icon)
        bottom_layout = findViewById(R.id.bottom_layout)
        booking_spin_kit = findViewById(R.id.booking_spin_kit)
        iv_giftride = findViewById(R.id.iv_giftride)
        driver_loading_spin_kit = findViewById(R.id.driver_loading_spin_kit)
        bottom_sheet_layout = findViewById(R.id.bottom_sheet_layout)
        co_ordinate_layout = findViewById(R.id.co_ordinate_layout)
        collapse_expand_icon = findViewById(R.id.collapse_expand_icon)
        iv_giftride1 = findViewById(R.id.iv_giftride1)
        bottom_view = findViewById(R.id.bottom_view)



        // BottomSheetBehavior.from throws IllegalArgumentException unless bottom_layout is a
        // direct child of a CoordinatorLayout with a bottom sheet behavior set in the layout.
        behavior = BottomSheetBehavior.from(bottom_layout);

        payment_name_tv.text =  resources.getString(R.string.add_payment_method)
        wallet_amount_tv.text =  ""
        // Until a method is chosen, Payment_Method holds the same placeholder label that the
        // screen shows.
        Payment_Method = resources.getString(R.string.add_payment_method)
        payment_icon.setImageResource(R.drawable.scoop_menu_payment)

        val giftrides = session.giftRideStatus.get("gift_ride_status")
        favoriteDriverDB = FavoriteDriverDB(applicationContext)
        // Opening a writable database can create or upgrade it, and here that happens on the
        // calling thread.
        dataBasefav = favoriteDriverDB.writableDatabase

        // Only the exact string "true" counts as selected. A null or any other stored value takes
        // the else branch, which shows ride-later.
        if (giftrides == "true"){
            is_giftride_selected = true
            iv_giftride1.setImageResource(R.drawable.gift_icon)
            ride_later_layout.visibility = View.GONE
        }
        else{
            is_giftride_selected = false
            iv_giftride1.setImageResource(R.drawable.icon_gift)
            ride_later_layout.visibility = View.VISIBLE
        }

        val giftenabledisablestatus = session.giftEnableDisableStatus.get("gift_enable_disable_status")

        Pickup_location = intent.getStringExtra("pickupaddress")!!
        Pickup_latitude = intent.getStringExtra("pickuplat")!!
        Pickup_longitude = intent.getStringExtra("pickuplong")!!
        Drop_location = intent.getStringExtra("dropaddress")!!
        Drop_latitude = intent.getStringExtra("droplat")!!
        Drop_longitude = intent.getStringExtra("droplong")!!

        if(intent.hasExtra("BUNDLE")){
            val args = intent.getBundleExtra("BUNDLE")
            // Once "BUNDLE" is present, it must carry "ARRAYLIST". Otherwise multstoplatlist
            // becomes null and the !! on the loop bound throws.
            multstoplatlist = args!!.getSerializable("ARRAYLIST") as ArrayList<Homeaddresslistpojo>?

            waypoints_array.add(LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble()))
            // Waypoints are the pickup followed by each extra stop in list order. The drop point
            // is never added here, so it stays only in DestinationLatLang.
            for(i in 0 until multstoplatlist!!.size){
                waypoints_array.add(LatLng(multstoplatlist!!.get(i).getlatitude().toDouble(), multstoplatlist!!.get(i).getlongitude().toDouble()))
                //Gift Ride No Display for Multiple Stop
                iv_giftride.visibility = View.GONE
                // This runs once per stop, so an empty stop list leaves the gift ride option and
                // its stored status untouched. The stored "false" also overrides the "true" read
                // earlier in this same call.
                session.setGiftRideStatus("false")
            }
        }

        SourceLatLang =  LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble())
        DestinationLatLang =  LatLng(Drop_latitude.toDouble(), Drop_longitude.toDouble())

        //Booking Driver Details
        bookingdata = bookingviewmodel.getBookinDriverDetails(User_Id,Pickup_location,Pickup_latitude,Pickup_longitude,Drop_location,Drop_latitude,Drop_longitude,Category_ID,Selected_option,multstoplatlist)

        // Tied to this activity's lifecycle, so responses reach consumeBookingResponse only while
        // it is at least started. The observer is removed on destroy.
        bookingdata?.let {
            it.observe(this, Observer { response -> consumeBookingResponse(response) })
        }

        // Listeners are attached last, after every view field above is assigned.
        OnclickListener()
    }

}
