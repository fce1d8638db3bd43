/*
 * Plain holder of a ride request reply: status, type, timing values, ride id, messages and
 * acceptance. All are strings with no defaults, so every argument must be passed.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class ConfirmRideRequest(var status:String,
                         var type:String,
                         var response_time:String,
                         var retry_time:String,
                         var ride_id:String,
                         var ride_message:String,
                         var acceptance:String,
                         var message:String,
                         var Gift_Ride:String)
