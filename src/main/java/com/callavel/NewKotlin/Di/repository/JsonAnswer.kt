package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.MutableLiveData

import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.presentedby.klekt.utils.Resource

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the request from the network executor and posts what parse makes of its JSON answer. A
 * non-2xx answer, a failed call or an answer that parse cannot read posts an error, so an
 * observer is never left on loading.
 */
internal fun <T> AppExecutors.postJsonAnswer(request: Call<ResponseBody>, resultdata: MutableLiveData<Resource<T>>, parse: (JSONObject) -> Resource<T>) {
    networkIO().execute {
        request.enqueue(
                object : Callback<ResponseBody?> {
                    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                        if (response.isSuccessful) {
                            try {
                                resultdata.postValue(parse(JSONObject(response.body()?.string())))
                            } catch (e: Exception) {
                                resultdata.postValue(Resource.error("Exception", null))
                            }
                        } else {
                            resultdata.postValue(Resource.error(response.message(), null))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        resultdata.postValue(Resource.error(t.localizedMessage, null))
                    }
                })
    }
}
