package com.callavel.NewKotlin.Di.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.R
import com.callavel.app.CouponPage
import com.callavel.utils.CurrencySymbolConverter
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable,
    View.OnClickListener {
    private var mGoogleMap: GoogleMap? = null
    private val TAG = KotlinConfirmBookingActivity::class.java.simpleName
    private lateinit var session: SessionManager
    private lateinit var mMapFragment: SupportMapFragment
    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    lateinit var driverarraylist: List<BookingDriversModel>
    private var Pickup_location: String = ""
    private var Pickup_latitude: String = ""
    private var Pickup_longitude: String = ""
    private var Drop_location: String? = ""
    private var Drop_latitude: String? = ""
    private var Drop_longitude: String? = ""
    private var Selected_Category_Id: String? = null
    private var Category_Name: String? = null
    private var Category_Car_Image: String? = null
    private var Approximate_Travel_Time: String? = null
    private var Estimate_Amount: String? = null
    private var Currency_Symbol: String? = null
    private var Eta_Text: String? = null
    private var Wallet_Amount: String? = null
    private var Driver_Time: String? = null
    private lateinit var coupon_selectedTime: String
    private lateinit var coupon_selectedDate: String
    private var cab_avail: String? = null

    private lateinit var mContext: Activity
    private lateinit var coupon_mFormatter: SimpleDateFormat
    private lateinit var coupon_time_mFormatter: SimpleDateFormat
    private val Coupon_Request_Code: Int = 0

    private lateinit var spin_kit: SpinKitView
    private lateinit var ride_now_tv: TextView

    private var cancel_fee_txt: String? = null
    private var cancel_amount: String? = null
    private var cance_fee_yes_r_no: String? = null
    private var cancel_rideid: String? = null
    private var cancel_paytmenttype: String? = null
    lateinit var SourceLatLang:LatLng


    private fun launchcouponpage(){
        // Date and time are taken when the coupon page opens, not when the booking screen was
        // created.
        coupon_selectedDate = coupon_mFormatter.format(Date())
        coupon_selectedTime = coupon_time_mFormatter.format(Date())

        // Launch the Coupon Activity and receive the Coupon Code
        val i = Intent(mContext, CouponPage::class.java)

        i.putExtra("coupon_selectedDate", coupon_selectedDate)
        i.putExtra("pickup_lat", Pickup_latitude)
        i.putExtra("pickup_lon", Pickup_longitude)
        i.putExtra("category", Selected_Category_Id)
        // The coupon result comes back in onActivityResult under request code 0.
        startActivityForResult(i, Coupon_Request_Code)
    }


    private fun initializeMap() {
        try {
            // If the map fragment is missing or has another type, the cast throws, the error is
            // only printed, and mGoogleMap stays null.
            mMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mMapFragment.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        // Changing the my-location layer requires location permission on M and above, so there it
        // is only touched once fine location has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mGoogleMap!!.isMyLocationEnabled = false
            }
        } else {
            mGoogleMap!!.isMyLocationEnabled = false
        }
        mGoogleMap!!.uiSettings.isRotateGesturesEnabled = false
        // The minimum zoom of 5 stops the user zooming out past that level.
        mGoogleMap!!.setMinZoomPreference(5f)
        moveToCurrentLocation()
        mGoogleMap!!.uiSettings.isMapToolbarEnabled = false
        googleMarkerClickListener(mGoogleMap!!)

        mGoogleMap!!.setOnCameraMoveStartedListener {
            // Only camera moves started by a user gesture run the location check; programmatic
            // moves such as moveToCurrentLocation do not.
            if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                checkLocation(mContext)
            }
        }


    }


    private fun setMapStyle(googleMap: GoogleMap) {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.mapstyle
                )
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }



    /**
     * SourceLatLang is lateinit, so it must be assigned before the map becomes ready; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private fun moveToCurrentLocation() {

        if (SourceLatLang != null) {
            val cameraPosition = CameraPosition.Builder().target(
                SourceLatLang
            ).zoom(15f).build()
            mGoogleMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    cameraPosition
                )
            )


        }
    }

    private  fun googleMarkerClickListener(googleMap: GoogleMap) {
        googleMap.setOnMarkerClickListener {
            if (it.title != null) {
                // The pickup title is lowercased with the default locale before it is compared,
                // while the drop title below is compared exactly as given.
                if (it.title!!.lowercase(Locale.getDefault()) == getString(R.string.Pick_up)) {

                    // When any waypoint exists, tapping pickup or drop closes this screen instead
                    // of opening the search screen to edit a single point.
                    if(getWaypoints_array().size > 0){
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                    else{

                        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
                        intent.putExtra("position", "pickup_edit")
                        intent.putExtra("pickup_address", Pickup_location)
                        intent.putExtra("pickup_lat", Pickup_latitude)
                        intent.putExtra("pickup_long", Pickup_longitude)
                        intent.putExtra("drop_address", Drop_location)
                        intent.putExtra("drop_lat", Drop_latitude)
                        intent.putExtra("drop_long", Drop_longitude)
                        startActivity(intent)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                    }


                } else if (it.title == getString(R.string.drop_small)) {

                    if(getWaypoints_array().size > 0){
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }else {

                        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
                        intent.putExtra("position", "drop_edit")
                        intent.putExtra("pickup_address", Pickup_location)
                        intent.putExtra("pickup_lat", Pickup_latitude)
                        intent.putExtra("pickup_long", Pickup_longitude)
                        intent.putExtra("drop_address", Drop_location)
                        intent.putExtra("drop_lat", Drop_latitude)
                        intent.putExtra("drop_long", Drop_longitude)
                        startActivity(intent)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }

                }
            }
            // Returning true consumes every marker tap, including untitled ones, so the map's
            // default behaviour of opening an info window and centring on the marker never runs.
            return@setOnMarkerClickListener true
        }

    }

    /**
     * Returns true when either the GPS or the network provider is enabled.
     */
    fun checkLocation(context: Context): Boolean {
        val lm: LocationManager? =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }



    private fun consumeBookingResponse(it: Resource<ParentBookingmodel>) {

        // The spinner is shown only while loading; every other status hides it.
        when (it.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE

            }
            Status.ERROR -> {
                Timber.tag(TAG).d(it.message)
                spin_kit.visibility = View.GONE
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE

                // Both lateinit lists get empty values before the response is read, so they are
                // initialised even if reading the data below throws.
                driverarraylist  = arrayListOf()
                CarCategoryList  = arrayListOf()

                // The stored coupon code and coupon category are cleared on every successful
                // estimate, so a previously applied coupon does not carry over to new fare data.
                session.setCouponCodeValue("")
                session.setcoupencatgory("")

                // When the Booking Api is Success

                Wallet_Amount = it.data!!.getWallet_amount()
                cance_fee_yes_r_no = it.data.is_cancel_fee()
                cancel_fee_txt = it.data.getCancel_txt()
                cancel_amount = it.data.getCancel_amount()
                cancel_rideid = it.data.getRide_id()
                cancel_paytmenttype = it.data.getPayment_type()
                println(
                    "cance_fee_------" + cance_fee_yes_r_no + cancel_fee_txt + cancel_amount)
                Currency_Symbol = CurrencySymbolConverter.getCurrencySymbol(it.data.getCurrency())
                Selected_Category_Id = it.data.getSelected_category()
                Category_Name = it.data.getCategory_name()
                Category_Car_Image = it.data.getCar_image()
                Approximate_Travel_Time = it.data.getTravel_time()
                Estimate_Amount = it.data.getEstimate_amount()
                Eta_Text = it.data.getEta_text()
                driverarraylist = it.data.getDriverlist()

                CarCategoryList = it.data.getCategorylist()

                ride_now_tv.text =
                    resources.getString(R.string.Ride_Now) + " " + it.data.getCategory_name()

                MakeRoute()

                Driver_Time = it.data.getEta_driver_time()
                // Only the exact text "No drivers" marks the cab as unavailable; any other value,
                // including null, gives "Yes".
                if (Driver_Time == "No drivers") {
                    cab_avail = "No"
                } else {
                    cab_avail = "Yes"
                }

            }
            else -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }

    }



}
