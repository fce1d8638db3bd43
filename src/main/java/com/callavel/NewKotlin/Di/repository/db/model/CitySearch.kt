/*
 * Plain holder of a latitude and longitude pair, both kept as strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class CitySearch(var latitude:String,var longitude:String)
