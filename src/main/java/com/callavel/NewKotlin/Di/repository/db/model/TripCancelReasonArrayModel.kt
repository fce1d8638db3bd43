/*
 * Pairs a cancel reason's text with its id, both strings, and is Serializable.
 */
package com.callavel.NewKotlin.Di.repository.db.model

import java.io.Serializable

class TripCancelReasonArrayModel(
    var cancel_reason: String,
    var id: String
) : Serializable
