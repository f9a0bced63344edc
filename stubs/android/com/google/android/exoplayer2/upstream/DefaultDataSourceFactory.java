/*
 * Replacement for ExoPlayer 2.9 (not served at that API): how media bytes are fetched
 * (MediaPlayer fetches them here).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
