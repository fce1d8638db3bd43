/*
 * Holds contact, site, storage and user session settings as one mutable record, with every value
 * kept as text, even modes and flags.
 */
package com.callavel.NewKotlin.Di.repository.db.model

/**
 * All 24 properties are required and non-null, and data-class equality compares every one of them.
 */
data class Splash(
    var contact_mail: String, var contact_address: String,
    var customer_service_number: String, var server_mode: String, var site_mode: String,
    var site_mode_string: String,  var site_url: String, var xmmp_host_url: String,
    var xmpp_host_name: String, var facebook_id: String, var google_plus_app_id: String,
    var app_identity_name: String, var about_content: String, var phone_masking_status: String,
    var user_name: String, var user_image: String, var language_code: String, var selected_category: String,
    var pooling: String, var s3_bucket_name: String, var s3_access_key: String, var s3_secret_key: String,
    var splash_image: String, var ongoing_ride_id: String)
