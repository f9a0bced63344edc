/*
 * Replacement for ExoPlayer 2.9 (not served at that API): the media to play.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
