/*
 * Replacement for ExoPlayer 2.9 (not served at that API): the tracks of the media (only named by listeners here).
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
