/*
 * Replacement for ExoPlayer 2.9 (not served at that API): buffering settings (MediaPlayer buffers here).
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
