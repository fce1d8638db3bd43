/*
 * Holds one stop; latitude and longitude stay strings, so callers must parse them.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPageStopArrayModel(var location: String, var latitude: String, var longitude: String, var stop_code: String, var stop_status: String)
