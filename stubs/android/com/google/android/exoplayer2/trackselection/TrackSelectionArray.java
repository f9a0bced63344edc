/*
 * Replacement for ExoPlayer 2.9 (not served at that API): the selected tracks (only named by listeners here).
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
