/*
 * Replacement for ExoPlayer 2.9 (not served at that API): a player on
 * android.media.MediaPlayer. prepare(source) sets the source's URI as the data source and
 * prepares asynchronously (STATE_BUFFERING, then STATE_READY); playWhenReady starts / pauses it;
 * the end of the media gives STATE_ENDED; a MediaPlayer error goes to onPlayerError (and
 * STATE_IDLE). Listeners hear of changes on the player's looper, as with ExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays through one android.media.MediaPlayer, made anew on each prepare. The mp != mediaPlayer
 * checks drop callbacks from a replaced player. State changes and errors are posted to the
 * handler, so listeners hear of them after the call returns.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private android.media.AudioAttributes audioAttributes;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private long pendingSeekMs;

    SimpleExoPlayer(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void prepare(MediaSource mediaSource) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        prepared = false;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        if (audioAttributes != null) {
            player.setAudioAttributes(audioAttributes);
        }
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            if (pendingSeekMs > 0) {
                mp.seekTo((int) pendingSeekMs);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new IOException("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        });
        setState(STATE_BUFFERING);
        try {
            // Only an ExtractorMediaSource works here. Any other source gives a
            // ClassCastException, which the catch below reports as a source error. ExoPlayer plays
            // any MediaSource.
            player.setDataSource(((ExtractorMediaSource) mediaSource).getUri().toString());
            player.prepareAsync();
        } catch (IOException e) {
            fail(e);
        } catch (RuntimeException e) {
            fail(new IOException(e));
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        setState(playbackState);
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    /**
     * handleAudioFocus is ignored, so no audio focus is requested or handled, unlike ExoPlayer,
     * which manages focus when it is true.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
        audioAttributes = new android.media.AudioAttributes.Builder()
                .setUsage(attributes.usage)
                .setContentType(attributes.contentType)
                .build();
        if (mediaPlayer != null) {
            mediaPlayer.setAudioAttributes(audioAttributes);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playbackState = STATE_IDLE;
    }

    private void setState(final int state) {
        playbackState = state;
        final boolean play = playWhenReady;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(play, state);
            }
        });
    }

    private void fail(IOException e) {
        prepared = false;
        final ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
        });
        setState(STATE_IDLE);
    }
}
