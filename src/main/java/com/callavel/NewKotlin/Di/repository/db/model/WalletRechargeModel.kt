/*
 * Carries a status, a message and a wallet amount, with the amount kept as a string.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class WalletRechargeModel(var status: String, var message: String, var wallet_amount: String)
