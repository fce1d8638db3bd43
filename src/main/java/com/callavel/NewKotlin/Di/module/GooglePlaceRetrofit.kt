/*
 * Lazily builds one Retrofit for the Google Maps host and hands out ApiService proxies from it. It
 * uses its own OkHttpClient with a 90-second connect timeout.
 */
package com.callavel.NewKotlin.Di.module

import com.callavel.NewKotlin.Di.ApiService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GooglePlaceRetrofit {

    private var retrofit: Retrofit? = null
    private var retrofitGoogle: Retrofit? = null
    private val okHttpClient = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).build()

    fun getGoogleInstance(): ApiService {
        // The Retrofit is built on the first call and reused on every later call.
        if (retrofitGoogle == null) {
            retrofitGoogle = Retrofit.Builder()
                .client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://maps.googleapis.com/").build()
        }
        // create makes a new proxy on each call; only the Retrofit and its client are shared.
        return retrofitGoogle!!.create(ApiService::class.java)
    }
}
