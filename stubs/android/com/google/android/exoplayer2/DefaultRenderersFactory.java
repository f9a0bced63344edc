/*
 * Replacement for ExoPlayer 2.9 (not served at that API): renderer settings (MediaPlayer renders here).
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
