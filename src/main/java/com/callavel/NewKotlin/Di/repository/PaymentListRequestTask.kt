/*
 * Network-executor Runnable that enqueues the payment list call through RetrofitInstance, not the
 * repository's apiService, and carries userId for PaymentListResponseCallback.
 */
package com.callavel.NewKotlin.Di.repository

import com.callavel.NewKotlin.Di.module.RetrofitInstance

internal class PaymentListRequestTask internal constructor(internal val repository: DashboardRepository, internal val requestData:HashMap<String, String>,internal val userId: String): Runnable {
    override fun run() {
        RetrofitInstance.getretroInstance().getPaymentlist(repository.session.getApiHeader(),requestData).enqueue(
                PaymentListResponseCallback(this))
    }
}
