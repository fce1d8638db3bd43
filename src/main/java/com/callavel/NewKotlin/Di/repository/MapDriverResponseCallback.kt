/*
 * Parses the map drivers reply into a ParentBookingmodel and posts it to the repository's
 * noservicemodel. Inside the "response" object it reads the ride settings, the optional pending
 * payment, each vehicle category and the nearby drivers. It then builds one parent that holds the
 * category list, the driver list and a summary of the selected category. A missing required key or
 * a wrong JSON type throws, and the catch turns it into an error posted with the text "Exception".
 */
package com.callavel.NewKotlin.Di.repository

import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.utils.CurrencySymbolConverter
import com.presentedby.klekt.utils.Resource

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MapDriverResponseCallback internal constructor(private val task: MapDriverRequestTask) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            try{
                // A missing body fails to parse, and control goes to the catch below.
                val jsonObject = JSONObject(response.body()?.string())
                val status = jsonObject.getString("status")
                // The status is compared as a string, and getString converts a numeric 1 in the
                // JSON to "1", so that still matches.
                if (status == "1"){
                    val children = ArrayList<ChildBookingmodel>()
                    val bookingDrivers = ArrayList<BookingDriversModel>()
                    val  json = jsonObject.getJSONObject("response")
                    if (json.length() > 0){
                        val currencyCode = json.getString("currency")
                        val walletAmount = json.getString("wallet_amount")
                        val hasPoolService = json.getString("has_pool_service")
                        val selCategory = json.getString("selected_category")
                        val selOption = json.getString("selected_option")
                        val ride_mode = json.getString("gift_ride_mode")
                        // This is a var because a pending payment's own ride_id replaces this
                        // top-level one.
                        var rideId = json.getString("ride_id")
                        // These fields default to "" so the model can still be built when the
                        // optional keys or the selected category are absent.
                        var pend_pay_status:String = ""

                        var pending_amount:String = ""
                        var message:String = ""
                        var pay_type:String = ""

                        var selectedeta:String = ""
                        var category_name:String = ""
                        var etatext:String = ""
                        var category_image:String = ""
                        var travel_time:String = ""
                        var etaamount:String = ""
                        // pending_payment_status is optional, but pending_payment_info must exist
                        // or getString throws.
                        if (json.has("pending_payment_status")){
                            pend_pay_status = json.getString("pending_payment_status")
                        }
                       var pendingPaymentInfo:JSONObject? = null
                        // getString on an empty JSON array returns "[]", so that text means there
                        // is no pending payment; a non-empty array makes getJSONObject throw, and
                        // the whole reply becomes an error.
                        val pendpayment = json.getString("pending_payment_info")
                        if (pendpayment != "[]"){
                            pendingPaymentInfo = json.getJSONObject("pending_payment_info")
                        }
                        // Example: a pending_payment_info with ride_id "77" and a top-level
                        // ride_id of "12" passes rideId "77" to the model.
                        if (pendingPaymentInfo != null && pendingPaymentInfo.length() > 0){
                            pending_amount = pendingPaymentInfo.getString("amount")
                            message = pendingPaymentInfo.getString("payment_info_note")
                            rideId = pendingPaymentInfo.getString("ride_id")
                            pay_type = pendingPaymentInfo.getString("payment_type")

                        }
                        // Every ChildBookingmodel receives the converted symbol, while the parent
                        // keeps the raw currency code.
                        val cur = CurrencySymbolConverter.getCurrencySymbol(currencyCode)
                        val categoryArray = json.getJSONArray("category")

                        if (categoryArray.length() > 0){
                            val jlen = categoryArray.length()
                            // Each entry's values are read as strings; a missing key in any one
                            // entry aborts the whole parse instead of skipping that entry.
                            for (j in 0 until jlen){
                                val childJson = categoryArray.getJSONObject(j)

                                val id = childJson.getString("id")
                                val name = childJson.getString("name")
                                val eta = childJson.getString("eta")
                                val eta_time = childJson.getString("eta_time")
                                val eta_unit = childJson.getString("eta_unit")
                                val eta_amount = childJson.getString("eta_amount")
                                  // A category without a two-seat price reuses eta_amount, so an
                                  // eta_amount of "8.00" also gives an eta_amount_2seat of "8.00".
                                  val eta_amount_2seat = if(childJson.has("eta_amount_2seat")){
                                     childJson.getString("eta_amount_2seat")
                                }else{
                                     eta_amount
                                  }
                                val duration = childJson.getString("travel_time")
                                val icon_normal = childJson.getString("icon_normal")
                                val icon_active = childJson.getString("icon_active")
                                val icon_car_image = childJson.getString("icon_car_image")
                                val image = childJson.getString("category_image")
                                val is_pool_type = childJson.getString("is_pool_type")
                                val has_pool_option = childJson.getString("has_pool_option")
                                val eta_text = childJson.getString("eta_text")
                                val set_count = childJson.getString("seating_capacity")
                                val pet_status = childJson.getString("pet_status")

                                // Keep the details of the currently selected category
                                if (selCategory == id) {
                                    // If no category id equals selected_category, all six
                                    // summary fields stay "".
                                    selectedeta = childJson.getString("eta")
                                    etatext = childJson.getString("eta_text")
                                    category_name = childJson.getString("name")
                                    category_image = childJson.getString("category_image")
                                    travel_time = childJson.getString("travel_time")
                                    etaamount = childJson.getString("eta_amount")
                                }
                                // Each category becomes a child in server order, and each child
                                // also receives selCategory and the currency symbol.
                                children.add(ChildBookingmodel(id, name, eta, eta_time, eta_unit, eta_amount, eta_amount_2seat, duration,
                                        icon_normal, icon_active, icon_car_image,image, is_pool_type, has_pool_option,eta_text,set_count,pet_status,selCategory,cur,"0"))
                            }

                        }

                            // json.get throws if "drivers" is absent, which sends the reply to the
                            // catch; a present value that is not an array, such as an object,
                            // leaves the driver list empty.
                            if (json.get("drivers") is JSONArray){

                                val driverArray =   json.getJSONArray("drivers")
                                if (driverArray.length() > 0) {
                                    val len = driverArray.length()
                                    for (i in 0 until len) {
                                        val drivers = driverArray.getJSONObject(i)
                                        val lat = drivers.getString("lat")
                                        val lon = drivers.getString("lon")
                                        val catId = drivers.getString("cat_id")
                                        // driver_id is optional and becomes "" when missing; lat,
                                        // lon and cat_id are required.
                                        var driverId = ""
                                        if(drivers.has("driver_id")){
                                            driverId = drivers.getString("driver_id")
                                        }
                                        bookingDrivers.add(BookingDriversModel(lat, lon, catId,driverId))
                                    }
                                }
                            }

                        // The status passed here is always "1", because this branch only runs for
                        // that value.
                        val parent = ParentBookingmodel(status, currencyCode, walletAmount, hasPoolService, selCategory, selOption,
                                children, bookingDrivers, selectedeta, etatext, category_name,category_image,travel_time,etaamount,pend_pay_status,pending_amount,ride_mode,message,rideId,pay_type)
                        // postValue hands the model to the main thread, so observers get it
                        // whatever thread this callback runs on.
                        task.repository.noservicemodel.postValue(Resource.success(parent))


                    }
                }else if (status == "0"){
                }
            }catch (e: Exception) {
                // Only the word "Exception" reaches observers; the exception's own text is not
                // passed on.
                task.repository.noservicemodel.postValue(Resource.error("Exception",null))
            }

        } else {
            // A non-2xx reply posts an error that carries the HTTP status message.
            task.repository.noservicemodel.postValue(Resource.error(response.message(),null))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, th: Throwable) {
        // Transport failures, such as no connection, post the throwable's localized message.
        task.repository.noservicemodel.postValue(Resource.error(th.localizedMessage,null))
    }
}
