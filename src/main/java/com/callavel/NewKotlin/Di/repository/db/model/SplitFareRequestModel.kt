/*
 * Holds a status and message pair as mutable, non-null strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class SplitFareRequestModel(
    var status: String,
    var message: String
)
