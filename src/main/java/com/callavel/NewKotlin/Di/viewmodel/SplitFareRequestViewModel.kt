/*
 * Turns accepting or rejecting a split-fare request into query maps for the injected
 * SplitFareRepository and also exposes its stored payment list. Both requests send user_id and
 * ride_id. Only the accept request can add a card.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.SplitFareRepository
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitFareRequestModel
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class SplitFareRequestViewModel @Inject constructor (private val splitfareRepository: SplitFareRepository) : ViewModel() {

    fun getuserid():String{
        return splitfareRepository.getUserId()
    }

    /**
     * card_id must always be passed, but it only reaches the map when type is "done". For other
     * types its value is dropped.
     */
    fun getAcceptRequestData(userid: String,ride_id:String,type:String,card_id:String): LiveData<Resource<SplitFareRequestModel>>
    {
        val mQueryMap = HashMap<String, String>()
        mQueryMap["user_id"] = userid
        mQueryMap["ride_id"] = ride_id
        // equals is case-sensitive here: "Done" or "DONE" leaves card_id out, and the request
        // carries only user_id and ride_id.
        if(type.equals("done")){
            mQueryMap["card_id"] = card_id
        }
        return  splitfareRepository.getSplitFareAcceptData(mQueryMap)
    }
    fun getRejectRequestData(userid: String,ride_id:String): LiveData<Resource<SplitFareRequestModel>>
    {
        val mQueryMap = HashMap<String, String>()
        mQueryMap["user_id"] = userid
        mQueryMap["ride_id"] = ride_id
        return  splitfareRepository.getSplitFareRejectData(mQueryMap)
    }

    fun getPaymentListdata(): LiveData<Resource<List<NewPaymentTypeModel>>>
    {
        return splitfareRepository.getPaymentListData()
    }

}
