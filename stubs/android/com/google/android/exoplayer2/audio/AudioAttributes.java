/*
 * Replacement for ExoPlayer 2.9 (not served at that API): audio usage and content type.
 */
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.C;

/**
 * Holds only usage and content type, without ExoPlayer's flags. The builder defaults match
 * ExoPlayer's.
 */
public final class AudioAttributes {
    public final int usage;
    public final int contentType;

    private AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static final class Builder {
        private int usage = C.USAGE_MEDIA;
        private int contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;

        public Builder() {
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
