/*
 * Single-method callback with view and position, so lambdas can implement it.
 */
package com.callavel.NewKotlin.Di.view.activity.Interfaces

import android.view.View

fun interface CustomOnClickListener
{

    fun onItemClickListener(view: View, position: Int)
}
