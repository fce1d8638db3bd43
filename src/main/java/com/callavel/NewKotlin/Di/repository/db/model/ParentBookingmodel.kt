/*
 * Groups booking values into one mutable object: status and money fields, the selected category
 * and option, a ChildBookingmodel list, a BookingDriversModel list, and ETA, cancellation and ride
 * fields.
 */
package com.callavel.NewKotlin.Di.repository.db.model

/**
 * All scalar fields are Strings, including amounts and flags.
 */
class ParentBookingmodel(
    var status: String,
    var currency: String,
    var wallet_amount: String,
    var has_pool_service: String,
    var selected_category: String,
    var selected_option: String,
    var categorylist: ArrayList<ChildBookingmodel>,
    var driverlist: List<BookingDriversModel>,
    var eta_driver_time: String,
    var eta_text: String,
    var category_name: String,
    var car_image: String,
    var travel_time: String,
    var estimate_amount: String,
    var is_cancel_fee: String,
    var cancel_amount: String,
    var gift_ride_mode: String,
    var cancel_txt: String,
    var ride_id: String,
    var payment_type: String
)
