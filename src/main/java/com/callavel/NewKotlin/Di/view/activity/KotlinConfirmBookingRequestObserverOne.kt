/*
 * Forwards each confirm-booking Resource emitted by the LiveData it observes straight to the
 * activity's consumeConfirmBookingResponse, which does all the handling.
 */
package com.callavel.NewKotlin.Di.view.activity

import androidx.lifecycle.Observer
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.presentedby.klekt.utils.Resource

internal class KotlinConfirmBookingRequestObserverOne(private val activity: KotlinConfirmBookingActivity)
    : Observer<Resource<ConfirmRideRequest>> {

    override fun onChanged(resource: Resource<ConfirmRideRequest>) {
        activity.consumeConfirmBookingResponse(resource)
    }

}
