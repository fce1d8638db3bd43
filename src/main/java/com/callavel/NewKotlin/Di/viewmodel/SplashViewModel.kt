/*
 * Builds keyed query maps for the splash and location-update requests and hands them to the
 * injected SplashRepository, which returns results as LiveData wrapped in Resource. The FCM id is
 * read straight from the repository and may be null.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.SplashRepository
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.repository.db.model.UserLocation
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class SplashViewModel @Inject constructor (private val splashRepository: SplashRepository) : ViewModel() {


    fun getFCMID(): String?{
        return splashRepository.getFCMID()
    }
    /**
     * user_type is always sent as "user" next to the caller's id. The coordinates arrive as
     * Strings and go into the map without formatting or checks.
     */
    fun getsplashdata(userid:String ,latitude:String,longitude:String):LiveData<Resource<Splash>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["user_type"] = "user"
        mQueryMap["id"] = userid
        mQueryMap["lat"] = latitude
        mQueryMap["lon"] = longitude
        return  splashRepository.getSplashData(mQueryMap)
    }
    /**
     * The same three inputs go under user_id, latitude and longitude here, not id, lat and lon as
     * in getsplashdata, so the two maps cannot be swapped.
     */
    fun getLocationUpdate(userid:String ,latitude:String,longitude:String):LiveData<Resource<UserLocation>>{
        val mQueryMap = HashMap<String, String>()
        mQueryMap["user_id"] = userid
        mQueryMap["latitude"] = latitude
        mQueryMap["longitude"] = longitude
        return  splashRepository.getLocationUpdate(mQueryMap)
    }



}
