/*
 * Wraps one String property, spelled messasge, so callers must use that exact name.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class Dashboardmodel(var messasge:String)
