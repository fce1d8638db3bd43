/*
 * Polls the backend every five seconds for the driver's position on one ride and rebroadcasts
 * usable coordinates to receivers inside this app. onStartCommand stores the ride id and schedules
 * a Handler runnable. Each run sends one asynchronous Retrofit request and then re-posts itself.
 * The callback parses the JSON reply and sends a broadcast. Requests are not awaited, so a slow
 * reply can overlap the next poll.
 */
package com.callavel.NewKotlin.Di.repository.Services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.callavel.NewKotlin.Di.module.RetrofitInstance
import com.callavel.utils.SessionManager
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class updatelocation : Service() {

    private lateinit var mRunnable: Runnable
    private lateinit var mHandler: Handler
    /**
     * Holds only the latest request; each poll overwrites it, and earlier calls keep running.
     */
    private var apiCall: Call<ResponseBody>? = null
    /**
     * Starts at 0 and is only decremented on failure, so every failed request drives it below zero
     * and logs.
     */
    private var mRetryCount: Int = 0
    private lateinit var mSessionManager: SessionManager
    private var mRideId: String = ""
    /**
     * Empty until an intent carries "rideid"; a restart intent without the extra keeps the
     * previous value.
     */
    private var rideid: String = ""

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mSessionManager = SessionManager(applicationContext!!)

        // Under START_STICKY the system may restart the service with a null intent, which skips
        // this branch.
        if (intent != null && intent.hasExtra("rideid")){
            rideid = intent.getStringExtra("rideid")!!
        }


        // The no-argument Handler binds to the calling thread's looper, so polls and re-posts run
        // on the main thread.
        mHandler = Handler()

        // Polls the driver location every 5 seconds
        mRunnable = Runnable { pollDriverLocation() }
        // The first poll runs 5 seconds after start. pollDriverLocation then re-posts the same
        // runnable, so polling continues until onDestroy removes it.
        mHandler.postDelayed(mRunnable,5000)
        return START_STICKY;
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mRunnable)
    }


    /**
     * The request is only enqueued, so the next poll is scheduled without waiting for a reply.
     */
    private fun pollDriverLocation() {
        requestDriverLocation()
        mHandler.postDelayed(mRunnable, 5000);
    }
    private fun requestDriverLocation() {
        val userDetails = mSessionManager.userDetails
        val locationParams = HashMap<String, String>()
        locationParams.put("ride_id", rideid)
        // A missing "userid" becomes the text "null" through string concatenation.
        locationParams.put("user_id", "" + userDetails["userid"])

        Log.e("submitCancelParams", locationParams.toString())

        apiCall = RetrofitInstance.getInstance().getdriverlocation(
            mSessionManager.apiHeader,
            locationParams
        )

        if (apiCall != null) {
            apiCall!!.enqueue(object : Callback<ResponseBody> {

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        // Unsuccessful or empty replies are dropped silently, and the next poll
                        // simply asks again.
                        if (!response.isSuccessful || response.body() == null) {
                            return
                        }

                        val responseText = response.body()!!.string()
                        Log.e("submitCancelResponse", responseText)
                        val jsonObject = JSONObject(responseText)

                        // A missing key makes getString throw JSONException, which the catch below
                        // swallows.
                        if (jsonObject.getString("status") == "1") {
                            // A lat of "0.0" or "" counts as no fix, so no broadcast is sent;
                            // "12.9" passes.
                            if (jsonObject.getString("lat") != null && !jsonObject.getString("lat").equals("0.0") && !jsonObject.getString("lat").equals("")) {

                                val localIntent = Intent()
                                localIntent.action = "com.package.ACTION_CLASS_TrackYourRide_REFRESH_UpdateDriver"
                                // setPackage limits delivery to receivers in this app.
                                localIntent.setPackage(packageName)
                                localIntent.putExtra("latitude", jsonObject.getString("lat"))
                                localIntent.putExtra("longitude", jsonObject.getString("lon"))
                                localIntent.putExtra("bearing", "0")
                                localIntent.putExtra("ride_id", rideid)

                                sendBroadcast(localIntent)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mRetryCount--

                    if (mRetryCount < 0) {
                        Log.e("submitCancelError", "")
                    }
                }
            })
        }
    }
}
