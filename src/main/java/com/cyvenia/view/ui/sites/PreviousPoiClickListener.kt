/*
 * Steps the site tour back by one point of interest, mirroring the forward listener with index
 * currentPosition - 1. A downloaded file plays offline. Online, the user either gets a purchase
 * prompt or streaming through onAudioFileClicked. Offline without the file, a snackbar appears.
 * Each playing branch moves the camera, replaces the shared mapRipple, rebinds the playerView
 * lists and decrements currentPosition only at the end.
 */
package com.cyvenia.view.ui.sites

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvenia.R
import com.cyvenia.util.MapRipple
import com.cyvenia.util.displaySnackBar
import com.cyvenia.util.isConnectedToInternet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/**
 * Moves the player and the map to the previous point of interest, playing its audio offline
 * when downloaded, otherwise streaming it (or asking for a purchase) when online.
 */
internal class PreviousPoiClickListener(private val owner: SiteMapActivity):View.OnClickListener {
    /**
     * The guard ignores clicks on the first point: at position 0 the check -1 >= 0 fails, while at
     * position 2 the target is index 1.
     */
    override fun onClick(v: View?) {
        if (owner.currentPosition - 1 >= 0) {
            // Local availability decides the branch before any network check.
            if (owner.doesAudioExist(owner.viewModel.mResposne.pois[owner.currentPosition - 1])) {
                owner.playAudioOffline(owner.viewModel.mResposne.pois[owner.currentPosition - 1])
                val newPOILatLng = LatLng(
                    owner.viewModel.mResposne.pois[owner.currentPosition - 1].latitude,
                    owner.viewModel.mResposne.pois[owner.currentPosition - 1].longitude
                )
                // The camera moves to zoom level 18. The call is skipped without error if mMap is
                // null.
                owner.mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(newPOILatLng, 18f)
                )
                // The old ripple is stopped while it is still referenced. Once the assignment
                // below replaces it, it can no longer be reached.
                if (owner.mapRipple != null) owner.mapRipple?.stopRippleMapAnimation()
                // The ripple is placed at the same previous point that the camera targets.
                owner.mapRipple = MapRipple(
                    owner.mMap,
                    LatLng(
                        owner.viewModel.mResposne.pois[owner.currentPosition - 1].latitude,
                        owner.viewModel.mResposne.pois[owner.currentPosition - 1].longitude
                    ), owner
                )
                owner.mapRipple?.stopRippleMapAnimation()
                // These settings match the forward listener: 4 ripples, stroke width 0, white
                // stroke and 0.5 transparency, with the same distance and timings.
                owner.mapRipple?.withNumberOfRipples(4)
                owner.mapRipple?.withFillColor(owner.resources.getColor(R.color.ripple_color))
                owner.mapRipple?.withStrokeColor(Color.WHITE)
                owner.mapRipple?.withStrokeWidth(0)
                owner.mapRipple?.withDistance(40.0)
                owner.mapRipple?.withRippleDuration(2400)
                owner.mapRipple?.withDurationBetweenTwoRipples(600)
                owner.mapRipple?.withTransparency(0.5f)
                // The animation starts only after every setting above has been applied.
                owner.mapRipple?.startRippleMapAnimation()
                // The extra-audio and image lists are rebound to the previous point's main_audio
                // and cardImages.
                owner.findViewById<View>(R.id.playerView)
                    .findViewById<RecyclerView>(R.id.rvExtraAudios).adapter =
                    owner.buildExtraAudiosAdapter(owner.viewModel.mResposne.pois[owner.currentPosition-1].main_audio)
                owner.findViewById<View>(R.id.playerView)
                    .findViewById<RecyclerView>(R.id.rvPOIImages).adapter =
                    owner.buildImagesPOIAdapter(owner.viewModel.mResposne.pois[owner.currentPosition-1].cardImages)

                // The decrement must come after every -1 lookup above, or those lookups would land
                // two entries back.
                owner.currentPosition -= 1
            } else {
                if (isConnectedToInternet(owner)) {
                    // The purchase prompt appears only after the free audio has been used, on a
                    // site that is neither free nor bought. siteDetails is forced with !! only
                    // when freeAudioPlayed is true, and it throws if null.
                    if (owner.freeAudioPlayed && (!owner.siteDetails!!.freeSite && !owner.siteDetails!!.inAppPurchase.isPurchased)) {
                        // The position, camera and ripple are left untouched on this path.
                        owner.purchaseTheSite()
                    } else {
                        // Streaming replaces offline playback. The rest of this branch repeats the
                        // offline sequence.
                        owner.onAudioFileClicked(owner.viewModel.mResposne.pois[owner.currentPosition - 1])
                        val newPOILatLng = LatLng(
                            owner.viewModel.mResposne.pois[owner.currentPosition - 1].latitude,
                            owner.viewModel.mResposne.pois[owner.currentPosition - 1].longitude
                        )

                        owner.mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(newPOILatLng, 18f)
                        )
                        if (owner.mapRipple != null) owner.mapRipple?.stopRippleMapAnimation()

                        owner.mapRipple = MapRipple(
                            owner.mMap,
                            LatLng(
                                owner.viewModel.mResposne.pois[owner.currentPosition - 1].latitude,
                                owner.viewModel.mResposne.pois[owner.currentPosition - 1].longitude
                            ), owner
                        )

                        owner.mapRipple?.stopRippleMapAnimation()
                        owner.mapRipple?.withNumberOfRipples(4)
                        owner.mapRipple?.withFillColor(owner.resources.getColor(R.color.ripple_color))
                        owner.mapRipple?.withStrokeColor(Color.WHITE)
                        owner.mapRipple?.withStrokeWidth(0)
                        owner.mapRipple?.withDistance(40.0)
                        owner.mapRipple?.withRippleDuration(2400)
                        owner.mapRipple?.withDurationBetweenTwoRipples(600)
                        owner.mapRipple?.withTransparency(0.5f)

                        // The ripple starts after its configuration, as in the offline branch.
                        owner.mapRipple?.startRippleMapAnimation()
                        owner.findViewById<View>(R.id.playerView)
                            .findViewById<RecyclerView>(R.id.rvExtraAudios).adapter =
                            owner.buildExtraAudiosAdapter(owner.viewModel.mResposne.pois[owner.currentPosition-1].main_audio)
                        owner.findViewById<View>(R.id.playerView)
                            .findViewById<RecyclerView>(R.id.rvPOIImages).adapter =
                            owner.buildImagesPOIAdapter(owner.viewModel.mResposne.pois[owner.currentPosition-1].cardImages)

                        // The step back happens last, after all the -1 lookups.
                        owner.currentPosition -= 1

                    }
                } else {
                    // Nothing plays and the tour stays on the current point.
                    displaySnackBar(owner.findViewById<RelativeLayout>(R.id.rootView), "Audio not downloaded")
                }
            }
        }
    }
}
