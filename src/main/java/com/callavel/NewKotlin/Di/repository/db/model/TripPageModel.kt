/*
 * Groups one ride id with its general, stop, location, passenger and split-cost lists; only the
 * location and split-cost lists are mutable ArrayLists.
 */
package com.callavel.NewKotlin.Di.repository.db.model

import java.util.ArrayList

class TripPageModel(var Ride_id:String, var general_array_list: List<TripPageGeneralArrayModel>, var stopsarraylist: List<TripPageStopArrayModel?>, var locationarraylist: ArrayList<TripPageLocationArrayModel?>, var passengerarraylist: List<TripPagePassengerDetailArrayModel?>,var splitcostarraylist :ArrayList<TripPageSplitCostArrayModel?>)
