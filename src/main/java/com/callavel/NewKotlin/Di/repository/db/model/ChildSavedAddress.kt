/*
 * Plain holder of a saved address with its coordinates and title, all strings.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class ChildSavedAddress(var latitude:String,var longitude:String,var address:String,var title: String)
