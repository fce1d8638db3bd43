/*
 * Carries a status, a message, an integer position and a drop location whose coordinates are
 * strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPageStopLocationChangeModel
    (
    var status: String,
    var message: String,
    var position: Int,
    var drop_location: String,
    var drop_latitude: String,
    var drop_longitude: String

)
