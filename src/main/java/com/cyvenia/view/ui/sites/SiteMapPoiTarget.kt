/*
 * Receives one POI's image from a Glide load and turns it into a map marker. The image is stored
 * in the shared reference, drawn with the POI placeholder icon and the label pos + 1 into a marker
 * bitmap, and placed at the POI's coordinates. Each marker is appended to the activity's
 * markerArrayList, and the camera is fitted once that list's length matches poisList.
 * onLoadCleared does nothing, so clearing the load leaves an added marker on the map.
 */
package com.cyvenia.view.ui.sites

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvenia.R
import com.cyvenia.model.dataObjectModels.Pois
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import kotlin.jvm.internal.Ref

class SiteMapPoiTarget(
    private val image: Ref.ObjectRef<Bitmap>,
    private val poi: Pois,
    private val pos: Int,
    private val host: SiteMapActivityObserver<*>
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        image.element = resource

        // pos is zero-based but the label is one-based, so the third POI (pos 2) shows "3". pos
        // itself is also passed as the final addMarker argument.
        val poiMarker = host.activity.addMarker(
            poi.pOIName,
            LatLng(poi.latitude, poi.longitude),
            BitmapDescriptorFactory.fromBitmap(
                host.activity.getMarkerBitmapFromView(
                    host.activity.bitmapFromVector(
                        host.activity, R.drawable.ic_poi_map_placeholder
                    ), image.element!!, (pos + 1).toString(), false
                )
            ), false, pos
        )
        // addMarker must return a marker here, or the !! throws.
        host.activity.markerArrayList.add(poiMarker!!)

        // Once every POI has its marker, fit the camera around all of them
        if (host.activity.markerArrayList.size == host.activity.poisList.size) {
            val builder = LatLngBounds.Builder()
            // This guard matters because LatLngBounds.Builder.build() throws IllegalStateException
            // when no point has been included.
            if (host.activity.markerArrayList.size > 0) {
                for (marker in host.activity.markerArrayList) {
                    builder.include(marker.position)
                }
                // The padding of 80 dp is converted to pixels, as newLatLngBounds expects.
                host.activity.mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        host.activity.dpToPx(80)
                    )
                )
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
