/*
 * Bundles a status, a message and a position; as a non-data class, instances compare by reference.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class SplitCostDeleteModel (var status: String,var message: String,var position: Int)
