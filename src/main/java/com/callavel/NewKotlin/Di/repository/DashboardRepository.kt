/*
 * Holds one shared MediatorLiveData per result and starts the work that fills it. Logout, payment
 * list and map driver requests go to the network executor as request tasks, and their callbacks
 * post back into these fields. The pending ride comes from a Room splash query attached on the
 * main thread. Each getter sets a loading state, starts its task and returns the same shared
 * LiveData, so an observer sees the result of every call that writes that field.
 */
package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class DashboardRepository @Inject constructor(private val appExecutors: AppExecutors,
                                              internal val appDB: AppDB,
                                              private val sessionPref: SessionPref,
                                              internal val apiService: ApiService,
                                              internal val session : SessionManager) {
    /**
     * Written by LogoutResponseCallback with a Dashboardmodel holding "success" or "failure".
     */
    internal val dashboarddata = MediatorLiveData<Resource<Dashboardmodel>>()
    internal val paymentdata = MediatorLiveData<Resource<PaymentListModel>>()
    internal val splashData = MediatorLiveData<Resource<Splash>>()
    internal val noservicemodel = MediatorLiveData<Resource<ParentBookingmodel>>()

    fun getUserId() : String {
        return session.getUserID()
    }

    fun getLogout(requestData:HashMap<String, String>): LiveData<Resource<Dashboardmodel>> {
        // Assigning value needs the main thread, so getLogout, getPaymentListData and getMapdriver
        // must be called from it; the callbacks later use postValue instead.
        dashboarddata.value = Resource.loading(null)
        getLogoutResponse( requestData)
        return dashboarddata
    }

    fun getPaymentListData(): LiveData<Resource<PaymentListModel>> {
        paymentdata.value = Resource.loading(null)
        getPaymentListDetails()
        return paymentdata
    }

    fun getMapdriver(requestData:HashMap<String, String>): LiveData<Resource<ParentBookingmodel>> {
        noservicemodel.value = Resource.loading(null)
        getMapdriverResponse( requestData)
        return noservicemodel
    }

    fun getMapdriverResponse(requestData:HashMap<String, String>) {
        appExecutors.networkIO().execute(MapDriverRequestTask(this, requestData))
    }

    fun getLogoutResponse(requestData:HashMap<String, String>) {
            appExecutors.networkIO().execute(LogoutRequestTask(this, requestData))
        }

    fun getPaymentListDetails() {
       // The user id goes into the request body and also, separately, into the task so the
       // callback can stamp it on PaymentListModel.
       val requestData =  HashMap<String, String>()
        requestData["user_id"] = session.getUserID()
        appExecutors.networkIO().execute(PaymentListRequestTask(this, requestData, session.getUserID()))

    }


    /**
     * Inserts on the disk executor without clearing old rows; deletePaymentList is the separate
     * call that empties the table.
     */
    internal fun saveToPaymentDB(paymentlist:MutableList<NewPaymentTypeModel>){
        appExecutors.diskIO().execute {
            appDB.paymentlistDao().insertpaymentlist(paymentlist)
        }
    }

    fun deletePaymentList(){
        appExecutors.diskIO().execute {
            appDB.paymentlistDao().deleteAll()
        }
    }

    fun getPendingRideData() : LiveData<Resource<Splash>> {
        // MediatorLiveData.addSource must run on the main thread, hence this executor; splashData
        // only fills once the database query emits.
        appExecutors.mainThread().execute(PendingRideTask(this))
        return splashData
    }

}
