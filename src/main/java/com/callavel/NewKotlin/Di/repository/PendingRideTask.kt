/*
 * Runs on the main thread to attach the Room splash query to splashData through a
 * PendingRideObserver.
 */
package com.callavel.NewKotlin.Di.repository

internal class PendingRideTask internal constructor(internal val repository: DashboardRepository) : Runnable {

    override fun run() {

        repository.splashData.addSource(repository.appDB.splashDao().getSplash(),PendingRideObserver(this))

    }
}
