package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.module.GooglePlaceRetrofit
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.ChildLocationsearch
import com.callavel.NewKotlin.Di.repository.db.model.ChildSavedAddress
import com.callavel.NewKotlin.Di.repository.db.model.CitySearch
import com.callavel.NewKotlin.Di.repository.db.model.ParentSavedAddress
import com.callavel.NewKotlin.Di.repository.db.model.SearchLocation
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource

import javax.inject.Inject



/**
 * Place search and place details go to the Google host through GooglePlaceRetrofit with the full
 * url the caller built; saved addresses come from the app's server. Each request method sets its
 * LiveData to loading, so it must be called on the main thread.
 */
class LocationRepository @Inject constructor(private val appExecutors: AppExecutors, internal val appDB: AppDB, private val sessionPref: SessionPref, internal val apiService: ApiService, internal val session: SessionManager) {

    internal val locationdata = MediatorLiveData<Resource<SearchLocation>>()
    internal val citydata = MediatorLiveData<Resource<CitySearch>>()
    internal val savedaddressdata = MediatorLiveData<Resource<ParentSavedAddress>>()

    fun getUserId(): String {
        return session.userID
    }

    /**
     * Places Autocomplete: each prediction gives its main text as title and its description as
     * address. Coordinates come later from getCityaddress, so they stay "".
     */
    fun getaddress(url: String): LiveData<Resource<SearchLocation>> {
        locationdata.value = Resource.loading(null)
        appExecutors.postJsonAnswer(GooglePlaceRetrofit.getGoogleInstance().getAddressList(url), locationdata) { jsonObject ->
            val status = jsonObject.getString("status")
            // ZERO_RESULTS is an empty list, not an error.
            if (status == "OK" || status == "ZERO_RESULTS") {
                val searchlist = ArrayList<ChildLocationsearch>()
                val predictions = jsonObject.getJSONArray("predictions")
                for (i in 0 until predictions.length()) {
                    val prediction = predictions.getJSONObject(i)
                    val title = prediction.getJSONObject("structured_formatting").getString("main_text")
                    val address = prediction.getString("description")
                    val placeid = prediction.getString("place_id")
                    searchlist.add(ChildLocationsearch(title, address, "", "", placeid))
                }
                Resource.success(SearchLocation(searchlist))
            } else {
                Resource.error(jsonObject.optString("error_message", status), null)
            }
        }
        return locationdata
    }

    /**
     * Place Details: the coordinates are read from result.geometry.location as text.
     */
    fun getCityaddress(url: String): LiveData<Resource<CitySearch>> {
        citydata.value = Resource.loading(null)
        appExecutors.postJsonAnswer(GooglePlaceRetrofit.getGoogleInstance().getAddressList(url), citydata) { jsonObject ->
            val status = jsonObject.getString("status")
            if (status == "OK") {
                val location = jsonObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location")
                Resource.success(CitySearch(location.getString("lat"), location.getString("lng")))
            } else {
                Resource.error(jsonObject.optString("error_message", status), null)
            }
        }
        return citydata
    }

    /**
     * favourite/location/display: status "1" lists response.locations entries; any other
     * status posts the response text as an error.
     */
    fun getSavedAddressData(requestData: HashMap<String, String>): LiveData<Resource<ParentSavedAddress>> {
        savedaddressdata.value = Resource.loading(null)
        appExecutors.postJsonAnswer(apiService.getSavedAddress(session.apiHeader, requestData), savedaddressdata) { jsonValue ->
            val status = jsonValue.getString("status")
            if (status.contentEquals("1")) {
                val addresslist = ArrayList<ChildSavedAddress>()
                val addressarray = jsonValue.getJSONObject("response").getJSONArray("locations")
                for (i in 0 until addressarray.length()) {
                    val addressobject = addressarray.getJSONObject(i)
                    val latitude = addressobject.getString("latitude")
                    val longitude = addressobject.getString("longitude")
                    val address = addressobject.getString("address")
                    val title = addressobject.getString("title")
                    addresslist.add(ChildSavedAddress(latitude, longitude, address, title))
                }
                Resource.success(ParentSavedAddress(addresslist))
            } else {
                Resource.error(jsonValue.getString("response"), null)
            }
        }
        return savedaddressdata
    }
}
