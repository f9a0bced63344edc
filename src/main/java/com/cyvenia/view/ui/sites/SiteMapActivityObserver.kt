/*
 * Reacts to the view model's error flag by either showing its message in a snackbar or, once POIs
 * have loaded, building the map tour. The build sets up the player's horizontal lists, draws a
 * polyline through the POIs in list order, and starts a Glide load of each POI's map image into a
 * SiteMapPoiTarget given the POI, its index and this observer. It then wires marker clicks and
 * next/previous buttons, fills the POI list, marks the map started and registers the broadcast
 * receiver.
 */
package com.cyvenia.view.ui.sites

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvenia.R
import com.cyvenia.util.displaySnackBar
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.jvm.internal.Ref

class SiteMapActivityObserver<T>(val activity: SiteMapActivity) : Observer<Boolean> {
    override fun onChanged(haveError: Boolean) {
        if (haveError) {
            val rootView = activity.findViewById<RelativeLayout>(R.id.rootView)
            // msgString must be non-null whenever the error flag is true, or this throws.
            displaySnackBar(rootView, activity.viewModel.msgString!!)
        } else {
            // With an empty POI list nothing is built and no receiver is registered.
            if (activity.viewModel.mResposne.pois.isNotEmpty()) {
                val descRv = activity.findViewById<View>(R.id.playerView).findViewById<RecyclerView>(R.id.rvPOIImages)
                descRv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

                val extraAudiosRv = activity.findViewById<View>(R.id.playerView).findViewById<RecyclerView>(R.id.rvExtraAudios)
                extraAudiosRv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

                val options = PolylineOptions().width(15f).color(activity.resources.getColor(R.color.map_path_color))

                // A new empty list replaces any earlier one before the image loads for this result
                // begin.
                activity.markerArrayList = ArrayList()

                activity.viewModel.mResposne.pois.withIndex().forEach {
                    val poiBitmap: Bitmap? = null

                    // Latitude and longitude must both be non-null; points join in the same order
                    // as pois.
                    options.add(LatLng(it.value.latitude!!, it.value.longitude!!))

                    Glide.with(activity)
                            .asBitmap()
                            .load(it.value.poiMapImage)
                            .into(SiteMapPoiTarget(Ref.ObjectRef<Bitmap>().apply { element = poiBitmap }, it.value, it.index, this))
                }

                // With no map yet, these safe calls skip the path and the marker listener without
                // error.
                activity.mMap?.addPolyline(options)

                activity.mMap?.setOnMarkerClickListener(SiteMapMarkerClickListener(this))

                activity.poisList = activity.viewModel.mResposne.pois

                activity.findViewById<View>(R.id.playerView).findViewById<ImageButton>(R.id.nextTrack).setOnClickListener(NextPoiClickListener(activity))

                activity.findViewById<View>(R.id.playerView).findViewById<ImageButton>(R.id.previousTrack).setOnClickListener(PreviousPoiClickListener(activity))

                // The my-location layer is turned on only when checkPermissions returns true.
                if (activity.checkPermissions()) {
                    activity.mMap?.isMyLocationEnabled = true
                }

                val poisRv = activity.findViewById<RecyclerView>(R.id.rvPOIs)
                poisRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                activity.findViewById<RecyclerView>(R.id.rvPOIs).adapter = activity.buildPOIsListAdapter(activity.viewModel.mResposne.pois)

                activity.setMapStarted()
                // The flag is set right after registering so other code can tell the receiver is
                // active.
                activity.registerReceiver(activity.broadCastReceiver, activity.intentFilter)
                activity.broadCastReceiverRegistered = true

            }
        }
    }
}
