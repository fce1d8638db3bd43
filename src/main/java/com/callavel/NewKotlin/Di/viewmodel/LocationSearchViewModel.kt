/*
 * Serves the location search screen. Address and city lookups go to LocationRepository with a URL
 * the caller builds, and saved-address requests wrap the user id into a parameter map. Each result
 * is LiveData of Resource for the view to observe.
 */
package com.callavel.NewKotlin.Di.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.repository.LocationRepository
import com.callavel.NewKotlin.Di.repository.db.model.CitySearch
import com.callavel.NewKotlin.Di.repository.db.model.ParentSavedAddress
import com.callavel.NewKotlin.Di.repository.db.model.SearchLocation
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject

class LocationSearchViewModel @Inject constructor(
    private val locationRepository : LocationRepository
) : ViewModel() {
    fun getaddressdata(url:String):LiveData<Resource<SearchLocation>>{
        return locationRepository.getaddress(url)
    }
    fun getCityAddress(url: String):LiveData<Resource<CitySearch>>{
        return locationRepository.getCityaddress(url)
    }

    fun getSavedaddress(userid: String):LiveData<Resource<ParentSavedAddress>>{
        var map = HashMap<String, String>()
        // Only user_id is sent, and callers can get it from getUserId below.
        map["user_id"]=userid
        return locationRepository.getSavedAddressData(map)
    }

    fun getUserId():String{
        return locationRepository.getUserId()
    }
}
