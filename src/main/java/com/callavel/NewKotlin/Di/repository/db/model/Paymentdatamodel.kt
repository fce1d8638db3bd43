/*
 * Flattens the payment code, wallet amount, default flag and card number, id and expiry into one
 * record of Strings only.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class Paymentdatamodel(

    var pay_code:String,
    var type:String,
    var wallet_amount:String,
    var is_default:String,
    var image:String,
    var name:String,
    var card_number:String,
    var card_type:String,
    var card_id:String,
    var exp_month:String,
    var exp_year:String
)
