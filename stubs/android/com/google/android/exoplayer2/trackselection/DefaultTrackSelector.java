/*
 * Replacement for ExoPlayer 2.9 (not served at that API): track selection settings (MediaPlayer
 * selects tracks here).
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
