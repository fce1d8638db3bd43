/*
 * Pairs a payment type and a default flag with a PaymentCardModel card list.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class PaymentListCardModel(
    var pay_type: String,
    var type: String,
    var isdefault: String,
    var card_list: ArrayList<PaymentCardModel>
)
