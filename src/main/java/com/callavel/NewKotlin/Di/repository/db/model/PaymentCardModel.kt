/*
 * Describes one payment card, and every field is a String, including expiry month and year.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class PaymentCardModel(
    var name: String,
    var card_number: String,
    var card_type: String,
    var card_id: String,
    var exp_month: String,
    var exp_year: String,
    var is_default_card: String,
    var image: String
)
