package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.callavel.R
import com.callavel.DataBase.FavoriteDriverDB
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.app.Favourtitelocaldbsaver
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker

import dagger.android.AndroidInjection
import java.util.ArrayList

import javax.inject.Inject

// This file holds one part of the KotlinConfirmBookingActivity class: its property
// declarations and the creation code that sets up the map, the view model and the
// bottom sheet. The remaining members are declared in the other parts.
// Members used here, declared in other parts:
//   private fun init()
//   private fun initializeMap()
//   private fun BottomSheetCallback()
class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable, View.OnClickListener {

    private var session: SessionManager? = null
    private var pool_share_layout: LinearLayout? = null
    private var ride_later_layout: LinearLayout? = null
    private var ride_now_tv: TextView? = null
    /**
     * Assigned in onCreate(); any read before that throws UninitializedPropertyAccessException, as
     * with the other lateinit properties here.
     */
    private lateinit var mContext: Activity
    lateinit var mHelper: Favourtitelocaldbsaver
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var bookingviewmodel: ConfirmBookingViewModel
    lateinit var waypoints_array: ArrayList<LatLng>


    lateinit var dataBase: SQLiteDatabase

    lateinit var wayPointsBuilder: LatLngBounds.Builder
    val marker_width = 0
    val marker_height = 0
    var padding = 0
    lateinit var paymentlist_data: List<NewPaymentTypeModel>
    internal val percentageHeightRouteMap = 0f
    internal val percentageWidthRouteMap = 0f
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    lateinit var bounds: LatLngBounds
    lateinit var routeLatLngArray: List<LatLng>
    var paddingW = 0
    var paddingH = 0
    var isbooleanforcinfirm = false
    lateinit var support_frag: FragmentManager
    lateinit var drivermarker: Marker
    lateinit var drivermarkerarraylist: ArrayList<Marker>
    lateinit var pickUpMarker: Marker
    lateinit var dropMarker: Marker
    lateinit var fav_cartegories_array_list: ArrayList<String>
    var payment_pos: String = ""

    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    var fav_value: String = ""
    lateinit var driverarraylist: List<BookingDriversModel>
    var map_camera_move_reason = 0
    /**
     * Stays null until assigned elsewhere, so readers must handle null.
     */
    var airportcordinates: ArrayList<LatLng>? = null

    lateinit var favoriteDriverDB: FavoriteDriverDB
    lateinit var dataBasefav: SQLiteDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate() so that viewModelFactory is set before anything
        // reads it; reading this lateinit property earlier throws
        // UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_confirm_booking)
        mContext = this@KotlinConfirmBookingActivity
        support_frag = supportFragmentManager
        mHelper = Favourtitelocaldbsaver(this@KotlinConfirmBookingActivity)
        // The factory builds ConfirmBookingViewModel, and the provider scoped to this activity
        // keeps the same instance across configuration changes instead of creating a new one.
        bookingviewmodel = ViewModelProviders.of(this@KotlinConfirmBookingActivity, viewModelFactory).get(ConfirmBookingViewModel::class.java)
        // mContext, support_frag, mHelper and bookingviewmodel are all assigned above, so these
        // three calls can rely on them being set.
        init()
        initializeMap()
        BottomSheetCallback()
    }

}
