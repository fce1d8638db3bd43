/*
 * Fetches booking data (vehicle categories with etas and fares, nearby drivers, pending payment
 * info), a driving route, a booking confirmation and a stored payment list, and exposes each
 * result through its own long-lived MediatorLiveData field. Each public getter sets its field to
 * loading, starts a task on the network executor that enqueues a Retrofit call, and returns the
 * field at once. The callback parses the JSON body by hand with org.json and posts success or
 * error into that field. Route requests build a Directions API URL, parse the reply with
 * RouteDataParser and turn the points into a polyline, a bounds builder and a point list. The
 * payment list is not fetched remotely but bridged from a DAO LiveData. Because the fields are
 * shared, repeated or overlapping calls write into the same LiveData and the last value posted
 * wins.
 */
package com.callavel.NewKotlin.Di.repository

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.module.GooglePlaceRetrofit
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.OnlineDriverDataModel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.NewKotlin.Di.utils.RouteDataParser
import com.callavel.utils.CurrencySymbolConverter
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * session supplies the user id, the header sent with every apiService request and the Directions
 * API key; appDB is read only by getPaymentListData.
 */
class ConfirmBookingRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager) {

    /**
     * One instance per repository, returned by every getBookingDetails call, so all observers of
     * it see the latest result of any call.
     */
    internal val bookingdata = MediatorLiveData<Resource<ParentBookingmodel>>()
    /**
     * Filled by getMapRoute through getMapRouteResponse and getRouteResponse.
     */
    internal val routedata = MediatorLiveData<Resource<MapRouteModel>>()
    /**
     * Filled by getConfirmBookingdata through ConfirmBookingRequest.
     */
    internal val confirmbookingdata = MediatorLiveData<Resource<ConfirmRideRequest>>()
    /**
     * Filled by getOnlineDriverData through getDriverOnlyData.
     */
    internal val driverdata = MediatorLiveData<Resource<OnlineDriverDataModel>>()
    /**
     * Fed from the DAO by getPaymentListData; it never holds a loading value.
     */
    internal val paymentdata = MediatorLiveData<Resource<List<NewPaymentTypeModel>>>()

    fun getUserId():String{
       return session.userID
    }

    /**
     * Must be called on the main thread, because assigning value directly is setValue, which
     * LiveData rejects on other threads. The loading value is set before the request starts, so
     * the returned LiveData shows loading right away.
     */
    fun getBookingDetails(requestData: HashMap<String, String>): LiveData<Resource<ParentBookingmodel>> {
        bookingdata.value = Resource.loading(null)
        getDriverDetails(requestData)
        return bookingdata
    }

    /**
     * Same flow as getBookingDetails and the same endpoint, but parsed by getDriverOnlyData into
     * OnlineDriverDataModel, which carries no pending-payment or gift-ride fields.
     */
    fun getOnlineDriverData(requestData: HashMap<String, String>): LiveData<Resource<OnlineDriverDataModel>> {
        driverdata.value = Resource.loading(null)
        getDriverOnlyData(requestData)
        return driverdata
    }

    /**
     * The URL is built on the calling thread; only the HTTP call and parsing run on the network
     * executor. Main-thread rule as in getBookingDetails.
     */
    fun getMapRoute(sourcelatlng:LatLng,desinationlatlng:LatLng, waypointarraylist : ArrayList<LatLng>): LiveData<Resource<MapRouteModel>> {
        routedata.value = Resource.loading(null)
         getMapRouteResponse(getRouteApiUrl(sourcelatlng,desinationlatlng,waypointarraylist))
        return routedata
    }

    /**
     * Main-thread rule as in getBookingDetails; the result, including a status "0" refusal,
     * arrives later in confirmbookingdata.
     */
    fun getConfirmBookingdata(requestData: HashMap<String, String>): LiveData<Resource<ConfirmRideRequest>> {
        confirmbookingdata.value = Resource.loading(null)
        ConfirmBookingRequest(requestData)
        return confirmbookingdata
    }


    /**
     * Example: origin (1.0,2.0), dest (3.0,4.0), waypoints [(5.0,6.0),(7.0,8.0)] and key K give
     * origin=1.0,2.0&destination=3.0,4.0&sensor=false&mode=driving&waypoints=via:5.0,6.0|via:7.0,8.0|&key=K.
     */
    private fun getRouteApiUrl(origin: LatLng, dest: LatLng, waypointarraylist: ArrayList<LatLng>): String {
        // Origin of route
        val str_origin = "origin=" + origin.latitude + "," + origin.longitude
        // Destination of route
        val str_dest = "destination=" + dest.latitude + "," + dest.longitude
        // With an empty waypoint list this stays empty, so the query holds "mode=driving&&key=..."
        // with nothing between the two ampersands.
        var str_waypoints = ""
        for (i in waypointarraylist.indices) {
            if (i == 0) {
                str_waypoints = "waypoints="
            }
            // Each entry is prefixed with via: and ends with a pipe, the last one included.
            str_waypoints = str_waypoints + "via:" + waypointarraylist.get(i).latitude + "," + waypointarraylist.get(i).longitude + "|"
        }

        // The key comes from the place_search_api map held by SessionManager. If the entry is
        // absent, toString() on the null value yields the text "null" instead of throwing.
        var key=session.place_search_api["place_search_api"].toString()

        val key_param = "key=${key}"


        // Building the parameters to the web service

        val parameters = str_origin + "&" + str_dest + "&sensor=false&mode=driving&" + str_waypoints + "&" + key_param

        // The full URL is handed to getRouteList as is, so every parameter must already be
        // assembled here.
        return "https://maps.googleapis.com/maps/api/directions/json?${parameters}"
    }

    /**
     * Results go to bookingdata. An unsuccessful HTTP response posts an error with its message.
     */
    fun getDriverDetails(requestData: HashMap<String, String>) {
        // The executor task only enqueues. Retrofit runs the request asynchronously and calls back
        // on its own callback executor, and the parsing below runs there.
        appExecutors.networkIO().execute {
            apiService.getDriverDetails(session.apiHeader, requestData)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            // Only 2xx responses are parsed; anything else falls to the else
                            // branch with the HTTP reason phrase.
                            if (response.isSuccessful) {
                                try{
                                    // A null body makes the JSONObject constructor throw, and the
                                    // catch below turns that into an "Exception" error.
                                    val jsonValue = JSONObject(response.body()?.string())
                                    val status = jsonValue.getString("status")
                                    // Only status "1" carries data; "0" and "2" post an error, and
                                    // any other status posts nothing, leaving the loading value in
                                    // place.
                                    if( status.contentEquals("1")){
                                        val categorylist = ArrayList<ChildBookingmodel>()
                                        val driverList = ArrayList<BookingDriversModel>()
                                        val responseobject=jsonValue.getJSONObject("response")
                                        // An empty response object posts nothing, so observers
                                        // stay on loading.
                                        if(responseobject.length()>0){
                                            // These six keys are required: getString throws
                                            // JSONException when one is absent, and the whole
                                            // result becomes the generic "Exception" error.
                                            val currency=responseobject.getString("currency")
                                            val wallet_amount = responseobject.getString("wallet_amount")
                                            val has_pool_service = responseobject.getString("has_pool_service")
                                            val selectedcatid = responseobject.getString("selected_category")
                                            val selectedoption = responseobject.getString("selected_option")
                                            val gift_ride_mode = responseobject.getString("gift_ride_mode")
                                            // Kept across drivers: a driver without driver_id reuses the last one read
                                            var driver_id = ""
                                            // Optional key; a missing one becomes an empty string
                                            // rather than an error.
                                            val pending_payment_status = if(responseobject.has("pending_payment_status")){
                                                responseobject.getString("pending_payment_status")
                                            }else{
                                                ""
                                            }
                                            // The value's string form is compared to "[]", so an
                                            // empty JSON array means no pending payment. Any other
                                            // non-object value makes getJSONObject throw, and the
                                            // whole result becomes an "Exception" error.
                                            var pendingpayinfo: JSONObject? =if ((responseobject.getString("pending_payment_info")) == "[]") null else responseobject.getJSONObject("pending_payment_info")
                                            var pp_amount = ""
                                            var payment_info_note = ""
                                            var ride_id = ""
                                            var payment_type = ""
                                            // Without pending-payment info the four fields stay
                                            // empty strings in the model.
                                            if (pendingpayinfo != null &&pendingpayinfo.length() > 0) {
                                                pp_amount = pendingpayinfo.getString("amount")
                                                payment_info_note = pendingpayinfo.getString("payment_info_note")
                                                ride_id = pendingpayinfo.getString("ride_id")
                                                payment_type = pendingpayinfo.getString("payment_type")
                                            }

                                            // Converted once and copied into every child model
                                            // below.
                                            val currencytype=CurrencySymbolConverter.getCurrencySymbol(currency)
                                            // Required key; an empty array is allowed and yields
                                            // an empty category list.
                                            val categoryarray=responseobject.getJSONArray("category")

                                            //Child Values
                                            var selectedeta= ""
                                            // These stay empty strings when no category id equals
                                            // selected_category.
                                            var etatext=""
                                            var cabcatname=""
                                            var cabimage=""
                                            var traveltime=""
                                            var etaamount=""

                                            if(categoryarray.length()>0){
                                                for(i in 0 until  categoryarray.length()) {
                                                    val categoryobject = categoryarray.getJSONObject(i)
                                                    val id = categoryobject.getString("id")
                                                    val name = categoryobject.getString("name")
                                                    val eta = categoryobject.getString("eta")
                                                    val eta_time = categoryobject.getString("eta_time")
                                                    val eta_unit = categoryobject.getString("eta_unit")
                                                    val eta_amount = categoryobject.getString("eta_amount")
                                                    // eta_amount_2seat is optional; fall back to eta_amount
                                                    val eta_amount_2seat = if(categoryobject.has("eta_amount_2seat"))  categoryobject.getString("eta_amount_2seat")else  eta_amount
                                                    val travel_time = categoryobject.getString("travel_time")
                                                    val icon_normal = categoryobject.getString("icon_normal")
                                                    val icon_active = categoryobject.getString("icon_active")
                                                    val icon_car_image = categoryobject.getString("icon_car_image")
                                                    val category_image = categoryobject.getString("category_image")
                                                    val is_pool_type = categoryobject.getString("is_pool_type")
                                                    val has_pool_option = categoryobject.getString("has_pool_option")
                                                    val eta_text = categoryobject.getString("eta_text")
                                                    val seating_capacity = categoryobject.getString("seating_capacity")
                                                    val pet_status = categoryobject.getString("pet_status")

                                                    // Plain string equality. Example: selected_category
                                                    // "3" with categories "1","3","5" copies eta, text,
                                                    // name, image, travel time and amount from the
                                                    // second entry. If several entries share the id, the
                                                    // last one wins.
                                                    if(selectedcatid.equals(id)){
                                                        selectedeta=categoryobject.getString("eta")
                                                        etatext=categoryobject.getString("eta_text")
                                                        cabcatname=categoryobject.getString("name")
                                                        cabimage=categoryobject.getString("category_image")
                                                        traveltime=categoryobject.getString("travel_time")
                                                        etaamount=categoryobject.getString("eta_amount")
                                                    }

                                                    // Every child carries the same selectedcatid and
                                                    // currency symbol along with its own fields.
                                                    val chdmodel = ChildBookingmodel(id, name, eta, eta_time, eta_unit, eta_amount,eta_amount_2seat, travel_time, icon_normal, icon_active, icon_car_image,category_image,is_pool_type, has_pool_option,eta_text,seating_capacity,pet_status,selectedcatid,currencytype,"0")
                                                    //adding all child object to array list
                                                    categorylist.add(chdmodel)


                                                }
                                            }

                                            // get throws when drivers is absent, which ends in the
                                            // catch. A present value that is not an array, such as
                                            // an object or string, leaves driverList empty.
                                            if (responseobject.get("drivers") is JSONArray) {
                                                val driversarray =
                                                    responseobject.getJSONArray("drivers")
                                                if (driversarray.length() > 0) {
                                                    for (i in 0 until driversarray.length()) {
                                                        val driverobject =
                                                            driversarray.getJSONObject(i)
                                                        val lat = driverobject.getString("lat")
                                                        val lon = driverobject.getString("lon")
                                                        val cat_id = driverobject.getString("cat_id")
                                                        if(driverobject.has("driver_id")) {
                                                            driver_id = driverobject.getString("driver_id")
                                                        }
                                                        // Example: drivers [{driver_id "7"}, {no driver_id}]
                                                        // give ids "7" and "7"; a first driver without one
                                                        // gets "".
                                                        val dmodel = BookingDriversModel(lat, lon,cat_id,driver_id)
                                                        driverList.add(dmodel)
                                                    }
                                                }
                                            }

                                            // The constructor arguments are positional, so their
                                            // order must match ParentBookingmodel's parameter list
                                            // exactly; the raw status string is stored as the
                                            // first field.
                                            val bookingDetails = ParentBookingmodel(status, currency, wallet_amount, has_pool_service, selectedcatid, selectedoption, categorylist , driverList,selectedeta,etatext,cabcatname,cabimage,traveltime,etaamount,pending_payment_status,pp_amount,gift_ride_mode,payment_info_note,ride_id,payment_type)
                                            // postValue is used because this runs off the setter's
                                            // thread; if several posts land before the main thread
                                            // handles them, only the last one is delivered.
                                            bookingdata.postValue(Resource.success(bookingDetails))
                                        }

                                    }else if( status.contentEquals("0") || status.equals("2")) {
                                        // Statuses "0" and "2" share one fixed message, so
                                        // observers cannot tell them apart.
                                        bookingdata.postValue(Resource.error("Exceptionoutside", null))
                                    }
                                }catch (e:Exception){
                                    // Any JSON or parsing problem collapses to the single message
                                    // "Exception", and the original exception is dropped.
                                    bookingdata.postValue(Resource.error("Exception",null))
                                }
                            } else {
                                // Non-2xx HTTP status: the reason phrase becomes the error
                                // message.
                                bookingdata.postValue(Resource.error(response.message(), null))
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            // Transport failures such as no connection or timeout;
                            // localizedMessage may be null.
                            bookingdata.postValue(Resource.error(t.localizedMessage, null))
                        }
                    })
        }
    }

    /**
     * Calls the same endpoint as getDriverDetails but differs in parsing: driver_id is required,
     * status "0" is a success, and pending-payment and gift-ride fields are not read.
     */
    fun getDriverOnlyData(requestData: HashMap<String, String>) {
        appExecutors.networkIO().execute {
            apiService.getDriverDetails(session.apiHeader, requestData)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            if (response.isSuccessful) {
                                try{
                                    val jsonValue = JSONObject(response.body()?.string())
                                    val status = jsonValue.getString("status")
                                    // The lists are created before the status check so the status
                                    // "0" branch can reuse them while they are empty.
                                    val categorylist = ArrayList<ChildBookingmodel>()
                                    val driverList = ArrayList<BookingDriversModel>()

                                    // Status "1" parses the data, "0" posts an empty success, and
                                    // any other status posts nothing.
                                    if( status.contentEquals("1")){
                                        val responseobject=jsonValue.getJSONObject("response")
                                        // An empty response object posts nothing, leaving
                                        // driverdata on loading.
                                        if(responseobject.length()>0){
                                            val currency=responseobject.getString("currency")
                                            val wallet_amount = responseobject.getString("wallet_amount")
                                            val has_pool_service = responseobject.getString("has_pool_service")
                                            val selectedcatid = responseobject.getString("selected_category")
                                            val selectedoption = responseobject.getString("selected_option")

                                            var currencytype=CurrencySymbolConverter.getCurrencySymbol(currency)

                                            val categoryarray=responseobject.getJSONArray("category")

                                            //Child Values
                                            var selectedeta= ""
                                            var etatext=""
                                            var cabcatname=""
                                            var cabimage=""
                                            var traveltime=""
                                            var etaamount=""

                                            if(categoryarray.length()>0){
                                                for(i in 0 until  categoryarray.length()) {
                                                    val categoryobject = categoryarray.getJSONObject(i)
                                                    val id = categoryobject.getString("id")
                                                    val name = categoryobject.getString("name")
                                                    val eta = categoryobject.getString("eta")
                                                    val eta_time = categoryobject.getString("eta_time")
                                                    val eta_unit = categoryobject.getString("eta_unit")
                                                    val eta_amount = categoryobject.getString("eta_amount")
                                                    // eta_amount_2seat is optional; fall back to eta_amount
                                                    val eta_amount_2seat = if(categoryobject.has("eta_amount_2seat"))  categoryobject.getString("eta_amount_2seat")else  eta_amount
                                                    val travel_time = categoryobject.getString("travel_time")
                                                    val icon_normal = categoryobject.getString("icon_normal")
                                                    val icon_active = categoryobject.getString("icon_active")
                                                    val icon_car_image = categoryobject.getString("icon_car_image")
                                                    val category_image = categoryobject.getString("category_image")
                                                    val is_pool_type = categoryobject.getString("is_pool_type")
                                                    val has_pool_option = categoryobject.getString("has_pool_option")
                                                    val eta_text = categoryobject.getString("eta_text")
                                                    val seating_capacity = categoryobject.getString("seating_capacity")
                                                    val pet_status = categoryobject.getString("pet_status")

                                                    // Same selection rule as in getDriverDetails: empty
                                                    // strings when nothing matches, last match wins.
                                                    if(selectedcatid.equals(id)){
                                                        selectedeta=categoryobject.getString("eta")
                                                        etatext=categoryobject.getString("eta_text")
                                                        cabcatname=categoryobject.getString("name")
                                                        cabimage=categoryobject.getString("category_image")
                                                        traveltime=categoryobject.getString("travel_time")
                                                        etaamount=categoryobject.getString("eta_amount")
                                                    }

                                                    val chdmodel = ChildBookingmodel(id, name, eta, eta_time, eta_unit, eta_amount,eta_amount_2seat, travel_time, icon_normal, icon_active, icon_car_image,category_image,is_pool_type, has_pool_option,eta_text,seating_capacity,pet_status,selectedcatid,currencytype,"0")


                                                    categorylist.add(chdmodel)


                                                }
                                            }

                                            // A missing drivers key throws into the catch; a
                                            // non-array value leaves driverList empty.
                                            if (responseobject.get("drivers") is JSONArray) {
                                                val driversarray =
                                                    responseobject.getJSONArray("drivers")
                                                if (driversarray.length() > 0) {
                                                    for (i in 0 until driversarray.length()) {
                                                        val driverobject =
                                                            driversarray.getJSONObject(i)
                                                        val lat = driverobject.getString("lat")
                                                        val lon = driverobject.getString("lon")
                                                        val cat_id = driverobject.getString("cat_id")
                                                        // Required here: one driver without driver_id makes
                                                        // the whole result an "Exception" error.
                                                        val driver_id = driverobject.getString("driver_id")

                                                        val dmodel = BookingDriversModel(lat, lon,cat_id,driver_id)
                                                        driverList.add(dmodel)
                                                    }
                                                }
                                            }



                                            // Positional arguments in OnlineDriverDataModel's
                                            // order; no status field is stored.
                                            val bookingDetails = OnlineDriverDataModel(currency,wallet_amount,has_pool_service,selectedcatid,selectedoption,categorylist,driverList,selectedeta,etatext,cabcatname,cabimage,traveltime,etaamount)

                                            driverdata.postValue(Resource.success(bookingDetails))
                                        }

                                    }else if(status.contentEquals("0")) {
                                        // Status "0" yields success with blank strings and empty
                                        // lists, so observers get an empty driver set rather than
                                        // an error.
                                        val bookingDetails = OnlineDriverDataModel("","","","","",categorylist,driverList,"","","","","","")
                                        driverdata.postValue(Resource.success(bookingDetails))
                                    }


                                }catch (e:Exception){
                                    // Any parsing failure, including a missing required key, ends
                                    // as the message "Exception".
                                    driverdata.postValue(Resource.error("Exception",null))
                                }


                            } else {
                                driverdata.postValue(Resource.error(response.message(), null))
                            }
                        }


                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            driverdata.postValue(Resource.error(t.localizedMessage, null))
                        }
                    })
        }
    }

    /**
     * Uses the GooglePlaceRetrofit client, not apiService, and sends no session header; the URL
     * already holds the key.
     */
    private fun getMapRouteResponse(url: String) {
        appExecutors.networkIO().execute {
            GooglePlaceRetrofit.getGoogleInstance().getRouteList(url)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            // An unsuccessful response or an empty body posts an error.
                            if (response.isSuccessful && response.body() != null) {
                                try {
                                    // string() consumes the body stream, so it is read once here
                                    // and the text is reused for logging and parsing.
                                    val routeResponse = response.body()!!.string()
                                    Log.e("getAddressListRes", routeResponse)
                                    val jsonObject =
                                        JSONObject(routeResponse)
                                    // Only REQUEST_DENIED is treated as an error here, and it then
                                    // needs error_message or the catch posts "Exception". Every
                                    // other status is handed to RouteDataParser.
                                    if (jsonObject.getString("status") == "REQUEST_DENIED") {
                                        routedata.postValue(Resource.error(jsonObject.getString("error_message"),null))
                                    } else {

                                        // Parsing the API String in background
                                        Log.d("ParserTask", routeResponse)
                                        val parser =
                                            RouteDataParser()
                                        Log.d("ParserTask", parser.toString())

                                        // Starts parsing data
                                        val routes =
                                            parser.parse(jsonObject)
                                        Log.d("ParserTask", "Executing routes")
                                        Log.d("ParserTask", routes.toString())

                                        // Hands the parsed routes to getRouteResponse on this same
                                        // callback thread, and that method posts the result.
                                        getRouteResponse(routes)
                                    }
                                } catch (e: Exception) {
                                    // Parse failures are printed and posted as a generic error.
                                    e.printStackTrace()
                                    routedata.postValue(Resource.error("Exception",null))
                                }
                            } else {
                                routedata.postValue(Resource.error(response.message(), null))
                            }
                        }


                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            routedata.postValue(Resource.error(t.localizedMessage,null))
                        }
                    })
        }
    }




    /**
     * Expects a list of routes, each a list of point maps whose "lat" and "lng" entries are
     * decimal strings; it is called from getMapRouteResponse.
     */
    fun getRouteResponse(result: List<List<HashMap<String, String>>>) {
        try {

            // points, lineOptions and builder are created once before the loop, so they gather
            // data across every route in result.
            var points = ArrayList<LatLng>()
            var lineOptions = PolylineOptions()
            val builder = LatLngBounds.builder()
            // Traversing through all the routes

            for (i in result.indices) {
                // Fetching i-th route
                val path = result[i]

                // Fetching all the points in i-th route
                for (j in path.indices) {
                    val point = path[j]
                    // parseDouble throws when the key is missing or the text is not a number,
                    // which jumps to the catch at the end.
                    val lat = java.lang.Double.parseDouble(point["lat"])
                    val lng = java.lang.Double.parseDouble(point["lng"])
                    val position = LatLng(lat, lng)

                    points.add(position)


                }
                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points)

                // Every collected point is added to the bounds builder, giving bounds that enclose
                // the drawn path.
                for (k in points.indices) {
                    builder.include(points[k])
                }

                Log.d("onPostExecute", "onPostExecute lineoptions decoded")

            }

            // The first MapRouteModel argument is -1 when at least one route was parsed and 0 when
            // result is empty; both cases are posted as success.
            if (result.size != 0) {
                // The builder is passed unbuilt. With no points included, calling build() on it
                // throws IllegalStateException, so consumers should check for points first.
                routedata.postValue(Resource.success(MapRouteModel(-1,lineOptions, builder, points)))
            } else {
                routedata.postValue(Resource.success(MapRouteModel(0,lineOptions, builder, points)))
                Log.d("onPostExecute", "without Polylines drawn")
            }


        } catch (e: Exception) {

        }

    }


    /**
     * Results go to confirmbookingdata. Statuses other than "1" and "0" post nothing; an
     * unsuccessful HTTP response posts an error with its message.
     */
    fun ConfirmBookingRequest(requestData:HashMap<String,String>){
        // Same threading as getDriverDetails: the executor enqueues and the callback parses.
        appExecutors.networkIO().execute {
            // Posts the caller's requestData as is, with the session header, to the booking
            // endpoint.
            apiService.getBookinRequest(session.apiHeader, requestData)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(
                            call: Call<ResponseBody?>,
                            response: Response<ResponseBody?>
                        ) {
                            if (response.isSuccessful) {
                                try{
                                    val jsonValue = JSONObject(response.body()?.string())
                                    val status = jsonValue.getString("status")
                                    if( status.contentEquals("1")){
                                        val responseobject=jsonValue.getJSONObject("response")
                                        // type, ride_id and message are required inside response;
                                        // any missing key makes the result the error "Exception".
                                        val type = responseobject.getString("type")
                                        val ride_id = responseobject.getString("ride_id")
                                        val message = responseobject.getString("message")
                                        // acceptance is read from the top-level object, not from
                                        // response, and is also required.
                                        val acceptance = jsonValue.getString("acceptance")
                                        var response_time="";var retry_time=""
                                        // Example: with gift_ride "Yes", giftRides is "Yes" and
                                        // response_time and retry_time stay "". Without gift_ride,
                                        // both times are read, and must be present, and giftRides
                                        // is "No".
                                        var giftRides = if(responseobject.has("gift_ride")){responseobject.getString("gift_ride")}
                                        else {
                                            response_time = responseobject.getString("response_time")
                                            retry_time = responseobject.getString("retry_time")
                                            "No"
                                        }

                                        // Success results always carry status "1" and the fixed
                                        // text "success" in the eighth field.
                                        val confirmRideRequest = ConfirmRideRequest("1",type, response_time, retry_time, ride_id, message, acceptance,"success",giftRides)
                                        confirmbookingdata.postValue(Resource.success(confirmRideRequest))

                                    }else if(status.contentEquals("0")){
                                        // On status "0", response is read as a string, and that
                                        // text goes into the eighth field where success results
                                        // hold "success"; every other field is empty.
                                        val responseobject=jsonValue.getString("response")
                                        val confirmRideRequest = ConfirmRideRequest("0","", "", "", "", "", "",responseobject,"")
                                        confirmbookingdata.postValue(Resource.success(confirmRideRequest))
                                    }


                                }catch (e:Exception){
                                    // Parse failures post a generic error rather than a
                                    // ConfirmRideRequest.
                                    confirmbookingdata.postValue(Resource.error("Exception",null))
                                }


                            } else {
                                confirmbookingdata.postValue(Resource.error(response.message(), null))
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            confirmbookingdata.postValue(Resource.error(t.localizedMessage, null))
                        }
                    })
        }
    }


    /**
     * No network call and no loading value: observers see nothing until the DAO's LiveData first
     * emits.
     */
    fun getPaymentListData():LiveData<Resource<List<NewPaymentTypeModel>>>{
        // addSource must run on the main thread, so it is posted to the main-thread executor, and
        // this method returns before the source is attached.
        appExecutors.mainThread().execute(object : Runnable{
            override fun run() {
                // MediatorLiveData observes the DAO's LiveData only while paymentdata itself has
                // active observers, so updates pause while nothing observes it.
                paymentdata.addSource(appDB.paymentlistDao().getPaymentlist(), object : Observer<List<NewPaymentTypeModel>>{
                override fun onChanged(t: List<NewPaymentTypeModel>?) {
                    // Null emissions are skipped; each non-null list is wrapped as success, and an
                    // empty list counts as success too.
                    if(t!=null){
                        paymentdata.postValue(Resource.success(t!!))
                    }
                }
            })
            }

        })



        // The same field is returned on every call, so all callers share one stream.
        return paymentdata
    }


}
