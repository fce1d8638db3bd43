package com.callavel.NewKotlin.Di.repository.db.model

/**
 * Holds TripCancelReasonArrayModel items; the list is mutable and non-null.
 */
class TripCancelReasonModel(
    var status: String,
    var message: String,
    var reasonlist: ArrayList<TripCancelReasonArrayModel>
) {
}
