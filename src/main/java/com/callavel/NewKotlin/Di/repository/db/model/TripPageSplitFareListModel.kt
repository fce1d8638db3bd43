/*
 * Pairs a mutable split-cost list, which allows null entries, with a trip text.
 */
package com.callavel.NewKotlin.Di.repository.db.model

import java.util.ArrayList

class TripPageSplitFareListModel(var splitcostarraylist :ArrayList<TripPageSplitCostArrayModel?>,var trip_text :String)
