/*
 * Prepares trip-page requests for the injected TripPageRepository. Most methods copy their
 * arguments into a new HashMap per call and return the repository's LiveData wrapped in Resource.
 * Methods that change one item of a shown list (stop delete, drop or stop location change, split
 * cost delete) also pass a position outside the map. The location changes additionally pass the
 * new place as separate values. The route request builds no map and passes its coordinates as they
 * are.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.TripPageRepository
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitCostDeleteModel
import com.callavel.NewKotlin.Di.repository.db.model.TripCancelReasonModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageDropLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageSplitFareListModel
import com.callavel.NewKotlin.Di.repository.db.model.TripPageStopLocationChangeModel
import com.callavel.NewKotlin.Di.repository.db.model.TripStopDeleteModel
import com.google.android.gms.maps.model.LatLng
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class TripPageViewModel @Inject constructor (private val trippageRepository : TripPageRepository) : ViewModel() {

    fun getuserid():String{
        return trippageRepository.getUserId()
    }
    fun getTripData(Ride_id:String):LiveData<Resource<TripPageModel>>
    {
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = Ride_id
        return  trippageRepository.getTripPageData(mQueryMap)
    }

    /**
     * The status string, the two LatLng points and the waypoint list go to the repository
     * unchanged. An empty waypoint list is passed on as is.
     */
    fun getMapRouteData(stopstaus:String,sourcelatlng:LatLng,desinationlatlng:LatLng,waypointarraylist:ArrayList<LatLng>) :LiveData<Resource<MapRouteModel>>
    {
        return  trippageRepository.getMapRoute(stopstaus,sourcelatlng,desinationlatlng,waypointarraylist)
    }

    /**
     * position is not sent as a key; the repository receives it beside the map with ride_id,
     * user_id and stop_code.
     */
    fun getStopDeleteData(ride_id: String, user_id: String, stop_code: String,position: Int) : LiveData<Resource<TripStopDeleteModel>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = ride_id
        mQueryMap["user_id"] = user_id
        mQueryMap["stop_code"] = stop_code
        return  trippageRepository.getStopDeletedata(mQueryMap,position)
    }

    /**
     * The new place appears twice: inside the map under drop_loc, drop_lat and drop_lon, and again
     * as plain arguments after position.
     */
    fun getDropLocationChangeData(ride_id: String, user_id: String, drop_location: String, drop_lat: String, drop_lon: String, position: Int) : LiveData<Resource<TripPageDropLocationChangeModel>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = ride_id
        mQueryMap["user_id"] = user_id
        mQueryMap["drop_loc"] = drop_location
        mQueryMap["drop_lat"] = drop_lat
        mQueryMap["drop_lon"] = drop_lon
        return  trippageRepository.getDropLocationChange(mQueryMap,position,drop_location,drop_lat,drop_lon)
    }

    /**
     * stop_code picks the stop being edited, and its new place uses bracketed keys, unlike the
     * flat keys in getDropLocationChangeData.
     */
    fun getStopLocationChangeData(ride_id: String, user_id: String, stop_code: String, drop_location: String, drop_lat: String, drop_lon: String, position: Int) : LiveData<Resource<TripPageStopLocationChangeModel>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = ride_id
        mQueryMap["user_id"] = user_id
        mQueryMap["stop_code"] = stop_code
        // For example, drop_location "X" is stored under the key stops[drop_loc], not drop_loc.
        mQueryMap["stops[drop_loc]"] = drop_location
        mQueryMap["stops[drop_lat]"] = drop_lat
        mQueryMap["stops[drop_lon]"] = drop_lon
        return  trippageRepository.getStopLocationChange(mQueryMap,position,drop_location,drop_lat,drop_lon)
    }

    /**
     * The user goes under id with user_type fixed to "user", the same scheme the splash request
     * uses, rather than under user_id.
     */
    fun getTripCancelReason(ride_id: String, user_id: String) : LiveData<Resource<TripCancelReasonModel>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = ride_id
        mQueryMap["id"] = user_id
        mQueryMap["user_type"] = "user"
        return  trippageRepository.getTripCancelReason(mQueryMap)
    }

    fun getSplitFareListData(Ride_id: String) : LiveData<Resource<TripPageSplitFareListModel>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["ride_id"] = Ride_id
        return  trippageRepository.getTripSplitFareListdata(mQueryMap)
    }

    /**
     * split_id names the cost entry to remove, and position travels outside the map as in the stop
     * delete.
     */
    fun getSplitCostDeleteData(split_id: String,ride_id: String, user_id: String,position: Int) : LiveData<Resource<SplitCostDeleteModel>>{
        val mQueryMap = HashMap<String,String>()
        mQueryMap["split_id"] = split_id
        mQueryMap["ride_id"] = ride_id
        mQueryMap["user_id"] = user_id
        return  trippageRepository.getTripSplitCostDeleteData(mQueryMap,position)
    }

    /**
     * device is always sent as "ANDROID" together with user_id. The result is typed as
     * Dashboardmodel.
     */
    fun getLogoutResponse(userid : String) : LiveData<Resource<Dashboardmodel>>{
        val mQueryMap = HashMap<String,String>()
        mQueryMap["user_id"] = userid
        mQueryMap["device"] = "ANDROID"
        return  trippageRepository.getLogout(mQueryMap)
    }

    
}
