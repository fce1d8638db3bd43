/*
 * Plain holder for one place search result: title, address, coordinates and place id.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class ChildLocationsearch(var title:String,var address:String,var latitude:String,var longitude:String,var placeid:String)
