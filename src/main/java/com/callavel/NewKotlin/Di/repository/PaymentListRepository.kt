package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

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

/**
 * Payment calls go through RetrofitInstance.getretroInstance(), the base without "v1", like every
 * other payment call of the app. When the device is offline a request is not sent and its
 * LiveData gets NOINTERNET instead.
 */
class PaymentListRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager, private val connectiondelector: ConnectionDetector) {

    internal val defaultdata = MediatorLiveData<Resource<MakePaymentDefaultModel>>()
    internal val walletdata = MediatorLiveData<Resource<WalletRechargeModel>>()

    /**
     * payment/list, its parsing and the save to Room are the dashboard's; this screen reuses them.
     */
    private val dashboardRepository = DashboardRepository(appExecutors, appDB, sessionPref, apiService, session)
    private val confirmBookingRepository = ConfirmBookingRepository(appExecutors, appDB, sessionPref, apiService, session)

    fun getUserId(): String {
        return session.userID
    }

    /**
     * Posts a success each time the stored payment list changes (the booking screen's reading).
     */
    fun getPaymentListData(): LiveData<Resource<List<NewPaymentTypeModel>>> {
        return confirmBookingRepository.getPaymentListData()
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
        appExecutors.postJsonAnswer(RetrofitInstance.getretroInstance().MakPaymentDefault(session.apiHeader, requestData), defaultdata) { jsonValue ->
            val status = jsonValue.getString("status")
            val message = jsonValue.getString("response")
            Resource.success(MakePaymentDefaultModel(status, message))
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
        appExecutors.postJsonAnswer(RetrofitInstance.getretroInstance().MakeWalletRecharge(session.apiHeader, requestData), walletdata) { jsonValue ->
            val status = jsonValue.getString("status")
            val message = jsonValue.getString("response")
            val wallet_amount = if (jsonValue.has("wallet_amount")) jsonValue.getString("wallet_amount") else ""
            Resource.success(WalletRechargeModel(status, message, wallet_amount))
        }
        return walletdata
    }

    companion object {
        private const val NO_INTERNET = "No internet connection"
    }
}
