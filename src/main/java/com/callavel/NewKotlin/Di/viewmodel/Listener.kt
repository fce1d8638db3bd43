/*
 * Declares a callback that reports a change in online status as a string.
 */
package com.callavel.NewKotlin.Di.viewmodel

interface Listener {
    fun onOnlinestatusChange(onlineStatus:String)
}
