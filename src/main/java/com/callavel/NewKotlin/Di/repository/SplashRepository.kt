/*
 * Loads the app's startup configuration and the user's trip and wallet state from the server, and
 * publishes each result as a Resource through one of two MediatorLiveData fields. getSplashData
 * and getLocationUpdate first assign loading to their field directly, which LiveData allows only
 * on the main thread. They then hand off to the networkIO executor, which enqueues a Retrofit
 * call. Each callback parses the JSON body, writes derived values into SessionManager and
 * SessionPref on the diskIO executor, and posts success or error to the same field. The splash
 * result is also inserted into AppDB, and because both fields are reused, each new request resets
 * its field to loading for every observer.
 */
package com.callavel.NewKotlin.Di.repository

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.repository.db.model.UserLocation
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.pojo.EmergencyPojo
import com.callavel.utils.CurrencySymbolConverter
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.HashMap
import javax.inject.Inject

class SplashRepository @Inject
constructor(
    val appExecutors: AppExecutors,
    private val appDB: AppDB,
    val sessionPref: SessionPref,
    val apiService: ApiService,
    val session: SessionManager
) {
    // One stream for every splash request: getSplashData returns this same object each time
    // instead of creating a new one.
    val splashData = MediatorLiveData<Resource<Splash>>()
    // Same pattern for location updates, except that a non-"1" status, a non-successful HTTP reply
    // or a parse exception posts nothing, so observers keep the loading value.
    val userlocationdata = MediatorLiveData<Resource<UserLocation>>()

    // Returns whatever token SessionPref has stored, which may be null.
    fun getFCMID(): String? {
        return sessionPref.getFirebaseDeviceToken()
    }

    // Loading is set before the request starts, so an observer attaching to the returned LiveData
    // sees loading first; the outcome arrives later through postValue from the network callback.
    fun getSplashData(requestData: HashMap<String, String>): LiveData<Resource<Splash>> {
        splashData.value = Resource.loading(null)
        fetchSplashData(requestData)
        return splashData
    }
    // Mirrors getSplashData for the location endpoint and returns the shared userlocationdata
    // stream.
    fun getLocationUpdate(requestData: HashMap<String, String>): LiveData<Resource<UserLocation>> {
        userlocationdata.value = Resource.loading(null)
        UserLocationUpdate(requestData)
        return userlocationdata
    }

    private fun fetchSplashData(requestData: HashMap<String, String>) {
        splashDataFromServer(requestData)
    }

    // enqueue is asynchronous, so the networkIO runnable returns at once; the callbacks then use
    // postValue, which is valid from any thread.
    private fun splashDataFromServer(requestData: HashMap<String, String>) {
        appExecutors.networkIO().execute(Runnable {
            apiService.getsplashdata(requestData).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    // Errors are reported in three ways: an HTTP failure posts response.message(),
                    // a status other than "1" posts the server's "response" text, and any parsing
                    // exception posts the fixed text "Exception Error".
                    if (response.isSuccessful) {
                        try {
                            val emergencyPojos = ArrayList<EmergencyPojo>()
                            val jsonObject = JSONObject(response.body()?.string())
                            // contentEquals needs an exact match, so "1" passes while "01" or
                            // "true" fall to the else branch.
                            if (jsonObject.getString("status").contentEquals("1")) {
                                val jsonObject_resp = jsonObject.getJSONObject("response")
                                // Every key read here with getString is required: if one is
                                // missing, a JSONException is thrown and the whole response
                                // becomes an error; optional keys further down are guarded with
                                // has().
                                val jsonInfo_resp = jsonObject_resp.getJSONObject("info")
                                val site_contact_mail = jsonInfo_resp.getString("site_contact_mail")
                                val site_contact_address = jsonInfo_resp.getString("site_contact_address")
                                val customer_service_number = jsonInfo_resp.getString("customer_service_number")
                                val server_mode = jsonInfo_resp.getString("server_mode")
                                val site_mode = jsonInfo_resp.getString("site_mode")
                                val site_mode_string = jsonInfo_resp.getString("site_mode_string")
                                val site_url = jsonInfo_resp.getString("site_url")
                                val xmpp_host_url = jsonInfo_resp.getString("xmpp_host_url")
                                val xmpp_host_name = jsonInfo_resp.getString("xmpp_host_name")
                                val facebook_id = jsonInfo_resp.getString("facebook_id")
                                val google_plus_app_id = jsonInfo_resp.getString("google_plus_app_id")
                                val app_identity_name = jsonInfo_resp.getString("app_identity_name")
                                val about_content = jsonInfo_resp.getString("about_content")
                                val phone_masking_status = jsonInfo_resp.getString("phone_masking_status")
                                val user_name = jsonInfo_resp.getString("user_name")
                                val user_image = jsonInfo_resp.getString("user_image")
                                val lang_code = jsonInfo_resp.getString("lang_code")
                                val selected_Category = jsonInfo_resp.getString("selected_Category")
                                val pooling = jsonInfo_resp.getString("pooling")
                                var s3BucketName = jsonInfo_resp.getString("app_name")
                                var s3Accesskey = jsonInfo_resp.getString("version_identifier")
                                var s3Secretkey = jsonInfo_resp.getString("global_function_name")
                                // Inner try: any failure from here on posts the same error text,
                                // but writes to session made before the failure stay in place.
                                try {
                                    var gift_ride_status = ""
                                    // Written before any parsing below, so the reset happens even
                                    // when a later step throws.
                                    session.setGiftRideStatus("false")
                                    // S3 details arrive Base64-encoded
                                    var data = Base64.decode(s3BucketName, Base64.DEFAULT)
                                    s3BucketName = String(data, Charsets.UTF_8)
                                    data = Base64.decode(s3Accesskey, Base64.DEFAULT)
                                    s3Accesskey = String(data, Charsets.UTF_8)
                                    data = Base64.decode(s3Secretkey, Base64.DEFAULT)
                                    s3Secretkey = String(data, Charsets.UTF_8)

                                    // The decoded text, not the Base64 form, is what goes to
                                    // session here and into Splash and SessionPref below.
                                    session.setS3Info(s3BucketName, s3Accesskey, s3Secretkey)
                                    // Required key read after setS3Info, so if it is missing the
                                    // S3 values are already stored when the error is posted.
                                    val splash_img = jsonInfo_resp.getString("splash_img")

                                    if (jsonInfo_resp.has("gift_ride_status")) {
                                        gift_ride_status = jsonInfo_resp.getString("gift_ride_status")
                                    }

                                    // An empty list is detected by comparing its text with "[]";
                                    // any other value must be a JSON object, or getJSONObject
                                    // throws and the response becomes an error.
                                    if (jsonInfo_resp.has("split_details") && !jsonInfo_resp.getString("split_details").equals(
                                            "[]"
                                        )
                                    ) {
                                        val jsonObject_split_details = jsonInfo_resp.getJSONObject("split_details")
                                        val ride_id = jsonObject_split_details.getString("ride_id")
                                        val split_message = jsonObject_split_details.getString("split_message")
                                        val split_fee_msg = jsonObject_split_details.getString("split_fee_msg")

                                        session.splitsavedride(ride_id, split_message, split_fee_msg)
                                    }


                                    // Same empty-list check as split_details, applied to the gift
                                    // ride object.
                                    if (jsonInfo_resp.has("gift_ride_details") && !jsonInfo_resp.getString(
                                            "gift_ride_details"
                                        )
                                            .equals("[]")
                                    ) {

                                        val jsonObject_gift_details = jsonInfo_resp.getJSONObject("gift_ride_details")
                                        val ride_id = jsonObject_gift_details.getString("ride_id")
                                        val sender_img = jsonObject_gift_details.getString("sender_img")
                                        val sender_name = jsonObject_gift_details.getString("sender_name")
                                        val message = jsonObject_gift_details.getString("gift_message")

                                        session.giftsaverideid(ride_id, message, sender_img, sender_name)
                                    }

                                    // Only the exact value "on" stores mode "1"; any other value
                                    // leaves the previously stored mode untouched, since nothing
                                    // resets it here.
                                    if (jsonInfo_resp.has("gift_ride_mode") && jsonInfo_resp.getString("gift_ride_mode")
                                            .equals("on")
                                    ) {
                                        session.setGiftRideMode("1")
                                    }

                                    // Falls back to an empty string when the key is absent, and
                                    // that value is passed into Splash.
                                    var ongoingRideId = ""
                                    if (jsonInfo_resp.has("ongoing_ride_id")) {
                                        ongoingRideId = jsonInfo_resp.getString("ongoing_ride_id")
                                    }

                                    var place_search_api = ""
                                    if (jsonInfo_resp.has("android_user_places_api")) {
                                        place_search_api = jsonInfo_resp.getString("android_user_places_api")
                                    }

                                    // get throws when the key is missing, so emergency_numbers is
                                    // required; a value that is not an array is accepted and
                                    // leaves the list empty.
                                    if (jsonInfo_resp.get("emergency_numbers") is JSONArray) {
                                        val emergencyArray = jsonInfo_resp.getJSONArray("emergency_numbers")
                                        if (emergencyArray.length() > 0) {
                                            val len = emergencyArray.length()
                                            for (i in 0 until len) {
                                                val emergencyObject = emergencyArray.getJSONObject(i)
                                                val emergencyPojo = EmergencyPojo()
                                                emergencyPojo.title = emergencyObject.getString("title")
                                                emergencyPojo.number = emergencyObject.getString("number")
                                                emergencyPojos.add(emergencyPojo)
                                            }
                                        }
                                    }

                                    // Stored even when the key was absent, replacing any earlier
                                    // value with the empty string.
                                    session.set_place_search_api(place_search_api)

                                    // Arguments are positional, so their order must match the
                                    // Splash constructor exactly.
                                    val splash = Splash(
                                        site_contact_mail,
                                        site_contact_address,
                                        customer_service_number,
                                        server_mode,
                                        site_mode,
                                        site_mode_string,
                                        site_url,
                                        xmpp_host_url,
                                        xmpp_host_name,
                                        facebook_id,
                                        google_plus_app_id,
                                        app_identity_name,
                                        about_content,
                                        phone_masking_status,
                                        user_name,
                                        user_image,
                                        lang_code,
                                        selected_Category,
                                        pooling,
                                        s3BucketName,
                                        s3Accesskey,
                                        s3Secretkey,
                                        splash_img,
                                        ongoingRideId
                                    )


                                    val gift_ride_status_final = gift_ride_status
                                    // These writes run asynchronously and are not ordered against
                                    // the postValue below, so success may reach observers before
                                    // SessionPref and the emergency contacts are stored.
                                    appExecutors.diskIO().execute(Runnable {
                                        sessionPref.Appinfosession(
                                            site_contact_mail,
                                            site_contact_address,
                                            customer_service_number,
                                            server_mode,
                                            site_mode,
                                            site_mode_string,
                                            site_url,
                                            xmpp_host_url,
                                            xmpp_host_name,
                                            facebook_id,
                                            google_plus_app_id,
                                            app_identity_name,
                                            about_content,
                                            phone_masking_status,
                                            user_name,
                                            user_image,
                                            lang_code,
                                            selected_Category,
                                            pooling,
                                            s3BucketName,
                                            s3Accesskey,
                                            s3Secretkey
                                        )
                                        session.setGifteEnableDisableStatus(gift_ride_status_final)
                                        session.putEmergencyContactDetails(emergencyPojos)
                                    })


                                    // The success is posted before the database insert is queued;
                                    // both reach the observer and the database independently.
                                    splashData.postValue(Resource.success(splash))
                                    saveToSplashDB(splash)
                                } catch (e: Exception) {
                                    splashData.postValue(Resource.error("Exception Error", null))
                                }
                            } else {
                                // optString returns an empty string when "response" is absent, so
                                // the error message may be blank.
                                splashData.postValue(Resource.error(jsonObject.optString("response"), null))
                            }
                        } catch (e: Exception) {
                            splashData.postValue(Resource.error("Exception Error", null))
                        }
                    } else {
                        splashData.postValue(Resource.error(response.message(), null))
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    // localizedMessage can be null, in which case the error resource carries no
                    // message.
                    splashData.postValue(Resource.error(t.localizedMessage, null))
                }
            })
        })
    }

    // The insert is queued on diskIO, so callers never block on the database.
    fun saveToSplashDB(splash: Splash) {
        appExecutors.diskIO().execute(Runnable { appDB.splashDao().insertSplash(splash) })
    }

    // Sends session.apiHeader with the request map; a successful reply updates the wallet and trip
    // preferences and posts the ongoing_trips value.
    private fun UserLocationUpdate(requestData: HashMap<String, String>) {
        appExecutors.networkIO().execute {
            apiService.getLocationUpdate(session!!.apiHeader, requestData).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        try {
                            val jsonResponse = JSONObject(response.body()?.string())
                            val status = jsonResponse.getString("status")
                            // Status "1" is the only branch that posts anything on a successful
                            // HTTP reply.
                            if (status.contentEquals("1")) {
                                val ongoingtrips = jsonResponse.getString("ongoing_trips")
                                val currency = jsonResponse.getString("currency")
                                val walletamount = jsonResponse.getString("wallet_amount")
                                // The symbol is prefixed to the raw amount text; for example, if
                                // getCurrencySymbol returns "$" and the amount is "12.50",
                                // "$12.50" is stored.
                                val symbol = CurrencySymbolConverter.getCurrencySymbol(currency)
                                appExecutors.diskIO().execute(Runnable {
                                    sessionPref.Tripdetail_Walletdetails(currency, walletamount, ongoingtrips)
                                    session.createWalletAmount(symbol + walletamount)
                                })
                                // UserLocation carries only the ongoing_trips text; the currency
                                // and wallet values go to preferences alone.
                                userlocationdata.postValue(Resource.success(UserLocation(ongoingtrips)))
                            }
                        } catch (e: Exception) {
                            // The exception is only logged, so the LiveData keeps the loading
                            // value set by getLocationUpdate.
                            Timber.d("LocationAPIException--$e")
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    userlocationdata.postValue(Resource.error(t.localizedMessage, null))
                }
            })
        }
    }

}
