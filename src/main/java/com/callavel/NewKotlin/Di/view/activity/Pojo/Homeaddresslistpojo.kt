/*
 * Serializable holder for one address with latitude and longitude kept as strings, so it can be
 * carried in an Intent or Bundle.
 */
package com.callavel.NewKotlin.Di.view.activity.Pojo

import java.io.Serializable

class Homeaddresslistpojo : Serializable
{

    // All three fields start empty and are never null, so getters return empty strings before any
    // setter is called.
    private var address: String = ""

    private var latitude: String = ""

    private var longitude: String = ""

    fun setaddress(address: String) {
        this.address = address
    }

    fun getAddress(): String {
        return address
    }

    fun setlatitude(latitude: String) {
        this.latitude = latitude
    }

    fun getlatitude(): String {
        return latitude
    }

    fun setlongitude(longitude: String) {
        this.longitude = longitude
    }

    fun getlongitude(): String {
        return longitude
    }
}
