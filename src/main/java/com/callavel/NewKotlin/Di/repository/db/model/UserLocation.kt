/*
 * Being a data class, equality and copy work on its single ongoing_trips string.
 */
package com.callavel.NewKotlin.Di.repository.db.model

data class UserLocation(
    var ongoing_trips: String,
)
