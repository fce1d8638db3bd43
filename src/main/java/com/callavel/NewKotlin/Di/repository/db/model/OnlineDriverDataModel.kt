/*
 * Groups one payload of strings with two lists, categories as ChildBookingmodel and drivers as
 * BookingDriversModel, into a plain holder with no logic.
 */
package com.callavel.NewKotlin.Di.repository.db.model

/**
 * Amounts, times and the pool flag are all Strings, so callers parse them before any arithmetic;
 * as a plain class it compares by reference.
 */
class OnlineDriverDataModel (var currency: String,
                             var wallet_amount: String,
                             var has_pool_service: String,
                             var selected_category: String,
                             var selected_option: String,
                            var categorylist: List<ChildBookingmodel>,
                             var driverlist: List<BookingDriversModel>,
                             var eta_driver_time: String,
                             var eta_text: String,
                             var category_name: String,
                             var car_image: String,
                             var travel_time: String,
                             var estimate_amount: String

                             ){

}
