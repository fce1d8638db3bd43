/*
 * Connects the dashboard screen to DashboardRepository. Logout and nearby-driver lookups pack
 * their parameters into a string map, while the payment list, the pending ride check and
 * payment-list deletion go straight to the repository. Results come back as LiveData of Resource
 * for the view to observe.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.DashboardRepository
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class DashboardViewModel @Inject constructor(
    private val dashboardRepository: DashboardRepository
) : ViewModel() {

    fun getuserid():String{
      return  dashboardRepository.getUserId()
    }
    fun getLogoutResponse(userid:String):LiveData<Resource<Dashboardmodel>>{


        var map = HashMap<String, String>()
        map["user_id"]=userid
        // device is always sent as "ANDROID" together with the user id.
        map["device"]="ANDROID"
        return dashboardRepository.getLogout(map)
    }

    fun getmapdriversResponse(userid:String,lat:String,lon:String)
    :LiveData<Resource<ParentBookingmodel>>{

        // Only the user id and the given coordinates are sent, with no category or drop point,
        // unlike the booking screen's driver query.
        var map = HashMap<String, String>()
        map["user_id"]=userid
        map["lat"]=lat
        map["lon"]=lon
        return dashboardRepository.getMapdriver(map)
    }
    fun getPyamentListdata():LiveData<Resource<PaymentListModel>>{
      return  dashboardRepository.getPaymentListData()
    }
    fun getPendingRideCheck():LiveData<Resource<Splash>>{
        return dashboardRepository.getPendingRideData()
    }
    /**
     * Returns nothing, so callers get no result from the deletion.
     */
    fun DeletePaymentList(){
        dashboardRepository.deletePaymentList()
    }
}
