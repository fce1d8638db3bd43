/*
 * Wraps a list of ChildLocationsearch entries under location_search.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class SearchLocation(
    var location_search:List<ChildLocationsearch>
)
