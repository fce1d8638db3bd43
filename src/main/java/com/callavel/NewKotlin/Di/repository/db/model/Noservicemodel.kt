/*
 * Pairs a mutable status string with a response string, with no behavior.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class Noservicemodel  (var status: String, var response: String){

}
