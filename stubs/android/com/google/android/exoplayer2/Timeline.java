/*
 * Replacement for ExoPlayer 2.9 (not served at that API): the media structure (only named by listeners here).
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
