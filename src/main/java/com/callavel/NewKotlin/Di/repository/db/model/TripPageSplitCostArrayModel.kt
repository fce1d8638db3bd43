/*
 * Holds one split-cost entry; both status fields are plain, unparsed strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class TripPageSplitCostArrayModel(var id: String, var name: String,var image: String, var status: String, var split_cost_status: String)
