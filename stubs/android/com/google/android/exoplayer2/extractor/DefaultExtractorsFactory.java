/*
 * Replacement for ExoPlayer 2.9 (not served at that API): container formats (MediaPlayer reads them here).
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
