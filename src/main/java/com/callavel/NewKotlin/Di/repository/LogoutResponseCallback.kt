/*
 * Turns the logout reply into a Dashboardmodel that is posted to the repository's dashboarddata.
 */
package com.callavel.NewKotlin.Di.repository

import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.presentedby.klekt.utils.Resource

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

internal class LogoutResponseCallback internal constructor(private val task: LogoutRequestTask) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            try {
                val json = JSONObject(response.body()?.string())
                val status = json.getString("status")
                // Only a status of exactly "1" counts as success; any other string, such as "0",
                // posts "failure" wrapped in a success Resource.
                if (status.contentEquals("1")) {
                    task.repository.dashboarddata.postValue(Resource.success(Dashboardmodel("success")))
                } else {
                    task.repository.dashboarddata.postValue(Resource.success(Dashboardmodel("failure")))
                }
            } catch (e: Exception) {
                // A body that is not JSON or lacks "status" lands here and is reported the same
                // way as a status other than "1".
                Timber.d("LocationAPIException--$e")
                task.repository.dashboarddata.postValue(Resource.success(Dashboardmodel("failure")))
            }

        }
    }

    override fun onFailure(call: Call<ResponseBody>, th: Throwable) {
        // Network-level failures post an error Resource with the throwable's message, unlike a bad
        // status.
        task.repository.dashboarddata.postValue(Resource.error(th.localizedMessage,null))
    }
}
