package com.callavel.pojo

import com.callavel.NewKotlin.Di.repository.db.model.TripCancelReasonArrayModel

/**
 * A reason the rider can give for cancelling a trip (id and text), as the trip page lists them.
 */
typealias CancelTripPojo = TripCancelReasonArrayModel
