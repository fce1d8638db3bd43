/*
 * Fetches trip-page data from the app's server and posts the parsed results into one
 * MediatorLiveData per kind of request. The trip-page and split-fare list requests share
 * TrackRequest, which unwraps "response" on status "1" and posts an error otherwise. The stop
 * delete, drop change, stop change and split-cost delete requests share StatusRequest, which posts
 * each answer as a success carrying its status and response text. Cancel reasons are parsed
 * inline, while the route and logout go to other repositories built here.
 */
package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitCostDeleteModel
import com.callavel.NewKotlin.Di.repository.db.model.TripCancelReasonArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripCancelReasonModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageDropLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageGeneralArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageLocationArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPagePassengerDetailArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitCostArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitFareListModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageStopArrayModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageStopLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripStopDeleteModel
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.model.LatLng
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

/**
 * Requests of the trip page. Each request method sets its LiveData to loading, so it must be
 * called on the main thread; every call returns the same LiveData instance of its kind.
 */
class TripPageRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager) {

    /**
     * Two getTripPageData calls in a row both post into this one instance, so an observer ends
     * with whichever answer posts last.
     */
    internal val tripdata = MediatorLiveData<Resource<TripPageModel>>()
    internal val stopdeletedata = MediatorLiveData<Resource<TripStopDeleteModel>>()
    internal val dropchangedata = MediatorLiveData<Resource<TripPageDropLocationChangeModel>>()
    internal val stopchangedata = MediatorLiveData<Resource<TripPageStopLocationChangeModel>>()
    internal val cancelreasondata = MediatorLiveData<Resource<TripCancelReasonModel>>()
    /**
     * This is kept apart from tripdata even though both come from the same track request, so the
     * two screens' loading states do not mix.
     */
    internal val splitfarelistdata = MediatorLiveData<Resource<TripPageSplitFareListModel>>()
    internal val splitcostdeletedata = MediatorLiveData<Resource<SplitCostDeleteModel>>()

    /**
     * The route is the booking screen's and logout is the dashboard's; the trip page reuses them.
     */
    private val confirmBookingRepository = ConfirmBookingRepository(appExecutors, appDB, sessionPref, apiService, session)
    /**
     * Both helpers are built here over the same dependencies instead of being injected, so any
     * state they hold belongs to this repository alone.
     */
    private val dashboardRepository = DashboardRepository(appExecutors, appDB, sessionPref, apiService, session)

    fun getUserId(): String {
        return session.userID
    }

    /**
     * booking/track/user: status "1" builds the model from the response; any other status posts
     * the response text as an error.
     */
    fun getTripPageData(requestData: HashMap<String, String>): LiveData<Resource<TripPageModel>> {
        // Setting value works synchronously on the main thread, so the loading state shows before
        // the request is queued.
        tripdata.value = Resource.loading(null)
        // If parseTripPage finds a key missing it throws inside the parse, and the observer gets
        // Resource.error("Exception").
        TrackRequest(requestData, tripdata) { responseobject -> parseTripPage(responseobject) }
        return tripdata
    }

    /**
     * The split-fare list comes from the same track answer: its split costs and the trip text.
     */
    fun getTripSplitFareListdata(requestData: HashMap<String, String>): LiveData<Resource<TripPageSplitFareListModel>> {
        splitfarelistdata.value = Resource.loading(null)
        // This runs the whole parseTripPage, so every key of general, stops, locations and
        // passengers must be present even though only split_cost is kept. trip_text is read here
        // from the response root, while parseTripPage reads general.trip_text.
        TrackRequest(requestData, splitfarelistdata) { responseobject ->
            TripPageSplitFareListModel(parseTripPage(responseobject).splitcostarraylist, responseobject.getString("trip_text"))
        }
        return splitfarelistdata
    }

    /**
     * stopstaus is not needed here: the waypoints passed decide the route.
     */
    fun getMapRoute(stopstaus: String, sourcelatlng: LatLng, desinationlatlng: LatLng, waypointarraylist: ArrayList<LatLng>): LiveData<Resource<MapRouteModel>> {
        // The source, destination and waypoints are passed on unchanged, and the LiveData returned
        // belongs to confirmBookingRepository.
        return confirmBookingRepository.getMapRoute(sourcelatlng, desinationlatlng, waypointarraylist)
    }

    /**
     * position is not sent to the server; it is echoed into the model so the caller knows which
     * row the answer is for. For example, position 2 comes back as TripStopDeleteModel(status,
     * message, 2).
     */
    fun getStopDeletedata(requestData: HashMap<String, String>, position: Int): LiveData<Resource<TripStopDeleteModel>> {
        stopdeletedata.value = Resource.loading(null)
        // A failing status still arrives as a success, so the caller must check the model's
        // status.
        StatusRequest(apiService.getTripPageStopDelete(session.apiHeader, requestData), stopdeletedata) { status, message ->
            TripStopDeleteModel(status, message, position)
        }
        return stopdeletedata
    }

    /**
     * The server gets only requestData. drop_location, drop_lat and drop_lon are copied into the
     * model so the caller can show the new drop once it sees the status.
     */
    fun getDropLocationChange(requestData: HashMap<String, String>, position: Int, drop_location: String, drop_lat: String, drop_lon: String): LiveData<Resource<TripPageDropLocationChangeModel>> {
        dropchangedata.value = Resource.loading(null)
        StatusRequest(apiService.getTripPageDropLocationChange(session.apiHeader, requestData), dropchangedata) { status, message ->
            TripPageDropLocationChangeModel(status, message, position, drop_location, drop_lat, drop_lon)
        }
        return dropchangedata
    }

    /**
     * The drop_* parameters fill the stop model here, together with the echoed position.
     */
    fun getStopLocationChange(requestData: HashMap<String, String>, position: Int, drop_location: String, drop_lat: String, drop_lon: String): LiveData<Resource<TripPageStopLocationChangeModel>> {
        stopchangedata.value = Resource.loading(null)
        StatusRequest(apiService.getTripPageStopLocationUpdate(session.apiHeader, requestData), stopchangedata) { status, message ->
            TripPageStopLocationChangeModel(status, message, position, drop_location, drop_lat, drop_lon)
        }
        return stopchangedata
    }

    fun getTripSplitCostDeleteData(requestData: HashMap<String, String>, position: Int): LiveData<Resource<SplitCostDeleteModel>> {
        splitcostdeletedata.value = Resource.loading(null)
        // The position is echoed back in the same way as for stop delete.
        StatusRequest(apiService.getSplitCostDelete(session.apiHeader, requestData), splitcostdeletedata) { status, message ->
            SplitCostDeleteModel(status, message, position)
        }
        return splitcostdeletedata
    }

    /**
     * booking/cancel/reason: status "1" carries response.message and lists response.reason; any
     * other status carries the response text as the message and an empty list.
     */
    fun getTripCancelReason(requestData: HashMap<String, String>): LiveData<Resource<TripCancelReasonModel>> {
        cancelreasondata.value = Resource.loading(null)
        appExecutors.postJsonAnswer(apiService.getTripcancelreason(session.apiHeader, requestData), cancelreasondata) { jsonValue ->
            val status = jsonValue.getString("status")
            // The list is made before the status check, so a status other than "1" yields an empty
            // list, not null.
            val reasonlist = ArrayList<TripCancelReasonArrayModel>()
            val message: String
            if (status.contentEquals("1")) {
                message = jsonValue.getJSONObject("response").getString("message")
                val reasonarray = jsonValue.getJSONObject("response").getJSONArray("reason")
                for (i in 0 until reasonarray.length()) {
                    val reasonobject = reasonarray.getJSONObject(i)
                    // The arguments go to the model in the order reason text first, then id.
                    reasonlist.add(TripCancelReasonArrayModel(reasonobject.getString("cancel_reason"), reasonobject.getString("id")))
                }
            } else {
                message = jsonValue.getString("response")
            }
            // Every status reaches the observer as a success; with status "0" it carries the
            // server text as the message and no reasons.
            Resource.success(TripCancelReasonModel(status, message, reasonlist))
        }
        return cancelreasondata
    }

    fun getLogout(requestData: HashMap<String, String>): LiveData<Resource<Dashboardmodel>> {
        // The LiveData returned here belongs to the dashboard repository.
        return dashboardRepository.getLogout(requestData)
    }

    /**
     * Answers made of a status and a "response" text, as the stop, drop and split-cost requests
     * give. Any status reaches the caller as a success; the model carries it.
     */
    private fun <T> StatusRequest(request: Call<ResponseBody>, resultdata: MutableLiveData<Resource<T>>, model: (String, String) -> T) {
        // A missing "status" or "response" key throws, and the observer gets
        // Resource.error("Exception") instead of a model.
        appExecutors.postJsonAnswer(request, resultdata) { jsonValue ->
            Resource.success(model(jsonValue.getString("status"), jsonValue.getString("response")))
        }
    }

    private fun <T> TrackRequest(requestData: HashMap<String, String>, resultdata: MutableLiveData<Resource<T>>, model: (JSONObject) -> T) {
        // Both track callers send requestData to the same endpoint, and model receives only the
        // "response" object.
        appExecutors.postJsonAnswer(apiService.getUserTripdata(session.apiHeader, requestData), resultdata) { jsonValue ->
            val status = jsonValue.getString("status")
            if (status.contentEquals("1")) {
                Resource.success(model(jsonValue.getJSONObject("response")))
            } else {
                // The error message is the server's own response text.
                Resource.error(jsonValue.getString("response"), null)
            }
        }
    }

    /**
     * "general" is one object and becomes the only entry of the general list. A missing key
     * throws, which the caller turns into an error.
     */
    private fun parseTripPage(responseobject: JSONObject): TripPageModel {
        // This list always holds exactly one entry, built from "general".
        val generallist = ArrayList<TripPageGeneralArrayModel>()
        val g = responseobject.getJSONObject("general")
        // The values are positional, so their order must match the TripPageGeneralArrayModel
        // constructor. Each is read with getString, so numbers and flags arrive as text.
        generallist.add(TripPageGeneralArrayModel(g.getString("ride_id"), g.getString("ride_type"), g.getString("currency_code"), g.getString("amount"),
                    g.getString("driver_id"), g.getString("driver_name"), g.getString("driver_email"), g.getString("driver_image"), g.getString("driver_review"),
                    g.getString("driver_lat"), g.getString("driver_lon"), g.getString("cab_type"), g.getString("cab_image"), g.getString("map_car"),
                    g.getString("rider_lat"), g.getString("rider_lon"), g.getString("min_pickup_duration"), g.getString("phone_number"),
                    g.getString("vehicle_number"), g.getString("vehicle_model"), g.getString("ride_status"), g.getString("pickup_location"),
                    g.getString("pickup_latitude"), g.getString("pickup_longitude"), g.getString("drop_location"), g.getString("drop_latitude"),
                    g.getString("drop_longitude"), g.getString("stops_status"), g.getString("share_rider_text"), g.getString("trip_title"),
                    g.getString("trip_text"), g.getString("payment_method"), g.getString("payment_type"), g.getString("payment_image"),
                    g.getString("payment_brand"), g.getString("payment_number"), g.getString("split_fare_mode"), g.getString("gift_ride_mode"),
                    g.getString("split_fare_status"), g.getString("is_split_cost_ride"), g.getString("share_eta_message"), g.getString("is_payment_paid"),
                    g.getString("force_retry_payment"), g.getString("payment_error_note"), g.getString("co_rider_name"), g.getString("has_co_rider"),
                    g.getString("drop_of_time"), g.getString("driver_current_latitude"), g.getString("driver_current_longitude"),
                    g.getString("maximum_split_cost_count")))
        val stopslist = ArrayList<TripPageStopArrayModel?>()
        // getJSONArray throws when "stops" is missing, so a trip without stops still needs an
        // empty array; the same holds for locations, passengers and split_cost.
        val stopsarray = responseobject.getJSONArray("stops")
        for (i in 0 until stopsarray.length()) {
            val s = stopsarray.getJSONObject(i)
            stopslist.add(TripPageStopArrayModel(s.getString("location"), s.getString("latitude"), s.getString("longitude"), s.getString("stop_code"), s.getString("stop_status")))
        }
        val locationlist = ArrayList<TripPageLocationArrayModel?>()
        val locationarray = responseobject.getJSONArray("locations")
        for (i in 0 until locationarray.length()) {
            val l = locationarray.getJSONObject(i)
            // The order is type, location, text, time, status, latitude, longitude, stop_code,
            // matching the model's parameters.
            locationlist.add(TripPageLocationArrayModel(l.getString("type"), l.getString("location"), l.getString("text"), l.getString("time"),
                    l.getString("status"), l.getString("latitude"), l.getString("longitude"), l.getString("stop_code")))
        }
        val passengerlist = ArrayList<TripPagePassengerDetailArrayModel?>()
        val passengerarray = responseobject.getJSONArray("passengers")
        for (i in 0 until passengerarray.length()) {
            val p = passengerarray.getJSONObject(i)
            passengerlist.add(TripPagePassengerDetailArrayModel(p.getString("name"), p.getString("image"), p.getString("passenger_count")))
        }
        val splitcostlist = ArrayList<TripPageSplitCostArrayModel?>()
        val splitcostarray = responseobject.getJSONArray("split_cost")
        for (i in 0 until splitcostarray.length()) {
            val c = splitcostarray.getJSONObject(i)
            // Split costs keep the server's order, and the split-fare list reuses this list.
            splitcostlist.add(TripPageSplitCostArrayModel(c.getString("id"), c.getString("name"), c.getString("image"), c.getString("status"), c.getString("split_cost_status")))
        }
        // ride_id is read from the response root, separately from general.ride_id.
        return TripPageModel(responseobject.getString("ride_id"), generallist, stopslist, locationlist, passengerlist, splitcostlist)
    }
}
