/*
 * Handles taps on POI map markers. The marker's snippet is read as an index into the view model's
 * POI list, two analytics events are logged, and the chosen POI's audio is then started in a way
 * that depends on three things: whether downloaded audio exists, how far the user is from the
 * site, and whether the device is online. Every path that starts playback also forces manual mode,
 * points the player view's image and extra-audio lists at that POI, and replaces the map's ripple
 * animation with a new one centred on the marker. All state is read from and written to
 * host.activity.
 */
package com.cyvenia.view.ui.sites

import android.graphics.Color
import android.location.Location
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyvenia.R
import com.cyvenia.util.MapRipple
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.cyvenia.view.FirebaseEventsController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * Keeps only the observer it was built with. Because every read and write goes through
 * host.activity, the activity's siteDetails and view model POI list must be loaded before a marker
 * can be tapped.
 */
class SiteMapMarkerClickListener(private val host: SiteMapActivityObserver<*>) :
    GoogleMap.OnMarkerClickListener {
    /**
     * Always returns true, including on the purchase and offline paths, so the map's default
     * marker handling (centring the camera and showing the info window) never runs.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // The tab-click event's third argument is 1 in auto mode and 0 otherwise, while the
        // balloon-click event gets 0, 1 in both branches. siteDetails must be non-null here, or
        // the !! throws.
        if (host.activity.autoMode) {

            // The snippet is parsed with toInt() at each use. A non-numeric snippet throws
            // NumberFormatException before any event is logged, and an index outside pois fails at
            // this lookup.
            FirebaseEventsController.mapViewPoiTabClick(
                host.activity,
                0,
                1,
                host.activity.siteDetails!!.aboutSite.id,
                host.activity.viewModel.mResposne.pois[marker.snippet.toInt()].poiId
            )
            FirebaseEventsController.mapViewPoiBalloonClick(
                host.activity,
                0,
                1,
                host.activity.siteDetails!!.aboutSite.id,
                host.activity.viewModel.mResposne.pois[marker.snippet.toInt()].poiId
            )
        } else {

            FirebaseEventsController.mapViewPoiTabClick(
                host.activity,
                0,
                0,
                host.activity.siteDetails!!.aboutSite.id,
                host.activity.viewModel.mResposne.pois[marker.snippet.toInt()].poiId
            )
            FirebaseEventsController.mapViewPoiBalloonClick(
                host.activity,
                0,
                1,
                host.activity.siteDetails!!.aboutSite.id,
                host.activity.viewModel.mResposne.pois[marker.snippet.toInt()].poiId
            )
        }


        // This is the same snippet-to-index lookup the analytics calls use, held once here for the
        // playback paths.
        val poi = host.activity.viewModel.mResposne.pois[marker.snippet.toInt()]

        // There are four outcomes. With local audio, a user far from the site gets playback only
        // when online and gets notInVicinityClickPOI otherwise, and a user near it gets playback
        // regardless of connectivity. Without local audio, playback needs a connection.
        if (host.activity.doesAudioExist(poi)) {
            var distance = FloatArray(1)
            // distanceBetween writes the metres between the site's coordinates and the user's
            // current coordinates into distance[0]. The tapped marker's position plays no part in
            // this check.
            Location.distanceBetween(
                host.activity.siteLatitude,
                host.activity.siteLongitude, host.activity.currentLat, host.activity.currentLong,
                distance
            )
            // The test is strictly greater, so a user exactly siteCircumference away counts as
            // inside and takes the else branch. For example, with siteCircumference 500, a
            // distance of 620 lands here and a distance of 500 does not.
            if (distance[0] > host.activity.siteCircumference) {
                if (host.activity.isConnectedToInternet()) {
                    // The camera zooms to level 18 on the tapped marker before playback starts.
                    host.activity.mMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                marker.position.latitude,
                                marker.position.longitude
                            ), 18f
                        )
                    )
                    host.activity.currentPosition = marker.snippet.toInt()
                    // Audio plays from the local copy on this path; connectivity only decides
                    // whether the path runs at all.
                    host.activity.playAudioOffline(poi)
                    // A marker tap always ends auto mode. The flag is cleared, FLAG_KEEP_SCREEN_ON
                    // is removed so the screen can time out again, and the mode switch and its two
                    // icons are set to show manual.
                    host.activity.autoMode = false
                    host.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Setting isChecked in code also fires any OnCheckedChangeListener attached to
                    // this switch.
                    var switch_button = host.activity.findViewById<SwitchCompat>(R.id.switchMapMode)
                    switch_button.isChecked = false
                    var img_manual = host.activity.findViewById<ImageView>(R.id.ivManual)
                    var img_auto = host.activity.findViewById<ImageView>(R.id.ivAuto)
                    img_manual.setImageDrawable(
                        host.activity.resources.getDrawable(
                            R.drawable.ic_manual_selected
                        )
                    )
                    img_auto.setImageDrawable(
                        host.activity.resources.getDrawable(
                            R.drawable.ic_auto_unselected
                        )
                    )
                    // Both lookups fetch the same playerView. The image list is rebuilt from
                    // poi.cardImages and the extra-audio list from poi.main_audio, and each cast
                    // throws if its id resolves to a view that is not a RecyclerView.
                    val golocal_POIImages =
                        host.activity.findViewById<View>(R.id.playerView)
                    val rvPOIImages =
                        golocal_POIImages.findViewById<View>(R.id.rvPOIImages) as RecyclerView
                    rvPOIImages.setAdapter(host.activity.buildImagesPOIAdapter(poi.cardImages))
                    val audiosPlayerView =
                        host.activity.findViewById<View>(R.id.playerView)
                    val rvaudios =
                        audiosPlayerView.findViewById<View>(R.id.rvExtraAudios) as RecyclerView

                    rvaudios.setAdapter(
                        host.activity.buildExtraAudiosAdapter(
                            poi.main_audio
                        )
                    )

                    // The old ripple is stopped before the field is overwritten, because after
                    // reassignment nothing here can reach that instance to stop it.
                    if (host.activity.mapRipple != null) {
                        host.activity.mapRipple?.stopRippleMapAnimation();
                    }

                    // A new ripple is centred on the tapped marker and configured with 4 ripples,
                    // a fill colour from ripple_color, a white stroke of width 0, distance 50.0,
                    // duration 2400, a gap of 600 between ripples and transparency 0.5.
                    host.activity.mapRipple = MapRipple(
                        host.activity.mMap,
                        LatLng(marker.position.latitude, marker.position.longitude),
                        host.activity
                    )

                    host.activity.mapRipple?.stopRippleMapAnimation();
                    host.activity.mapRipple?.withNumberOfRipples(4);
                    host.activity.mapRipple?.withFillColor(
                        host.activity.resources.getColor(
                            R.color.ripple_color
                        )
                    );
                    host.activity.mapRipple?.withStrokeColor(Color.WHITE);
                    host.activity.mapRipple?.withStrokeWidth(0);
                    host.activity.mapRipple?.withDistance(50.0);
                    host.activity.mapRipple?.withRippleDuration(2400);
                    host.activity.mapRipple?.withDurationBetweenTwoRipples(600);
                    host.activity.mapRipple?.withTransparency(0.5f);
                    host.activity.mapRipple?.startRippleMapAnimation();
                } else {
                    // This is the outside-the-site case with local audio but no connection.
                    // Nothing plays, the camera does not move, auto mode stays as it was, and
                    // notInVicinityClickPOI provides the feedback.
                    host.activity.notInVicinityClickPOI()
                }

            } else {
                // Inside the site radius, the same camera, playback, mode-reset, list and ripple
                // steps run as in the online branch above, with no connectivity check.
                host.activity.mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            marker.position.latitude,
                            marker.position.longitude
                        ), 18f
                    )
                )
                host.activity.currentPosition = marker.snippet.toInt()
                host.activity.playAudioOffline(poi)
                host.activity.autoMode = false
                host.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                var switch_button = host.activity.findViewById<SwitchCompat>(R.id.switchMapMode)
                switch_button.isChecked = false
                var img_manual = host.activity.findViewById<ImageView>(R.id.ivManual)
                var img_auto = host.activity.findViewById<ImageView>(R.id.ivAuto)
                img_manual.setImageDrawable(
                    host.activity.resources.getDrawable(
                        R.drawable.ic_manual_selected
                    )
                )
                img_auto.setImageDrawable(
                    host.activity.resources.getDrawable(
                        R.drawable.ic_auto_unselected
                    )
                )
                val golocal_POIImages =
                    host.activity.findViewById<View>(R.id.playerView)
                val rvPOIImages =
                    golocal_POIImages.findViewById<View>(R.id.rvPOIImages) as RecyclerView
                rvPOIImages.setAdapter(host.activity.buildImagesPOIAdapter(poi.cardImages))
                val audiosPlayerView =
                    host.activity.findViewById<View>(R.id.playerView)
                val rvaudios =
                    audiosPlayerView.findViewById<View>(R.id.rvExtraAudios) as RecyclerView
                rvaudios.setAdapter(
                    host.activity.buildExtraAudiosAdapter(
                        poi.main_audio
                    )
                )

                if (host.activity.mapRipple != null) {
                    host.activity.mapRipple?.stopRippleMapAnimation();
                }

                host.activity.mapRipple = MapRipple(
                    host.activity.mMap,
                    LatLng(marker.position.latitude, marker.position.longitude),
                    host.activity
                )

                host.activity.mapRipple?.stopRippleMapAnimation();
                host.activity.mapRipple?.withNumberOfRipples(4);
                host.activity.mapRipple?.withFillColor(host.activity.resources.getColor(R.color.ripple_color));
                host.activity.mapRipple?.withStrokeColor(Color.WHITE);
                host.activity.mapRipple?.withStrokeWidth(0);
                host.activity.mapRipple?.withDistance(50.0);
                host.activity.mapRipple?.withRippleDuration(2400);
                host.activity.mapRipple?.withDurationBetweenTwoRipples(600);
                host.activity.mapRipple?.withTransparency(0.5f);
                host.activity.mapRipple?.startRippleMapAnimation();
            }
        } else {
            // With no local audio, playback needs a connection. Without one, only an "Audio not
            // downloaded" snackbar appears on rootView, and the camera and mode stay unchanged.
            if (host.activity.isConnectedToInternet()) {
                host.activity.mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            marker.position.latitude,
                            marker.position.longitude
                        ), 18f
                    )
                )
                host.activity.currentPosition = marker.snippet.toInt()
                // This is a purchase gate. Until freeAudioPlayed is set, any POI plays. After
                // that, playback needs either a free site or a purchased in-app item, and
                // otherwise the purchase flow opens.
                if (host.activity.freeAudioPlayed) {
                    if (host.activity.siteDetails!!.freeSite) {
                        host.activity.onAudioFileClicked(poi)
                    } else {
                        if (host.activity.siteDetails!!.inAppPurchase.isPurchased) {
                            host.activity.onAudioFileClicked(poi)
                        } else {
                            host.activity.purchaseTheSite()
                            // This early return leaves autoMode, the switch, the lists and the
                            // ripple untouched, although the camera has already moved and
                            // currentPosition is already set to this POI.
                            return true
                        }
                    }
                } else {
                    host.activity.onAudioFileClicked(poi)
                }
                // From here the steps are the same mode reset, list rebinding and ripple
                // replacement as on the local-audio paths, differing only in ripple distance.
                host.activity.autoMode = false
                host.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                var switch_button = host.activity.findViewById<SwitchCompat>(R.id.switchMapMode)
                switch_button.isChecked = false
                var img_manual = host.activity.findViewById<ImageView>(R.id.ivManual)
                var img_auto = host.activity.findViewById<ImageView>(R.id.ivAuto)
                img_manual.setImageDrawable(
                    host.activity.resources.getDrawable(
                        R.drawable.ic_manual_selected
                    )
                )
                img_auto.setImageDrawable(
                    host.activity.resources.getDrawable(
                        R.drawable.ic_auto_unselected
                    )
                )
                val golocal_POIImages =
                    host.activity.findViewById<View>(R.id.playerView)
                val rvPOIImages =
                    golocal_POIImages.findViewById<View>(R.id.rvPOIImages) as RecyclerView
                rvPOIImages.setAdapter(host.activity.buildImagesPOIAdapter(poi.cardImages))
                val audiosPlayerView =
                    host.activity.findViewById<View>(R.id.playerView)
                val rvaudios =
                    audiosPlayerView.findViewById<View>(R.id.rvExtraAudios) as RecyclerView
                rvaudios.setAdapter(
                    host.activity.buildExtraAudiosAdapter(
                        poi.main_audio
                    )
                )

                if (host.activity.mapRipple != null) {
                    host.activity.mapRipple?.stopRippleMapAnimation();
                }

                host.activity.mapRipple = MapRipple(
                    host.activity.mMap,
                    LatLng(marker.position.latitude, marker.position.longitude),
                    host.activity
                )

                host.activity.mapRipple?.stopRippleMapAnimation();
                host.activity.mapRipple?.withNumberOfRipples(4);
                host.activity.mapRipple?.withFillColor(host.activity.resources.getColor(R.color.ripple_color));
                host.activity.mapRipple?.withStrokeColor(Color.WHITE);
                host.activity.mapRipple?.withStrokeWidth(0);
                // This path uses ripple distance 40.0, while both local-audio paths use 50.0.
                host.activity.mapRipple?.withDistance(40.0);
                host.activity.mapRipple?.withRippleDuration(2400);
                host.activity.mapRipple?.withDurationBetweenTwoRipples(600);
                host.activity.mapRipple?.withTransparency(0.5f);
                host.activity.mapRipple?.startRippleMapAnimation();
            } else {
                (host.activity.findViewById<RelativeLayout>(R.id.rootView)).displaySnackBar("Audio not downloaded")
            }
        }
        return true
    }
}
