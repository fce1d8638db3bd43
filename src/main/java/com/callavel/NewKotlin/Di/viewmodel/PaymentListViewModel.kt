/*
 * Forwards payment operations from the UI to the injected PaymentListRepository and keeps no state
 * of its own. Each method passes its arguments straight through. Queries and server requests
 * return the repository's LiveData wrapped in Resource, while the save and delete calls return
 * nothing.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.PaymentListRepository
import com.callavel.NewKotlin.Di.repository.db.model.MakePaymentDefaultModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.WalletRechargeModel
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class PaymentListViewModel @Inject constructor (private val paymentRepository: PaymentListRepository) : ViewModel() {

    fun getuserid():String{
        return paymentRepository.getUserId()
    }


    fun getPyamentListFromDataBase():LiveData<Resource<List<NewPaymentTypeModel>>>
    {
        return paymentRepository.getPaymentListData()
    }

    /**
     * Arguments reach the repository in the same order. Both are plain Strings, so swapping
     * payment_type and pay_code at a call site would compile without complaint.
     */
    fun MakePaymentDefault(payment_type:String,pay_code:String): LiveData<Resource<MakePaymentDefaultModel>> {
        return  paymentRepository.MakePaymentDefaultRequest(payment_type,pay_code)
    }

    fun getPaymentListdataFromServer():LiveData<Resource<PaymentListModel>>{
        return  paymentRepository.getPaymentListServerData()
    }

    /**
     * The list is handed over as is, and this method returns Unit. An empty list is passed on like
     * any other.
     */
    fun SaveListToDataBase(list:List<NewPaymentTypeModel>)
    {
        return paymentRepository.saveToPaymentDB(list)
    }

    fun DeletePaymentList() {
        return paymentRepository.deletePaymentList()
    }


    /**
     * Amount travels as a String, unparsed, and goes before Card_id, so the order of the two
     * String arguments matters.
     */
    fun MakewalletRecharge(Amount : String,Card_id : String): LiveData<Resource<WalletRechargeModel>> {
        return  paymentRepository.MakeWalletRecharge(Amount,Card_id)
    }

}
