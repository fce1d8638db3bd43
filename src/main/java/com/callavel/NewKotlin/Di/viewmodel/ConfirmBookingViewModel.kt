/*
 * Builds the request parameters for the ride-booking screen, passes them to
 * ConfirmBookingRepository and returns its LiveData of Resource results for the view to observe.
 * Parameters go into a string map under the keys the request expects. The fare-and-driver query
 * and the driver-only query use the same keys and differ only in get_drivers_only. Multi-stop
 * lists are flattened into indexed stops keys in both the fare query and the final booking
 * request, while route and payment-type calls go straight to the repository.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.ConfirmBookingRepository
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.OnlineDriverDataModel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.google.android.gms.maps.model.LatLng
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class ConfirmBookingViewModel @Inject constructor(
    private val bookingRepository: ConfirmBookingRepository
) : ViewModel() {

    /**
     * Returns the user id held by the repository, which callers pass back into the request
     * methods.
     */
    fun getuserid():String{
       return bookingRepository.getUserId()
    }
    fun getBookinDriverDetails(userid:String,pickup_location: String, pickup_latitude: String,
                               pickup_longitude: String, drop_location: String, drop_latitude: String,
                               drop_longitude: String, category_ID: String, selected_option: String,
                               multstoplatlist : java.util.ArrayList<Homeaddresslistpojo>?):LiveData<Resource<ParentBookingmodel>>{
       // get_drivers_only is "No" here, which requests a ParentBookingmodel instead of the
       // driver-only response built in getDriverOnlyResponse.
       var map = HashMap<String,String>()
        map["user_id"]=userid
        map["lat"]=pickup_latitude
        map["lon"]=pickup_longitude
        map["category"]=category_ID
        map["get_drivers_only"]="No"
        map["drop_lat"]=drop_latitude
        map["drop_lon"]=drop_longitude
        map["drop"]=drop_location
        map["option"]=selected_option
        // multstoplatlist must be non-null because the !! throws otherwise; an empty list adds no
        // stops keys.
        if(multstoplatlist!!.size > 0) {
            var i = 0
            // every entry except the last one is sent as an intermediate stop
            while (i < multstoplatlist!!.size) {
                // For example, with three entries, indices 0 and 1 produce stops[0][drop_loc],
                // stops[0][drop_lat] and stops[0][drop_lon] and the same keys for stops[1], while
                // index 2 adds nothing; a single-entry list adds no stops at all.
                if (!(i == multstoplatlist!!.size - 1)) {

                    map.put("stops["+i+"][drop_loc]", multstoplatlist?.get(i)!!.getAddress())
                    map.put("stops["+i+"][drop_lat]",multstoplatlist?.get(i)!!.getlatitude())
                    map.put("stops["+i+"][drop_lon]",multstoplatlist?.get(i)!!.getlongitude())
                }
                i++
            }
        }
       return bookingRepository.getBookingDetails(map)

    }
    fun getDriverOnlyResponse(userid:String,pickup_location: String, pickup_latitude: String,
                               pickup_longitude: String, drop_location: String, drop_latitude: String,
                               drop_longitude: String, category_ID: String, selected_option: String)
            :LiveData<Resource<OnlineDriverDataModel>>{
        var map = HashMap<String,String>()
        map["user_id"]=userid
        map["lat"]=pickup_latitude
        map["lon"]=pickup_longitude
        map["category"]=category_ID
        // The keys match getBookinDriverDetails, but the flag is "Yes" here and no stops keys are
        // added.
        map["get_drivers_only"]="Yes"
        map["drop_lat"]=drop_latitude
        map["drop_lon"]=drop_longitude
        map["drop"]=drop_location
        map["option"]=selected_option
        return bookingRepository.getOnlineDriverData(map)
    }
    fun getMapRouteData(sourcelatlng:LatLng,desinationlatlng:LatLng,waypointarraylist: java.util.ArrayList<LatLng>)
            :LiveData<Resource<MapRouteModel>>{
        // The waypoints are passed unchanged, and the repository builds the route request.
        return bookingRepository.getMapRoute(sourcelatlng,desinationlatlng,waypointarraylist)
    }
    fun ConfirmBookingRequest(userid: String, coupon_code: String, pickup_date: String, pickup_time: String, ride_now_later: String,
                              Category_id: String, pickup_location: String, pickuplat: String,
                              pickuplont: String, ride_id: String, appversion: String,
                              Payment_method: String, drop_location: String, drop_lat: String,
                              drop_lont: String, Share: String, no_of_sheat: String,
                              multstoplatlist: ArrayList<Homeaddresslistpojo>?,is_gift_ride_select:Boolean,
                              gift_dial_code:String,gift_phone:String):LiveData<Resource<ConfirmRideRequest>>{

        var map = HashMap<String, String>()
        map["user_id"] = userid!!
        map["code"] = coupon_code!!
        map["pickup_date"] = pickup_date!!
        map["pickup_time"] = pickup_time!!
        map["type"] = ride_now_later!!
        map["category"] = Category_id
        map["pickup"] = pickup_location
        map["pickup_lon"] = pickuplont
        map["pickup_lat"] = pickuplat
        map["ride_id"] = ride_id
        // platform is fixed to "android", and version carries the app version the caller supplies.
        map["platform"] = "android"
        map["version"] = appversion
        map["payment_method"] = Payment_method!!
        map["drop_loc"] = drop_location
        map["drop_lat"] = drop_lat
        map["drop_lon"] = drop_lont
        // The comparison is case-sensitive, so only exactly "yes" sends share Yes with no_of_seat;
        // "Yes" or any other value sends share No and omits the seat count.
        if (Share.equals("yes")) {
            map.put("share", "Yes")
            map.put("no_of_seat", no_of_sheat)
        } else { map.put("share", "No") }

        // The three gift keys appear only when a gift ride is selected and are left out of the map
        // otherwise.
        if(is_gift_ride_select){
            map.put("gift_ride", "Yes")
            map.put("rec_dail_code", gift_dial_code)
            map.put("rec_phone_number", gift_phone)
        }

        // Stops are flattened the same way as in getBookinDriverDetails: the list must be
        // non-null, and its last entry is never sent as a stop.
        if (multstoplatlist!!.size > 0) {
            var i = 0
            // every entry except the last one is sent as an intermediate stop
            while (i < multstoplatlist.size) {
                if (!(i == multstoplatlist.size - 1)) {

                    map.put("stops[" + i + "][drop_loc]", multstoplatlist[i]!!.getAddress())
                    map.put("stops[" + i + "][drop_lat]", multstoplatlist[i]!!.getlatitude())
                    map.put("stops[" + i + "][drop_lon]", multstoplatlist[i]!!.getlongitude())
                }
                i++
            }
        }

        return bookingRepository.getConfirmBookingdata(map)
    }
    /**
     * Returns the repository's payment type list without building any parameters.
     */
    fun getPaymentListData():LiveData<Resource<List<NewPaymentTypeModel>>>{
        return bookingRepository.getPaymentListData()
    }
}
