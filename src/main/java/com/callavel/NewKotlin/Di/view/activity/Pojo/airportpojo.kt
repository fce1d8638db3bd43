package com.callavel.NewKotlin.Di.view.activity.Pojo

/**
 * Airport areas as the session keeps them (JSON read with Gson): each area is a polygon of
 * coordinates given as text.
 */
class airportpojo {
    var response: List<Airport?>? = null

    class Airport {
        var coordinates: List<Coordinate?> = ArrayList()
    }

    class Coordinate {
        var lat: String = ""
        var lon: String = ""
    }
}
