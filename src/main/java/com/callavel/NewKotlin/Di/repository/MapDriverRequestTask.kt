/*
 * Network-executor Runnable that enqueues the map drivers call with the session's API header and
 * hands the reply to MapDriverResponseCallback.
 */
package com.callavel.NewKotlin.Di.repository

internal class MapDriverRequestTask internal constructor(internal val repository: DashboardRepository, internal val requestData:HashMap<String, String>): Runnable {
    override fun run() {
        repository.apiService.getMapDrivers(repository.session.getApiHeader(),requestData).enqueue(
                MapDriverResponseCallback(this))
    }


}
