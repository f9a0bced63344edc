/*
 * Steps the site tour forward by one point of interest, reading and changing SiteMapActivity's
 * currentPosition, mapRipple, map and player views directly. If the next point's audio exists
 * locally, it plays offline. If not, and the device is online, it either sends the user to
 * purchaseTheSite or streams the audio through onAudioFileClicked. Without a connection it only
 * shows a snackbar. Both playing branches recenter the camera, rebuild the ripple and rebind the
 * player lists. They increment currentPosition as their last step, so every earlier index means
 * the next point.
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
 * Moves the player and the map to the next point of interest, playing its audio offline
 * when downloaded, otherwise streaming it (or asking for a purchase) when online.
 */
internal class NextPoiClickListener(private val owner: SiteMapActivity):View.OnClickListener {
    /**
     * The clicked view is ignored. The guard makes the click a no-op on the last entry of
     * poisList: with 5 entries, position 3 moves to index 4, but at position 4 the check 5 < 5
     * fails.
     */
    override fun onClick(v: View?) {
        if (owner.currentPosition + 1 < owner.poisList.size) {
            // Whether the file is present locally is checked first, with no connectivity test, so
            // a downloaded point plays even when offline.
            if (owner.doesAudioExist(owner.viewModel.mResposne.pois[owner.currentPosition + 1])) {
                owner.playAudioOffline(owner.viewModel.mResposne.pois[owner.currentPosition + 1])
                val newPOILatLng = LatLng(
                    owner.viewModel.mResposne.pois[owner.currentPosition + 1].latitude,
                    owner.viewModel.mResposne.pois[owner.currentPosition + 1].longitude
                )
                // Zoom level 18 is applied on every move. If mMap is null, the safe call skips the
                // camera move without an error.
                owner.mMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(newPOILatLng, 18f)
                )
                // The running ripple is stopped before its reference is overwritten. After that
                // line, the old instance can no longer be reached to stop it.
                if (owner.mapRipple != null) owner.mapRipple?.stopRippleMapAnimation()
                // The new ripple is centred on the same next point that the camera targets.
                owner.mapRipple = MapRipple(
                    owner.mMap,
                    LatLng(
                        owner.viewModel.mResposne.pois[owner.currentPosition + 1].latitude,
                        owner.viewModel.mResposne.pois[owner.currentPosition + 1].longitude
                    ), owner
                )
                owner.mapRipple?.stopRippleMapAnimation()
                // This branch and the streaming branch use the same settings: 4 ripples, stroke
                // width 0, white stroke, 0.5 transparency and the listed distance and timings.
                owner.mapRipple?.withNumberOfRipples(4)
                owner.mapRipple?.withFillColor(owner.resources.getColor(R.color.ripple_color))
                owner.mapRipple?.withStrokeColor(Color.WHITE)
                owner.mapRipple?.withStrokeWidth(0)
                owner.mapRipple?.withDistance(40.0)
                owner.mapRipple?.withRippleDuration(2400)
                owner.mapRipple?.withDurationBetweenTwoRipples(600)
                owner.mapRipple?.withTransparency(0.5f)
                // The animation is started only after every setting above has been applied.
                owner.mapRipple?.startRippleMapAnimation()

                // Both lists inside playerView get new adapters for the next point: extra audios
                // built from its main_audio, and images from its cardImages.
                owner.findViewById<View>(R.id.playerView)
                    .findViewById<RecyclerView>(R.id.rvExtraAudios).adapter =
                    owner.buildExtraAudiosAdapter(owner.viewModel.mResposne.pois[owner.currentPosition+1].main_audio)
                owner.findViewById<View>(R.id.playerView)
                    .findViewById<RecyclerView>(R.id.rvPOIImages).adapter =
                    owner.buildImagesPOIAdapter(owner.viewModel.mResposne.pois[owner.currentPosition+1].cardImages)

                // This must stay last: moving it earlier would make the +1 indices above point two
                // entries ahead.
                owner.currentPosition += 1
            } else {
                if (isConnectedToInternet(owner)) {
                    // The purchase prompt appears only after a free audio has been played, and
                    // only for a site that is neither free nor bought. Because && short-circuits,
                    // siteDetails is dereferenced with !! only when freeAudioPlayed is true, and a
                    // null value then throws.
                    if (owner.freeAudioPlayed && (!owner.siteDetails!!.freeSite && !owner.siteDetails!!.inAppPurchase.isPurchased)) {
                        // Nothing else changes on this path: no camera move, no ripple and no
                        // position change.
                        owner.purchaseTheSite()
                    } else {
                        // The streaming path repeats the offline sequence with onAudioFileClicked
                        // in place of playAudioOffline.
                        owner.onAudioFileClicked(owner.viewModel.mResposne.pois[owner.currentPosition + 1])
                        val newPOILatLng = LatLng(
                            owner.viewModel.mResposne.pois[owner.currentPosition + 1].latitude,
                            owner.viewModel.mResposne.pois[owner.currentPosition + 1].longitude
                        )
                        owner.mMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(newPOILatLng, 18f)
                        )
                        if (owner.mapRipple != null) owner.mapRipple?.stopRippleMapAnimation()

                        owner.mapRipple = MapRipple(
                            owner.mMap,
                            LatLng(
                                owner.viewModel.mResposne.pois[owner.currentPosition + 1].latitude,
                                owner.viewModel.mResposne.pois[owner.currentPosition + 1].longitude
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

                        owner.mapRipple?.startRippleMapAnimation()

                        owner.findViewById<View>(R.id.playerView)
                            .findViewById<RecyclerView>(R.id.rvExtraAudios).adapter =
                            owner.buildExtraAudiosAdapter(owner.viewModel.mResposne.pois[owner.currentPosition+1].main_audio)
                        owner.findViewById<View>(R.id.playerView)
                            .findViewById<RecyclerView>(R.id.rvPOIImages).adapter =
                            owner.buildImagesPOIAdapter(owner.viewModel.mResposne.pois[owner.currentPosition+1].cardImages)

                        // This is the last step for the same reason as in the offline branch.
                        owner.currentPosition += 1

                    }
                } else {
                    // The tour stays on the current point: nothing is played and currentPosition
                    // is unchanged.
                    displaySnackBar(owner.findViewById<RelativeLayout>(R.id.rootView), "Audio not downloaded")
                }
            }
        }
    }
}
