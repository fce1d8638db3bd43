/*
 * Plain holder of a driver's coordinates, category id and driver id, all as strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class BookingDriversModel(var latitude:String,var longitude:String,var Cat_id:String,var driver_id: String)
