/*
 * Draws repeating rings that spread out from one point on a Google map. The with* setters only
 * store values; startRippleMapAnimation reads most of them once to build a shared circle bitmap
 * and schedule the rings. Transparency is the exception, because each animator's update listener
 * rereads it every frame. Each ring starts after its own delay on a main-thread Handler, then
 * loops forever until stopRippleMapAnimation cancels pending starts and animators and removes the
 * overlays. isAnimationRunning makes repeated start or stop calls do nothing.
 */
package com.cyvenia.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng

/**
 * Rings spreading out from a point on the map: each ring is a ground overlay whose dimensions
 * grow from 0 to twice the distance (metres) over the ripple duration, fading as it grows.
 */
class MapRipple(
    private val googleMap: GoogleMap?,
    private val latLng: LatLng,
    private val context: Context
) {
    private var numberOfRipples = 1
    private var fillColor = Color.TRANSPARENT
    private var strokeColor = Color.BLACK
    private var strokeWidth = 10
    /**
     * A value in metres. The overlay width grows to twice this, so each ring's radius reaches it:
     * 2000 gives a ring 4000 m across.
     */
    private var distance = 2000.0
    private var rippleDuration = 12000L
    private var durationBetweenTwoRipples = 4000L
    /**
     * Uses the ground-overlay scale, where 0 is opaque and 1 is invisible. Each ring starts here
     * and fades to 1.
     */
    private var transparency = 0.5f
    private var isAnimationRunning = false
    /**
     * Posts to the main looper so overlays are added and animated on the map's UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val groundOverlays = ArrayList<GroundOverlay>()
    private val animators = ArrayList<ValueAnimator>()

    fun withNumberOfRipples(numberOfRipples: Int) {
        this.numberOfRipples = numberOfRipples
    }

    fun withFillColor(fillColor: Int) {
        this.fillColor = fillColor
    }

    fun withStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun withStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }

    fun withDistance(distance: Double) {
        this.distance = distance
    }

    fun withRippleDuration(rippleDuration: Long) {
        this.rippleDuration = rippleDuration
    }

    fun withDurationBetweenTwoRipples(durationBetweenTwoRipples: Long) {
        this.durationBetweenTwoRipples = durationBetweenTwoRipples
    }

    fun withTransparency(transparency: Float) {
        this.transparency = transparency
    }

    fun startRippleMapAnimation() {
        if (isAnimationRunning) return
        isAnimationRunning = true
        val circle = GradientDrawable()
        circle.shape = GradientDrawable.OVAL
        circle.setColor(fillColor)
        circle.setStroke(dpToPx(strokeWidth, context), strokeColor)
        // One bitmap is shared by all rings. Its pixel size only sets the image resolution,
        // because the size on the map comes from setDimensions.
        circle.setSize(dpToPx(100, context), dpToPx(100, context))
        val image = drawableToBitmapDescriptor(circle)
        // Ring i starts after durationBetweenTwoRipples × i ms. With 3 rings and the defaults,
        // they start at 0, 4000 and 8000 ms, then each loops every 12000 ms.
        for (i in 0 until numberOfRipples) {
            handler.postDelayed({
                // If there is no map, this ring is skipped and nothing is recorded for stop to
                // clean up.
                val overlay = googleMap?.addGroundOverlay(
                    GroundOverlayOptions().position(latLng, 0f).transparency(transparency).image(image)
                ) ?: return@postDelayed
                groundOverlays.add(overlay)
                val animator = ValueAnimator.ofFloat(0f, (distance * 2).toFloat())
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.duration = rippleDuration
                animator.addUpdateListener {
                    overlay.setDimensions(it.animatedValue as Float)
                    // animatedFraction runs from 0 to 1 in each cycle. With transparency 0.5, a
                    // ring is 0.5 at the start, 0.75 halfway and fully faded at the end.
                    overlay.transparency = transparency + (1 - transparency) * it.animatedFraction
                }
                animator.start()
                animators.add(animator)
            }, durationBetweenTwoRipples * i)
        }
    }

    fun stopRippleMapAnimation() {
        if (!isAnimationRunning) return
        // Dropping every pending post ensures rings that have not been added yet never appear
        // after the stop.
        handler.removeCallbacksAndMessages(null)
        for (animator in animators) animator.cancel()
        for (overlay in groundOverlays) overlay.remove()
        animators.clear()
        groundOverlays.clear()
        isAnimationRunning = false
    }
}
