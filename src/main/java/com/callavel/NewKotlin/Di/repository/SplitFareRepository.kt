package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitFareRequestModel
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Accept and reject answers go to two separate LiveData, each the same instance on every call, so
 * an observer attached once sees every later answer of its kind.
 */
class SplitFareRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager) {

    internal val acceptdata = MediatorLiveData<Resource<SplitFareRequestModel>>()
    internal val rejectdata = MediatorLiveData<Resource<SplitFareRequestModel>>()

    private val confirmBookingRepository = ConfirmBookingRepository(appExecutors, appDB, sessionPref, apiService, session)

    fun getUserId(): String {
        return session.userID
    }

    fun getSplitFareAcceptData(requestData: HashMap<String, String>): LiveData<Resource<SplitFareRequestModel>> {
        acceptdata.value = Resource.loading(null)
        SplitFareRequest(apiService.getSplitCostAcceptRequest(session.apiHeader, requestData), acceptdata)
        return acceptdata
    }

    fun getSplitFareRejectData(requestData: HashMap<String, String>): LiveData<Resource<SplitFareRequestModel>> {
        rejectdata.value = Resource.loading(null)
        SplitFareRequest(apiService.getSplitCostRejectRequest(session.apiHeader, requestData), rejectdata)
        return rejectdata
    }

    /**
     * Status "1" carries response.message; any other status ("0", or "2"/"3" when a card or a
     * payment method is needed) carries the response as text.
     */
    private fun SplitFareRequest(request: Call<ResponseBody>, splitfaredata: MutableLiveData<Resource<SplitFareRequestModel>>) {
        appExecutors.postJsonAnswer(request, splitfaredata) { jsonValue ->
            val status = jsonValue.getString("status")
            val message = if (status.contentEquals("1")) jsonValue.getJSONObject("response").getString("message") else jsonValue.getString("response")
            Resource.success(SplitFareRequestModel(status, message))
        }
    }

    /**
     * Posts a success each time the stored payment list changes (the booking screen's reading).
     */
    fun getPaymentListData(): LiveData<Resource<List<NewPaymentTypeModel>>> {
        return confirmBookingRepository.getPaymentListData()
    }
}
