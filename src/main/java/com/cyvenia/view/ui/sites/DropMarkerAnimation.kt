/*
 * Slides a map marker from startLatLng to target, one frame per run, by blending the two positions
 * with an eased fraction of elapsed time. It reposts itself on the handler every 16 ms until that
 * fraction reaches 1; start must use the uptimeMillis clock.
 */
package com.cyvenia.view.ui.sites

import android.os.Handler
import android.os.SystemClock
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class DropMarkerAnimation(val start: Long, val interpolator: LinearOutSlowInInterpolator,
                          val duration: Double, val target: LatLng,
                          val startLatLng: LatLng, val marker: Marker, val handler: Handler) : Runnable {
    override fun run() {
        var elapsed = SystemClock.uptimeMillis() - start
        var t = interpolator.getInterpolation((elapsed.toFloat() / duration).toFloat())
        // At t=0 this gives the start coordinate, at t=1 the target, and at t=0.5 their midpoint.
        var lng = t * target.longitude + (1 - t) * startLatLng.longitude
        var lat = t * target.latitude + (1 - t) * startLatLng.latitude
        marker.position = LatLng(lat, lng)
        if (t < 1.0) {
            // Post again 16ms later.
            handler.postDelayed(this, 16)
        }
    }
}
