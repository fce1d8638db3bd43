package com.callavel.NewKotlin.Di.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.OnlineDriverDataModel
import com.callavel.NewKotlin.Di.view.activity.adapter.ConfirmBookingCategoryAdapter
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import timber.log.Timber

// This file holds one section of KotlinConfirmBookingActivity: the handlers that consume driver,
// route and map responses and draw routes, drivers and the camera. The rest of the class is in
// other sections. Members used here but declared elsewhere:
//   private fun setcategortadapter()
//   private fun setMarker()
//   private fun markerAdjust()
//   private fun updateArrivingTimePickup(flag: Int, arriving_time: String?, cab_avail: String?)
//   private fun PaymentGetData()
class KotlinConfirmBookingActivity : AppCompatActivity(), OnMapReadyCallback, Injectable,
    View.OnClickListener {

    private val TAG = KotlinConfirmBookingActivity ::class.java.simpleName

    lateinit var bookingviewmodel: ConfirmBookingViewModel
    private var routedata: LiveData<Resource<MapRouteModel>>? = null
    private var Driver_Time: String? = null
    private var Selected_Category_Id: String? = null
    private var Eta_Text: String? = null
    private var mGoogleMap: GoogleMap? = null
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    private var categoryadapter: ConfirmBookingCategoryAdapter? = null
    lateinit var waypoints_array: ArrayList<LatLng>

    // map markers
    lateinit var drivermarkerarraylist: ArrayList<Marker>
    lateinit var drivermarker: Marker

    // driver time line in layout
    private lateinit var driver_arrival_time_show_tv: TextView
    private lateinit var spin_kit: SpinKitView

    private lateinit var driver_loading_spin_kit: SpinKitView

    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    lateinit var driverarraylist: List<BookingDriversModel>

    lateinit var bounds: LatLngBounds
    lateinit var wayPointsBuilder: LatLngBounds.Builder
    private var isRouteAvail = false
    lateinit var routeLatLngArray: List<LatLng>

    private var foregroundPolyline: Polyline? = null
    private var cab_avail: String? = null




    private var onNew_Intent_Value = false


    private val percentageHeightRouteMap: Float
        get() = ConfirmBookingUtils.percentageHeightRouteMap

    private val percentageWidthRouteMap: Float
        get() = ConfirmBookingUtils.percentageWidthRouteMap

    private var paddingH: Int = 0
    private var paddingW: Int = 0

    private var bearingValue: Float = 0.toFloat()

    private lateinit var mContext: Activity



    private fun consumeOnlineDriverResponse(driverResource: Resource<OnlineDriverDataModel>) {

        when (driverResource.status) {

            // The ETA text and the driver spinner are both hidden while loading; on success the
            // text stays hidden.
            Status.LOADING -> {
                driver_arrival_time_show_tv.visibility = View.GONE
                driver_loading_spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> Timber.tag(TAG).d(driverResource.message)

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")

                driver_arrival_time_show_tv.visibility = View.GONE

                driverarraylist = ArrayList()

                driverarraylist = driverResource.data!!.driverlist


                Eta_Text = driverResource.data!!.eta_text
                Driver_Time = driverResource.data!!.eta_driver_time

                driver_arrival_time_show_tv.text = Eta_Text

                // Only the exact text "No drivers" makes the cab unavailable; a null ETA counts as
                // "Yes".
                cab_avail = if (Driver_Time == "No drivers") "No" else "Yes"

                // store the driver ETA on the selected category
                for (i in CarCategoryList.indices) {
                    if ((Selected_Category_Id == CarCategoryList[i].id)) {
                        CarCategoryList[i].eta = Driver_Time
                        break
                    }
                }
                // Clears the adapter's loading position (-1), so no row stays in the loading state
                // once the ETA is in.
                categoryadapter!!.setLoadingPosition(-1)
                categoryadapter!!.notifyDataSetChanged()

                updateArrivingTimePickup(1, Driver_Time, cab_avail)
                DriverMarketSet()

            }

            else -> Timber.tag(TAG).d("None of the cases")

        }

    }

    private fun DriverMarketSet() {
        val icon = BitmapFactory.decodeResource(
            resources,
            R.drawable.driver_car_image
        )


        // Only the marker held in drivermarker is removed from the map, while the whole list is
        // emptied.
        if (drivermarker != null) {
            drivermarker.remove()
            drivermarkerarraylist.clear()
        }
        // With an empty driver list no marker is added.
        if (driverarraylist.size > 0) {
            // show only the drivers of the selected category
            for (i in driverarraylist.indices) {
                // Drivers whose cat_id differs from the selected category get no marker.
                if (Selected_Category_Id == driverarraylist[i].cat_id) {
                    drivermarker.isVisible = true
                    val latLng = LatLng(
                        driverarraylist[i].latitude.toDouble(),
                        driverarraylist[i].longitude.toDouble()
                    )
                    // drivermarker ends up holding the last marker added.
                    drivermarker =
                        mGoogleMap!!.addMarker(
                            MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(icon))
                                .position(
                                    latLng
                                )
                        )

                    drivermarkerarraylist.add(drivermarker)
                }
            }
        }
    }

    private fun MakeRoute() {
        routedata = bookingviewmodel.getMapRouteData(SourceLatLang, DestinationLatLang, waypoints_array)

        // Each call creates new LiveData, and it is observed only when onNew_Intent_Value is
        // false.
        if (!onNew_Intent_Value && routedata != null) {
            routedata!!.observe(this, Observer { resource -> consumeRouteResponse(resource) })
        }
    }

    private fun consumeRouteResponse(responseRoute: Resource<MapRouteModel>) {

        when (responseRoute.status) {

            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE

            }

            // Even without a route, the markers and categories are still set up so the screen can
            // be used.
            Status.ERROR -> {
                Timber.tag(TAG).d(responseRoute.message)
                spin_kit.visibility = View.GONE
                Toast.makeText(mContext,responseRoute.message,Toast.LENGTH_LONG).show()
                setMarker()
                setcategortadapter()
            }

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE
                setMarker()

                updateArrivingTimePickup(1, Driver_Time, cab_avail)


                val route = responseRoute.data
                val mResultCode= responseRoute.data!!.resultCode
      val lintsop=responseRoute.data!!.lintoption
                val waybuilder=responseRoute.data!!.waypointbuilder

                // setRoute must run before mapRouteZoom, because it assigns the wayPointsBuilder
                // that the zoom builds its bounds from.
                setRoute(mResultCode,lintsop,waybuilder,route!!.points)
                PaymentGetData()
                DriverMarketSet()
                setcategortadapter()
                mapRouteZoom()
            }

            else -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }

        }


    }

    private fun setRoute(
        mResultCode: Int, lintsop: PolylineOptions, waybuilder: LatLngBounds.Builder,
        routes: List<LatLng>
    ) {

        wayPointsBuilder = waybuilder
        routeLatLngArray = routes

        val pick = Location("pickup point")
        pick.latitude = SourceLatLang.latitude
        pick.longitude = SourceLatLang.longitude

        val dropoff = Location("drop point")
        dropoff.latitude = DestinationLatLang.latitude
        dropoff.longitude = DestinationLatLang.longitude

        // The bearing is updated on every call, whatever the result code.
        bearingValue = pick.bearingTo(dropoff)

        // Any code other than RESULT_OK or RESULT_CANCELED draws nothing and leaves isRouteAvail
        // unchanged.
        if (mResultCode == Activity.RESULT_OK) {


            // The route needs at least one point: the two connectors below read its first and last
            // entries.
            val pickDropRouteOptions = PolylineOptions().addAll(routeLatLngArray)
                    .color(Color.BLACK)
                    .width(8f)

            foregroundPolyline = mGoogleMap!!.addPolyline(pickDropRouteOptions)
            isRouteAvail = true

            // connect the pickup point to the start of the route
            val pickupRouteOptions = PolylineOptions().addAll(listOf(
                SourceLatLang,
                    routeLatLngArray[0]))
                    .color(Color.BLACK)
                    .width(8f)

            // foregroundPolyline ends up holding only the last of the three lines drawn.
            foregroundPolyline = mGoogleMap!!.addPolyline(pickupRouteOptions)


            // connect the drop point to the end of the route
            val dropRouteOptions = PolylineOptions().addAll(listOf(
                DestinationLatLang,
                    routeLatLngArray[routeLatLngArray.size - 1]))
                    .color(Color.BLACK)
                    .width(8f)

            foregroundPolyline = mGoogleMap!!.addPolyline(dropRouteOptions)



        } else if (mResultCode == Activity.RESULT_CANCELED) {
            isRouteAvail = false
        }


    }

    @SuppressLint("RestrictedApi")
    private fun mapRouteZoom() {
        // Any exception here, including a fragment without a view, ends the zoom silently.
        try {
            // Throws if no point was added to wayPointsBuilder; the catch below then leaves the
            // camera where it is.
            bounds = wayPointsBuilder.build()

            val mapFragment = supportFragmentManager.findFragmentById(R.id.trackingmap)
            val width = mapFragment!!.view!!.measuredWidth.toFloat()
            val height = mapFragment.view!!.measuredHeight.toFloat()

            val displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            val w = displaymetrics.heightPixels
            val h = displaymetrics.widthPixels

            // The map fragment's measured size is scaled by a percentage, e.g. a height of 1000 px
            // at 20 gives paddingH 200; an unmeasured view gives 0.
            paddingH = (height * (percentageHeightRouteMap / 100)).toInt()
            paddingW = (width * (percentageWidthRouteMap / 100)).toInt()

            // In this overload paddingW and paddingH fill the width and height arguments, and the
            // last argument is the padding: 5% of the display width held in h, e.g. 1080 px gives
            // 54.
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, paddingW, paddingH, (h * 0.05).toInt())


            mGoogleMap?.animateCamera(cu)
            markerAdjust()
            // markerAdjust runs again 1000 ms later, after the camera animation has had time to
            // move the map.
            Handler().postDelayed({
                markerAdjust()
            }, 1000)
        } catch (e: Exception) {

        }

    }





}
