package com.callavel.NewKotlin.Di.repository.db.model

import com.callavel.pojo.CancelTripPojo

/**
 * Holds CancelTripPojo items, not TripCancelReasonArrayModel; the list is mutable and non-null.
 */
class TripCancelReasonModel(
    var status: String,
    var message: String,
    var reasonlist: ArrayList<CancelTripPojo>
) {
}
