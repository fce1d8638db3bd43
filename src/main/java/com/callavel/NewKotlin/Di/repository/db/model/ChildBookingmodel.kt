/*
 * Plain holder for one ride category option, carrying ETA, fare, icon, seating and pool values,
 * all kept as strings. It is not a data class, so two instances compare by reference.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class ChildBookingmodel(var id:String,var name:String,var  eta:String,var eta_time:String,var eta_unit:String,var eta_amount:String,var eta_amount_2seat:String,var travel_time:String,var icon_normal:String,var icon_active:String,var icon_car_image:String,var category_image:String,var is_pool_type:String,var hs_pool_option:String,var eta_text:String,var seating_capacity:String,var pet_status:String,var selected_category:String,var currency_symbol:String,var shared:String)
