/*
 * Carries a status and a message, plus an integer position alongside them.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripStopDeleteModel(var status: String, var message: String, var position: Int)
