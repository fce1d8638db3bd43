/*
 * Holds the currency symbol, the wallet amount and a NewPaymentTypeModel list for one user_id.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class PaymentListModel(
    var user_id: String,
    var status: String,
    var Currency_Symbol: String,
    var wallet_amount: String,
    var payment_list: List<NewPaymentTypeModel>
)
