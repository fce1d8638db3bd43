/*
 * Callback reporting the tapped view and its list position.
 */
package com.callavel.NewKotlin.Di.view.activity.Interfaces

import android.view.View

interface AddressAdddListener {
    fun onItemAddListener(view: View, position: Int)
}
