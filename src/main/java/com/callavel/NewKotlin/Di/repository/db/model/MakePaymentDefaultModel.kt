/*
 * Holds a mutable status string and message string, with no behavior.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class MakePaymentDefaultModel(var status: String, var message: String){

}
