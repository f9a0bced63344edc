/*
 * Replacement for ExoPlayer 2.9 (not served at that API): bandwidth estimate (unused by MediaPlayer).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
    public DefaultBandwidthMeter() {
    }
}
