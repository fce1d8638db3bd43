/*
 * Declares the app's HTTP calls for Retrofit, which generates the implementation at runtime. Every
 * method returns an unexecuted Call<ResponseBody>, so the caller decides whether to execute or
 * enqueue it and parses the raw body itself. The POST methods are form-encoded: each HashMap entry
 * becomes one form field. All POST methods except getsplashdata also send every entry of their
 * header map as a request header. The two GET methods take their whole URL on each call instead of
 * a fixed path.
 */
package com.callavel.NewKotlin.Di

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The POST paths have no leading slash, so Retrofit appends them to the path of the base URL: with
 * a base URL ending in /v1/, booking/make resolves to /v1/booking/make. getDriverDetails and
 * getMapDrivers post to the same map/drivers path with the same parameter shapes, so given the
 * same maps they send identical requests. Retrofit rejects a null key or value in a field map or
 * header map with IllegalArgumentException.
 */
interface ApiService {

    //getAddresslist
    @GET
    fun getAddressList(@Url url: String): Call<ResponseBody>



    //getsplashdata
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("get-app-info")
    fun getsplashdata(

        @FieldMap getsplashdata: HashMap<String, String>

    ): Call<ResponseBody>


    //getDriverDetails
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("map/drivers")
    fun getDriverDetails(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap map: HashMap<String, String>
    ): Call<ResponseBody>

    //getMapDrivers
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("map/drivers")
    fun getMapDrivers(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap getMapDrivers: HashMap<String, String>
    ): Call<ResponseBody>


    /**
     * Like getAddressList, this sends no headers or form fields, so any query parameters must
     * already be in the string. An absolute URL replaces the base URL entirely; a relative one is
     * resolved against it.
     */
    @GET
    fun getRouteList(
        @Url url: String
    ): Call<ResponseBody>


    //getLocationUpdate
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("user/location/update")
    fun getLocationUpdate(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap getLocationUpdate: HashMap<String, String>
    ): Call<ResponseBody>

    //favourite/location/display
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("favourite/location/display")
    fun getSavedAddress(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    //payment/list
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("payment/list")
    fun getPaymentlist(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    //payment/default
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("payment/default")
    fun MakPaymentDefault(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    //payment/wallet
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("payment/wallet")
    fun MakeWalletRecharge(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>

    //booking/make
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("booking/make")
    fun getBookinRequest(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>


    //user/logout
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("user/logout")
    fun getLogoutRequest(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap getLogoutRequest: HashMap<String, String>
    ): Call<ResponseBody>



    //getdriverlocation
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/ride/track")
    fun getdriverlocation(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>



    //tripcancelreason
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("booking/cancel/reason")
    fun getTripcancelreason(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>

    //getUserTripdata
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("booking/track/user")
    fun getUserTripdata(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>

    //getTripPageStopDelete
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("location/stops/delete")
    fun getTripPageStopDelete(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap requestDelete: HashMap<String, String>
    ): Call<ResponseBody>


    //getTripPageStopLocationUpdate
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("location/stops/update")
    fun getTripPageStopLocationUpdate(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>

    //getTripPageDropLocationChange
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("location/drop/change")
    fun getTripPageDropLocationChange(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap request: HashMap<String, String>
    ): Call<ResponseBody>


    //getSplitCostRejectRequest
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("splitcost/reject")
    fun getSplitCostRejectRequest(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap rejectdata: HashMap<String, String>
    ): Call<ResponseBody>


    //getSplitCostAcceptRequest
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("splitcost/accept")
    fun getSplitCostAcceptRequest(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap rejectdata: HashMap<String, String>
    ): Call<ResponseBody>


    //getSplitCostDelete
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("splitcost/delete")
    fun getSplitCostDelete(
        @HeaderMap headers: HashMap<String, String>,
        @FieldMap rejectdata: HashMap<String, String>
    ): Call<ResponseBody>


}
