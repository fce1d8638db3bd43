/*
 * Network-executor Runnable that enqueues the logout call with the session's API header and hands
 * the reply to LogoutResponseCallback.
 */
package com.callavel.NewKotlin.Di.repository

internal class LogoutRequestTask internal constructor(internal val repository: DashboardRepository, internal val requestData:HashMap<String, String>): Runnable {
    override fun run() {
        repository.apiService.getLogoutRequest(repository.session.getApiHeader(),requestData).enqueue(
                LogoutResponseCallback(this))
    }


}
