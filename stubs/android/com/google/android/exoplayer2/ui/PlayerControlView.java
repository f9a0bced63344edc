/*
 * Replacement for ExoPlayer 2.9 (not served at that API): the player controls: a small
 * FrameLayout with one play/pause button bound to the player set with setPlayer. show() makes it
 * visible and, for a positive show timeout, hides it after that many ms.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;

/**
 * Draws just one play/pause button with the platform's media icons, unlike ExoPlayer's controls,
 * which also have a seek bar, time labels and other buttons. The icon is refreshed only from
 * onPlayerStateChanged and setPlayer.
 */
public class PlayerControlView extends FrameLayout {
    private final ImageButton playPauseButton;
    private final Runnable hideAction = this::hide;
    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButton();
        }
    };
    private Player player;
    private int showTimeoutMs = 5000;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playPauseButton = new ImageButton(context);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playPauseButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (!player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(!player.getPlayWhenReady());
        });
        updatePlayPauseButton();
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(listener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(listener);
        }
        updatePlayPauseButton();
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** The play/pause button (not in the real API; for tests). */
    public ImageButton getPlayPauseButton() {
        return playPauseButton;
    }

    private void updatePlayPauseButton() {
        int state = player != null ? player.getPlaybackState() : Player.STATE_IDLE;
        boolean playing = player != null && player.getPlayWhenReady()
                && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
    }
}
