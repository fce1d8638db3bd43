/*
 * Holds a payment option's types, amount, default flag and image, all as Strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class PaymentListWalletModel(
    var paytype: String,
    var type: String,
    var amount: String,
    var isdefault: String,
    var image: String
)
