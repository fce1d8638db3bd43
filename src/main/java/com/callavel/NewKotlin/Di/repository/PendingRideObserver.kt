/*
 * Forwards each Splash row from the database query into splashData as a success; null emissions
 * are ignored, so the previous value stays in place.
 */
package com.callavel.NewKotlin.Di.repository

import androidx.lifecycle.Observer

import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.presentedby.klekt.utils.Resource

internal class PendingRideObserver internal constructor(private val task: PendingRideTask) : Observer<Splash>{
    override fun onChanged(t: Splash?) {
        if (t != null){
            task.repository.splashData.postValue(Resource.success(t))
        }
    }

}
