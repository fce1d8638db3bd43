package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.module.RetrofitInstance
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.MakePaymentDefaultModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.WalletRechargeModel
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.NewKotlin.Di.utils.ConnectionDetector
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import javax.inject.Inject

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Payment calls go through RetrofitInstance.getretroInstance(), the base without "v1", like every
 * other payment call of the app. When the device is offline a request is not sent and its
 * LiveData gets NOINTERNET instead.
 */
class PaymentListRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager, private val connectiondelector: ConnectionDetector) {

    internal val paymentdata = MediatorLiveData<Resource<List<NewPaymentTypeModel>>>()
    internal val defaultdata = MediatorLiveData<Resource<MakePaymentDefaultModel>>()
    internal val walletdata = MediatorLiveData<Resource<WalletRechargeModel>>()

    /**
     * payment/list, its parsing and the save to Room are the dashboard's; this screen reuses them.
     */
    private val dashboardRepository = DashboardRepository(appExecutors, appDB, sessionPref, apiService, session)

    fun getUserId(): String {
        return session.userID
    }

    /**
     * Posts a success each time the stored payment list changes.
     */
    fun getPaymentListData(): LiveData<Resource<List<NewPaymentTypeModel>>> {
        // addSource must run on the main thread.
        appExecutors.mainThread().execute {
            paymentdata.addSource(appDB.paymentlistDao().getPaymentlist(), object : Observer<List<NewPaymentTypeModel>> {
                override fun onChanged(t: List<NewPaymentTypeModel>?) {
                    if (t != null) {
                        paymentdata.postValue(Resource.success(t))
                    }
                }
            })
        }
        return paymentdata
    }

    fun getPaymentListServerData(): LiveData<Resource<PaymentListModel>> {
        if (!connectiondelector.isConnectingToInternet()) {
            dashboardRepository.paymentdata.value = Resource(Status.NOINTERNET, null, NO_INTERNET)
            return dashboardRepository.paymentdata
        }
        return dashboardRepository.getPaymentListData()
    }

    fun saveToPaymentDB(paymentlist: List<NewPaymentTypeModel>) {
        appExecutors.diskIO().execute {
            appDB.paymentlistDao().insertpaymentlist(paymentlist)
        }
    }

    fun deletePaymentList() {
        appExecutors.diskIO().execute {
            appDB.paymentlistDao().deleteAll()
        }
    }

    /**
     * payment/default: the answer's status and its "response" text make the model.
     */
    fun MakePaymentDefaultRequest(payment_type: String, pay_code: String): LiveData<Resource<MakePaymentDefaultModel>> {
        if (!connectiondelector.isConnectingToInternet()) {
            defaultdata.value = Resource(Status.NOINTERNET, null, NO_INTERNET)
            return defaultdata
        }
        defaultdata.value = Resource.loading(null)
        val requestData = HashMap<String, String>()
        requestData["user_id"] = session.userID
        requestData["payment_type"] = payment_type
        requestData["pay_code"] = pay_code
        appExecutors.networkIO().execute {
            RetrofitInstance.getretroInstance().MakPaymentDefault(session.apiHeader, requestData)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            if (response.isSuccessful) {
                                try {
                                    val jsonValue = JSONObject(response.body()?.string())
                                    val status = jsonValue.getString("status")
                                    val message = jsonValue.getString("response")
                                    defaultdata.postValue(Resource.success(MakePaymentDefaultModel(status, message)))
                                } catch (e: Exception) {
                                    defaultdata.postValue(Resource.error("Exception", null))
                                }
                            } else {
                                defaultdata.postValue(Resource.error(response.message(), null))
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            defaultdata.postValue(Resource.error(t.localizedMessage, null))
                        }
                    })
        }
        return defaultdata
    }

    /**
     * payment/wallet: tops up the wallet by total_amount from the card. The new balance is read
     * from wallet_amount when the answer has it, else it stays "".
     */
    fun MakeWalletRecharge(total_amount: String, card_id: String): LiveData<Resource<WalletRechargeModel>> {
        if (!connectiondelector.isConnectingToInternet()) {
            walletdata.value = Resource(Status.NOINTERNET, null, NO_INTERNET)
            return walletdata
        }
        walletdata.value = Resource.loading(null)
        val requestData = HashMap<String, String>()
        requestData["user_id"] = session.userID
        requestData["total_amount"] = total_amount
        requestData["card_id"] = card_id
        appExecutors.networkIO().execute {
            RetrofitInstance.getretroInstance().MakeWalletRecharge(session.apiHeader, requestData)
                .enqueue(
                    object : Callback<ResponseBody?> {
                        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                            if (response.isSuccessful) {
                                try {
                                    val jsonValue = JSONObject(response.body()?.string())
                                    val status = jsonValue.getString("status")
                                    val message = jsonValue.getString("response")
                                    val wallet_amount = if (jsonValue.has("wallet_amount")) jsonValue.getString("wallet_amount") else ""
                                    walletdata.postValue(Resource.success(WalletRechargeModel(status, message, wallet_amount)))
                                } catch (e: Exception) {
                                    walletdata.postValue(Resource.error("Exception", null))
                                }
                            } else {
                                walletdata.postValue(Resource.error(response.message(), null))
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                            walletdata.postValue(Resource.error(t.localizedMessage, null))
                        }
                    })
        }
        return walletdata
    }

    companion object {
        private const val NO_INTERNET = "No internet connection"
    }
}
