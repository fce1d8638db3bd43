/*
 * Builds the ride screen from three inputs: the track answer that TripDataGet loads, the map-ready
 * callback, and live driver positions that arrive by broadcast and by EventBus event.
 * consumeTripResponse stores the general row, fills the address, passenger and split-fare lists
 * and collects the stop coordinates. MapSet then redraws the markers and requests the route, which
 * consumeRouteResponse draws. Each request first unsubscribes the LiveData it replaces, so each
 * request kind keeps at most one observer. Stop, drop and split-member changes all end in
 * TripDataGet, so the page is rebuilt from the server instead of being edited in place.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.Services.updatelocation
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitCostDeleteModel
import com.callavel.NewKotlin.Di.repository.db.model.TripCancelReasonModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageDropLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageGeneralArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageLocationArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitCostArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitFareListModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageStopLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripStopDeleteModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressFavouriteClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressRemovelistener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.NewKotlin.Di.view.activity.adapter.TripPageAddressListAdapter
import com.callavel.NewKotlin.Di.view.activity.adapter.TripPageBottomLocationListAdapter
import com.callavel.NewKotlin.Di.view.activity.adapter.TripPassengerListAdapter
import com.callavel.NewKotlin.Di.view.activity.adapter.TripSplitFareAdapter
import com.callavel.NewKotlin.Di.view.activity.adapter.TripSplitFareDialogAdapter
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel
import com.callavel.R
import com.callavel.app.FavoriteAdd
import com.callavel.app.PaymentFailedMaintainActivity
import com.callavel.mylibrary.dialog.PkDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Follows one ride, given by the "rideID" extra: driver, car, pickup, stops, drop, status and
 * payment from booking/track/user, the route and the driver's car on the map, and the ride-state
 * events. Stops and the drop can be changed through place search, a stop removed, the cancel
 * reasons read and split-fare members removed.
 */
class KotlinTripPageActivity : AppCompatActivity(), Injectable, OnMapReadyCallback, View.OnClickListener {

    private val TAG = KotlinTripPageActivity::class.java.simpleName
    /**
     * Set to this activity in onCreate. It is the Context for adapters, dialogs, toasts and every
     * Intent started here.
     */
    private lateinit var mContext: Activity

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned in onCreate before init runs, because init reads the user id from it and starts the
     * first track request.
     */
    lateinit var trippageViewModel: TripPageViewModel

    /**
     * Comes from the "rideID" extra. It is sent with every request and handed to the location
     * service as "rideid".
     */
    private var Ride_id = ""
    private var User_Id = ""

    private lateinit var trip_title_tv: TextView
    private lateinit var trip_text_tv: TextView
    private lateinit var driver_name_tv: TextView
    private lateinit var car_details_tv: TextView
    private lateinit var payment_tv: TextView
    private lateinit var address_listview: ListView
    private lateinit var bottom_location_listview: ListView
    private lateinit var passenger_listview: ListView
    private lateinit var split_fare_listview: ListView
    private lateinit var cancel_ride_tv: TextView
    private lateinit var split_fare_members_tv: TextView

    private var mGoogleMap: GoogleMap? = null
    /**
     * Null whenever the map has just been cleared or the last track answer had no driver position.
     * While it is null, DriverMove ignores every position update.
     */
    private var drivermarker: Marker? = null

    /**
     * The general row of the last track answer; null until the first answer arrives.
     */
    private var general: TripPageGeneralArrayModel? = null
    /**
     * Holds the rows behind the address list. Remove, favourite and place-search results all index
     * it by adapter position, so it must be the same list given to the adapter.
     */
    private var locationlist: ArrayList<TripPageLocationArrayModel> = ArrayList()
    /**
     * Holds the stop coordinates sent with the route request. It is rebuilt from scratch on each
     * track answer.
     */
    private var waypoints_array: ArrayList<LatLng> = ArrayList()

    /**
     * Holds the rows shown in the split-fare dialog. A successful removal takes a row out by
     * position and then refreshes splitdialogadapter.
     */
    private var splitdialoglist: ArrayList<TripPageSplitCostArrayModel> = ArrayList()
    private var splitdialogadapter: TripSplitFareDialogAdapter? = null

    /**
     * The address row index travels to place search in the "position" extra and comes back with
     * the chosen place.
     */
    private val Location_Request_Code = 100

    /**
     * Each request's LiveData is kept in a field so the next request of the same kind can remove
     * the old observers first.
     */
    private var tripdata: LiveData<Resource<TripPageModel>>? = null
    private var routedata: LiveData<Resource<MapRouteModel>>? = null
    private var stopdeletedata: LiveData<Resource<TripStopDeleteModel>>? = null
    private var stopchangedata: LiveData<Resource<TripPageStopLocationChangeModel>>? = null
    private var dropchangedata: LiveData<Resource<TripPageDropLocationChangeModel>>? = null
    private var cancelreasondata: LiveData<Resource<TripCancelReasonModel>>? = null
    private var splitlistdata: LiveData<Resource<TripPageSplitFareListModel>>? = null
    private var splitdeletedata: LiveData<Resource<SplitCostDeleteModel>>? = null

    /**
     * Moves the car with each position the updatelocation service reports.
     */
    private val driverlocationreceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The position arrives as the text extras "latitude" and "longitude", in the same form
            // the track answer uses.
            DriverMove(intent.getStringExtra("latitude"), intent.getStringExtra("longitude"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        // Registration must be undone in onDestroy; EventBus refuses to register the same
        // subscriber twice.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_kotlin_trip_page)
        mContext = this@KotlinTripPageActivity

        trippageViewModel = ViewModelProviders.of(this, viewModelFactory).get(TripPageViewModel::class.java)
        // init starts the track request before the map is requested. The order does not matter for
        // drawing, because MapSet waits until both the map and a track answer exist.
        init()
        initializeMap()
    }

    private fun init() {
        // The screen cannot work without a ride id: if the extra is missing, !! throws and the
        // activity fails to start.
        Ride_id = intent.getStringExtra("rideID")!!
        User_Id = trippageViewModel.getuserid()

        trip_title_tv = findViewById(R.id.trip_title_tv)
        trip_text_tv = findViewById(R.id.trip_text_tv)
        driver_name_tv = findViewById(R.id.driver_name_tv)
        car_details_tv = findViewById(R.id.car_details_tv)
        payment_tv = findViewById(R.id.payment_tv)
        address_listview = findViewById(R.id.address_listview)
        bottom_location_listview = findViewById(R.id.bottom_location_listview)
        passenger_listview = findViewById(R.id.passenger_listview)
        split_fare_listview = findViewById(R.id.split_fare_listview)
        cancel_ride_tv = findViewById(R.id.cancel_ride_tv)
        split_fare_members_tv = findViewById(R.id.split_fare_members_tv)

        cancel_ride_tv.setOnClickListener(this)
        split_fare_members_tv.setOnClickListener(this)

        // The action must match the broadcast the location service sends. On API 33 and later,
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
        val filter = IntentFilter("com.package.ACTION_CLASS_TrackYourRide_REFRESH_UpdateDriver")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(driverlocationreceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(driverlocationreceiver, filter)
        }
        // The service gets the ride id and runs until onDestroy stops it.
        val serviceintent = Intent(this, updatelocation::class.java)
        serviceintent.putExtra("rideid", Ride_id)
        startService(serviceintent)

        TripDataGet()
    }

    private fun initializeMap() {
        try {
            // If the fragment is missing or of another type, the cast throws and the error is only
            // printed. onMapReady then never runs, and the map stays empty.
            val mMapFragment = supportFragmentManager.findFragmentById(R.id.trip_map) as SupportMapFragment
            mMapFragment.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        googleMap.setOnCameraMoveStartedListener(OnMapReadyCameraMoveListener)
        // Covers the case where the track answer arrived before the map. If it did not, MapSet
        // returns at once and runs again after the answer arrives.
        MapSet()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancel_ride_tv -> CancelReasonGet()
            R.id.split_fare_members_tv -> SplitFareListGet()
        }
    }

    private fun TripDataGet() {
        // Without this, an earlier reload's LiveData could keep calling consumeTripResponse
        // alongside the new one.
        unsubscribe(tripdata)
        tripdata = trippageViewModel.getTripData(Ride_id)
        tripdata?.observe(this, Observer { responseInfo -> consumeTripResponse(responseInfo) })
    }

    private fun consumeTripResponse(responseInfo: Resource<TripPageModel>) {
        when (responseInfo.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
            }

            Status.SUCCESS -> {
                val model = responseInfo.data!!
                // Only the first general row is read. An empty general list throws here.
                val trip = model.general_array_list[0]
                general = trip
                trip_title_tv.text = trip.trip_title
                trip_text_tv.text = trip.trip_text
                driver_name_tv.text = trip.driver_name
                car_details_tv.text = trip.vehicle_model + " " + trip.vehicle_number
                payment_tv.text = trip.payment_method

                // Null rows are dropped before the list is shared with the adapters, so adapter
                // positions and locationlist indices match.
                locationlist = ArrayList(model.locationarraylist.filterNotNull())
                val addressadapter = TripPageAddressListAdapter(mContext, locationlist, addressClickListener,
                        addressremovelistener, addressFavouriteClickListener)
                addressadapter.addressstop_view(true)
                address_listview.adapter = addressadapter
                bottom_location_listview.adapter = TripPageBottomLocationListAdapter(mContext, locationlist)
                passenger_listview.adapter = TripPassengerListAdapter(mContext, model.passengerarraylist.filterNotNull())
                val splitlist = model.splitcostarraylist.filterNotNull()
                split_fare_listview.adapter = TripSplitFareAdapter(mContext, splitlist)
                // The members button is shown only when the answer has split-fare rows, for
                // example hidden for 0 rows and shown for 1 or more.
                split_fare_members_tv.visibility = if (splitlist.isEmpty()) View.GONE else View.VISIBLE

                // A fresh list on each answer keeps removed stops from staying on the route.
                waypoints_array = ArrayList()
                for (stop in model.stopsarraylist.filterNotNull()) {
                    waypoints_array.add(LatLng(stop.latitude.toDouble(), stop.longitude.toDouble()))
                }

                // A payment the server could not take is paid again from the failed-payment screen.
                if (trip.force_retry_payment == "Yes") {
                    // On a forced retry the map is not drawn, because PaymentFailedLaunch finishes
                    // this activity.
                    PaymentFailedLaunch(trip)
                } else {
                    MapSet()
                }
            }

            else -> {
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Needs both the map and a track answer; whichever comes second draws the markers and asks for
     * the route.
     */
    private fun MapSet() {
        // Returns until both a track answer and the map exist. Whichever arrives second gets past
        // both checks.
        val trip = general ?: return
        val map = mGoogleMap ?: return
        // Clearing removes the old markers and polyline, so a reload does not stack drawings.
        // drivermarker is reset because its marker was removed with them.
        map.clear()
        drivermarker = null
        val pickup = LatLng(trip.pickup_latitude.toDouble(), trip.pickup_longitude.toDouble())
        val drop = LatLng(trip.drop_latitude.toDouble(), trip.drop_longitude.toDouble())
        map.addMarker(MarkerOptions().position(pickup).title(trip.pickup_location))
        map.addMarker(MarkerOptions().position(drop).title(trip.drop_location))
        // Empty coordinates mean no driver position is known yet. No car is drawn then, and
        // DriverMove ignores updates until a later answer supplies one.
        if (trip.driver_current_latitude != "" && trip.driver_current_longitude != "") {
            val driver = LatLng(trip.driver_current_latitude.toDouble(), trip.driver_current_longitude.toDouble())
            drivermarker = map.addMarker(MarkerOptions().position(driver).flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_car_image)))
        }

        unsubscribe(routedata)
        // The route request carries stops_status together with the pickup, the drop and the stop
        // coordinates collected in consumeTripResponse.
        routedata = trippageViewModel.getMapRouteData(trip.stops_status, pickup, drop, waypoints_array)
        routedata?.observe(this, Observer { responseRoute -> consumeRouteResponse(responseRoute) })
    }

    private fun consumeRouteResponse(responseRoute: Resource<MapRouteModel>) {
        when (responseRoute.status) {
            Status.SUCCESS -> {
                val route = responseRoute.data!!
                // Only an answer whose resultCode equals RESULT_OK is drawn. Any other code leaves
                // the markers without a line.
                if (route.resultCode == Activity.RESULT_OK) {
                    mGoogleMap?.addPolyline(route.lineOptions)
                    // An unmeasured map cannot fit bounds; the camera then stays where it is.
                    try {
                        // Fits every point the route's builder collected, with 100 pixels of
                        // padding. build() itself throws if the builder holds no points.
                        mGoogleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(route.waypointbuilder.build(), 100))
                    } catch (e: Exception) {
                        Timber.tag(TAG).d(e.toString())
                    }
                }
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseRoute.message)
            }

            else -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
        }
    }

    /**
     * Moves the car to the new position and turns it towards the way it went.
     */
    private fun DriverMove(latitude: String, longitude: String) {
        // Updates are ignored while no car marker is on the map.
        val marker = drivermarker ?: return
        val newposition = LatLng(latitude.toDouble(), longitude.toDouble())
        val from = Location("driver")
        from.latitude = marker.position.latitude
        from.longitude = marker.position.longitude
        val to = Location("driver")
        to.latitude = newposition.latitude
        to.longitude = newposition.longitude
        // The bearing is taken from the marker's old position before the marker moves. It is given
        // in degrees east of true north, from -180 to 180; moving due east gives about 90.
        val bearing = from.bearingTo(to)
        marker.position = newposition
        // Runs on the calling thread's looper. Both callers run on the main thread: the receiver,
        // and the EventBus subscriber with ThreadMode.MAIN.
        val handler = Handler()
        // The arguments are the start time, a linear interpolator, a duration of 1000, the target
        // bearing, the marker's current rotation, the marker and this handler.
        handler.post(RotateMarkerRunnable(SystemClock.uptimeMillis(), LinearInterpolator(), 1000,
                bearing, marker.rotation, marker, handler))
    }

    /**
     * Ride-state events reload the page; a cancelled ride closes it and a finished one moves on
     * to payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: XmppDataPojo) {
        // Actions not listed below are ignored.
        when (event.action) {
            "ride_tracking" -> DriverMove(event.drivet_latitude, event.driver_longitude)
            "accept_trip", "arrived_trip", "begin_trip", "stop_reached", "stop_completed",
            "one_min_away", "trip_page_reload" -> TripDataGet()
            "trip_cancel" -> {
                // The isFinishing check means an event that arrives after the page has started
                // closing does not toast or finish a second time.
                if (!isFinishing) {
                    Toast.makeText(mContext, event.message, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
            "trip_complete", "make_payment" -> {
                if (!isFinishing) {
                    // The same check keeps a second completion event from opening the payment
                    // screen twice.
                    PaymentProcessingLaunch(event.amount)
                }
            }
        }
    }

    /**
     * A cash ride shows the amount to hand over; any other payment waits for the server's answer.
     */
    private fun PaymentProcessingLaunch(amount: String) {
        val intent = Intent(mContext, KotlinPaymentProcessingActivity::class.java)
        // general is null if no track answer has arrived yet. The intent then goes out with no
        // extras.
        val trip = general
        if (trip != null && trip.payment_type.equals("cash", ignoreCase = true)) {
            intent.putExtra("payment_type", trip.payment_type)
            intent.putExtra("payment_image", trip.payment_image)
            intent.putExtra("amount", amount)
            intent.putExtra("currency", trip.currency_code)
        }
        startActivity(intent)
        // Finishing here means Back from the payment screen does not return to the ride.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun PaymentFailedLaunch(trip: TripPageGeneralArrayModel) {
        val intent = Intent(mContext, PaymentFailedMaintainActivity::class.java)
        intent.putExtra("total_amount", trip.amount)
        intent.putExtra("currency_code", trip.currency_code)
        intent.putExtra("error_note", trip.payment_error_note)
        intent.putExtra("driver_image", trip.driver_image)
        intent.putExtra("ride_id", Ride_id)
        intent.putExtra("paymenttype", trip.payment_type)
        startActivity(intent)
        finish()
    }

    /**
     * The pickup cannot change during a ride; the last row is the drop and the rows between are
     * stops.
     */
    private val addressClickListener = object : AddressClickListener {
        override fun onItemClickListener(view: View, position: Int) {
            // Row 0 is the pickup, so clicks on it do nothing.
            if (position > 0) {
                val intent = Intent(mContext, KotlinLocationSearchActivity::class.java)
                // The position travels as text, and onActivityResult turns it back with toInt. The
                // search screen must return it under the same "position" key.
                intent.putExtra("position", "" + position)
                startActivityForResult(intent, Location_Request_Code)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private val addressremovelistener = object : AddressRemovelistener {
        override fun onItemRemoveListener(view: View, position: Int) {
            unsubscribe(stopdeletedata)
            // position indexes locationlist to find the stop_code, and it is also handed to the
            // view model with the request.
            stopdeletedata = trippageViewModel.getStopDeleteData(Ride_id, User_Id, locationlist[position].stop_code, position)
            stopdeletedata?.observe(this@KotlinTripPageActivity, Observer { responseInfo ->
                consumeStatusResponse(responseInfo.status, responseInfo.message, responseInfo.data?.status, responseInfo.data?.message)
            })
        }
    }

    private val addressFavouriteClickListener = object : AddressFavouriteClickListener {
        override fun onFavoriteItemClickListener(view: View, position: Int) {
            val favoriteIntent = Intent(mContext, FavoriteAdd::class.java)
            // The favourite screen receives the row's raw latitude, longitude and address text.
            // "New" is passed as its identity key.
            favoriteIntent.putExtra("Intent_Latitude", locationlist[position].latitude)
            favoriteIntent.putExtra("Intent_Longitude", locationlist[position].longitude)
            favoriteIntent.putExtra("Intent_Address", locationlist[position].location)
            favoriteIntent.putExtra("Intent_IdentityKey", "New")
            startActivity(favoriteIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * The chosen place replaces the drop when it came from the last row, else the stop of that row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Location_Request_Code && resultCode == Activity.RESULT_OK && data != null) {
            val address = data.getStringExtra("address")
            val latitude = data.getStringExtra("latitude")
            val longitude = data.getStringExtra("longitude")
            // If the returned "position" is missing or not a number, this line throws.
            val posi = data.getStringExtra("position")!!.toInt()
            // For example, with pickup, one stop and drop, the list size is 3. posi 2 is a drop
            // change; posi 1 is a stop change that uses row 1's stop_code.
            if (posi == locationlist.size - 1) {
                unsubscribe(dropchangedata)
                dropchangedata = trippageViewModel.getDropLocationChangeData(Ride_id, User_Id, address, latitude, longitude, posi)
                dropchangedata?.observe(this, Observer { responseInfo ->
                    consumeStatusResponse(responseInfo.status, responseInfo.message, responseInfo.data?.status, responseInfo.data?.message)
                })
            } else {
                unsubscribe(stopchangedata)
                stopchangedata = trippageViewModel.getStopLocationChangeData(Ride_id, User_Id, locationlist[posi].stop_code,
                        address, latitude, longitude, posi)
                stopchangedata?.observe(this, Observer { responseInfo ->
                    consumeStatusResponse(responseInfo.status, responseInfo.message, responseInfo.data?.status, responseInfo.data?.message)
                })
            }
        }
    }

    /**
     * Stop and drop changes answer alike: status "1" reloads the page, anything else is shown as
     * the server's message.
     */
    private fun consumeStatusResponse(status: Status, error: String?, answer_status: String?, answer_message: String?) {
        when (status) {
            Status.SUCCESS -> {
                // A status of "1" means the server accepted the change: its message is toasted and
                // the page reloads. Any other status leaves the page as it is.
                if (answer_status == "1") {
                    Toast.makeText(mContext, answer_message, Toast.LENGTH_SHORT).show()
                    TripDataGet()
                } else {
                    Alert(resources.getString(R.string.alert_label_title), answer_message)
                }
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(error)
                // A transport error is both logged and shown, unlike a loading state, which is
                // only logged.
                Alert(resources.getString(R.string.alert_label_title), error)
            }

            else -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
        }
    }

    private fun CancelReasonGet() {
        unsubscribe(cancelreasondata)
        cancelreasondata = trippageViewModel.getTripCancelReason(Ride_id, User_Id)
        cancelreasondata?.observe(this, Observer { responseInfo -> consumeCancelReasonResponse(responseInfo) })
    }

    private fun consumeCancelReasonResponse(responseInfo: Resource<TripCancelReasonModel>) {
        when (responseInfo.status) {
            Status.SUCCESS -> {
                val model = responseInfo.data!!
                if (model.status == "1") {
                    val reasons = StringBuilder()
                    // Each reason goes on its own line, and trim removes the final newline. An
                    // empty reason list gives a dialog with an empty message.
                    for (reason in model.reasonlist) {
                        reasons.append(reason.cancel_reason).append("\n")
                    }
                    val mDialog = PkDialog(mContext)
                    mDialog.setDialogTitle(resources.getString(R.string.trip_page_cancel_reasons))
                    mDialog.setDialogMessage(reasons.toString().trim())
                    mDialog.setPositiveButton(resources.getString(R.string.ok), CancelTripDismissListener(mDialog))
                    mDialog.show()
                } else {
                    Alert(resources.getString(R.string.alert_label_title), model.message)
                }
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
                Alert(resources.getString(R.string.alert_label_title), responseInfo.message)
            }

            else -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
        }
    }

    private fun SplitFareListGet() {
        unsubscribe(splitlistdata)
        splitlistdata = trippageViewModel.getSplitFareListData(Ride_id)
        splitlistdata?.observe(this, Observer { responseInfo -> consumeSplitFareListResponse(responseInfo) })
    }

    private fun consumeSplitFareListResponse(responseInfo: Resource<TripPageSplitFareListModel>) {
        when (responseInfo.status) {
            Status.SUCCESS -> {
                val model = responseInfo.data!!
                // Null rows are dropped, and the dialog's row positions index this list, which
                // SplitMemberRemoveAlert and consumeSplitDeleteResponse use.
                splitdialoglist = ArrayList(model.splitcostarraylist.filterNotNull())
                val dialog = Dialog(mContext)
                dialog.setContentView(R.layout.kotlin_trip_page_split_fare_dialog)
                dialog.findViewById<TextView>(R.id.split_fare_dialog_text).text = model.trip_text
                val adapter = TripSplitFareDialogAdapter(mContext, splitdialoglist, object : CustomOnClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        // position is the dialog row that was tapped. It selects the member shown
                        // and, after confirmation, the id that is removed.
                        SplitMemberRemoveAlert(position)
                    }
                })
                dialog.findViewById<ListView>(R.id.split_fare_dialog_list).adapter = adapter
                dialog.findViewById<TextView>(R.id.split_fare_dialog_close).setOnClickListener { dialog.dismiss() }
                splitdialogadapter = adapter
                dialog.show()
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
                Alert(resources.getString(R.string.alert_label_title), responseInfo.message)
            }

            else -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
        }
    }

    private fun SplitMemberRemoveAlert(position: Int) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(resources.getString(R.string.trip_page_split_remove_title))
        mDialog.setDialogMessage(resources.getString(R.string.trip_page_split_remove_message, splitdialoglist[position].name))
        mDialog.setPositiveButton(resources.getString(R.string.yes), View.OnClickListener {
            mDialog.dismiss()
            unsubscribe(splitdeletedata)
            // The member id is read from splitdialoglist when Yes is tapped, not when the dialog
            // was built.
            splitdeletedata = trippageViewModel.getSplitCostDeleteData(splitdialoglist[position].id, Ride_id, User_Id, position)
            splitdeletedata?.observe(this, Observer { responseInfo -> consumeSplitDeleteResponse(responseInfo) })
        })
        mDialog.setNegativeButton(resources.getString(R.string.no), SplitCostDeleteAlertDismissListener(mDialog))
        mDialog.show()
    }

    private fun consumeSplitDeleteResponse(responseInfo: Resource<SplitCostDeleteModel>) {
        when (responseInfo.status) {
            Status.SUCCESS -> {
                val model = responseInfo.data!!
                if (model.status == "1") {
                    // Removes the row at the position in the answer, then refreshes the dialog.
                    // The page reload below refreshes the main split-fare list separately.
                    splitdialoglist.removeAt(model.position)
                    splitdialogadapter?.notifyDataSetChanged()
                    Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show()
                    TripDataGet()
                } else {
                    Alert(resources.getString(R.string.alert_label_title), model.message)
                }
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
                Alert(resources.getString(R.string.alert_label_title), responseInfo.message)
            }

            else -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
        }
    }

    private fun Alert(title: String, alert: String?) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(alert)
        mDialog.setPositiveButton(resources.getString(R.string.ok), AlertDialogDismissListener(mDialog))
        mDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Pairs with the registration in init. Unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(driverlocationreceiver)
        // Stops the location service started in init, so positions stop arriving once the screen
        // is gone.
        stopService(Intent(this, updatelocation::class.java))
    }

    /**
     * Removes every observer this activity added to that LiveData; null is ignored.
     */
    private fun <T> unsubscribe(observer: LiveData<T>?) {
        // Removes only the observers tied to this activity as lifecycle owner. Any other owner's
        // observers stay in place.
        if (observer != null) observer.removeObservers(this)
    }
}
