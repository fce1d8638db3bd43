/*
 * Reaches the activity through the click listener's activity field and hands each logout Resource
 * to consumeLogoutResponse.
 */
package com.callavel.NewKotlin.Di.view.activity

import androidx.lifecycle.Observer
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.presentedby.klekt.utils.Resource

internal class KotlinQwikyDashboardLogoutObserver(private val listener: KotlinQwikyDashboardLogoutClickListener)
    : Observer<Resource<Dashboardmodel>> {

    override fun onChanged(resource: Resource<Dashboardmodel>) {
        listener.activity.consumeLogoutResponse(resource)
    }

}
