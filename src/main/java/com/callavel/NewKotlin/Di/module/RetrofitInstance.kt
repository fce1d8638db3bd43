/*
 * Holds two lazily built Retrofits for the same ApiService interface that differ only in base URL:
 * one ends in v1/api/, the other in api/. Relative endpoint paths resolve against whichever base
 * the caller picks. Both share one OkHttpClient with a 90-second connect timeout.
 */
package com.callavel.NewKotlin.Di.module

import com.callavel.NewKotlin.Di.ApiService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    private var retrofit: Retrofit? = null
    private var retroRetrofit: Retrofit? = null
    /**
     * A single client serves both Retrofits, so they share its connection pool and timeout.
     */
    private val okHttpClient = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).build()
    fun getInstance(): ApiService {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/v1/api/").build()
        }
        return retrofit!!.create(ApiService::class.java)
    }

    /**
     * Same as getInstance except for the base URL, which has no v1 segment.
     */
    fun getretroInstance(): ApiService {
        if (retroRetrofit == null) {
            retroRetrofit = Retrofit.Builder()
                .client(okHttpClient).addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/api/").build()
        }
        return retroRetrofit!!.create(ApiService::class.java)
    }
}
