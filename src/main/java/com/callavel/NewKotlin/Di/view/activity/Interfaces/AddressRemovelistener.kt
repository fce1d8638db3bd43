/*
 * Callback reporting the tapped view and its list position.
 */
package com.callavel.NewKotlin.Di.view.activity.Interfaces

import android.view.View

interface AddressRemovelistener {

    fun onItemRemoveListener(view: View, position: Int)
}
