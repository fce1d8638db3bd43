/*
 * Describes one payment option as eleven strings that Gson fills from JSON keys of the same names;
 * as a data class it gets equals, hashCode, toString and copy over all eleven.
 */
package com.callavel.NewKotlin.Di.repository.db.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so renaming a property keeps the JSON mapping;
 * values such as is_default, exp_month and exp_year stay text and need parsing before use.
 */
data class NewPaymentTypeModel(@SerializedName("payment_title")
                                var payment_title: String,
                               @SerializedName("type")
                                var type: String,
                               @SerializedName("pay_code")
                               var pay_code: String,
                               @SerializedName("card_id")
                               var card_id: String,
                               @SerializedName("card_number")
                               var card_number: String,
                               @SerializedName("card_type")
                               var card_type: String,
                               @SerializedName("name")
                               var name: String,
                               @SerializedName("exp_month")
                               var exp_month: String,
                               @SerializedName("exp_year")
                               var exp_year: String,
                               @SerializedName("is_default")
                               var is_default: String,
                               @SerializedName("image")
                               var image: String
)
{

}
