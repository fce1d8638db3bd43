/*
 * Singleton map camera-move listener that ignores every move-start event and its reason.
 */
package com.callavel.NewKotlin.Di.view.activity

import com.google.android.gms.maps.GoogleMap

internal object OnMapReadyCameraMoveListener : GoogleMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {}
}
