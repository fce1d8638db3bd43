/*
 * Behaves the same as KotlinConfirmBookingRequestObserverOne: each confirm-booking Resource is
 * passed unchanged to the activity's consumeConfirmBookingResponse.
 */
package com.callavel.NewKotlin.Di.view.activity

import androidx.lifecycle.Observer
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.presentedby.klekt.utils.Resource

internal class KotlinConfirmBookingRequestObserverTwo(private val activity: KotlinConfirmBookingActivity)
    : Observer<Resource<ConfirmRideRequest>> {

    override fun onChanged(resource: Resource<ConfirmRideRequest>) {
        activity.consumeConfirmBookingResponse(resource)
    }

}
