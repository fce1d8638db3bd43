/*
 * Carries status, message, a position index and a drop location whose latitude and longitude are
 * strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPageDropLocationChangeModel(
    var status: String,
    var message: String,
    var position: Int,
    var drop_location: String,
    var drop_latitude: String,
    var drop_longitude: String
) {}
