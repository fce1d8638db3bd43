/*
 * Animates a map marker's rotation by re-posting itself on a Handler roughly every 16 ms until the
 * interpolated fraction reaches 1.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.os.Handler
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import com.google.android.gms.maps.model.Marker

class RotateMarkerRunnable(
    private val start: Long,
    private val interpolator: LinearInterpolator,
    private val duration:
    Long, private val toRotation:
    Float, private val startRotation: Float, private val marker: Marker, private val handler: Handler
) : Runnable {

    /**
     * Fraction t is elapsed time over duration; for example start 0, target 90, duration 1000,
     * elapsed 500 gives t 0.5 and rotation 45.
     */
    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - start
        val t = interpolator.getInterpolation(elapsed.toFloat() / duration)
        val rot = t * toRotation + (1 - t) * startRotation
        // A result below -180 is halved, so -200 becomes -100.
        marker.rotation = if (-rot > 180) rot / 2 else rot

        if (t < 1.0) {
            // Post again 16ms later.
            handler.postDelayed(this, 16)
        }
    }
}
