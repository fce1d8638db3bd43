/*
 * Holds one location entry as eight mutable strings, with no logic of its own.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPageLocationArrayModel(
    var type: String,
    var location: String,
    var text: String,
    var time: String,
    var status: String,
    var latitude: String,
    var longitude: String,
    var stop_code: String
)
