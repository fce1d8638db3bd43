/*
 * Holds a passenger's name, image and passenger count, all as strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPagePassengerDetailArrayModel(var name: String,var image: String,var passenger_count: String)
