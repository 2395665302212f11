package com.valsafen.android.internal.exoplayer.mediaController;

import com.valsafen.android.internal.exoplayer.TheoExoPlayer;

/**
 * Emulates playback rate zero by pausing the player while isPlaying still reports true, because
 * PlaybackParameters does not accept a speed of 0.
 */
public class ExoMediaControllerWithPlaybackRateZero extends BaseExoMediaController {
    // True while playback is requested but the player is held paused because the playback rate is zero
    private boolean fakePaused = false;
    // Last paused state, so that play and pause events are only forwarded when it changes.
    private boolean lastPaused = true;
    // Keep track of the current playback rate, so that play and pause can handle playback rate zero.
    private float currentPlaybackRate = 1.0f;

    public ExoMediaControllerWithPlaybackRateZero(TheoExoPlayer player) {
        super(player);
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying() || fakePaused;
    }

    @Override
    public void play() {
        if (currentPlaybackRate == 0.0f) {
            fakePaused = true;
        } else {
            super.play();
        }
        updatePaused();
    }

    @Override
    public void pause() {
        if (currentPlaybackRate == 0.0f) {
            fakePaused = false;
        } else {
            super.pause();
        }
        updatePaused();
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        if (playbackRate == 0.) {
            // Remembers whether playback was requested, so that a later non-zero rate can resume
            // it.
            fakePaused = player.getPlayWhenReady() || fakePaused;
            super.pause();
        } else {
            // Leaving rate zero resumes playback that was requested before or during the zero
            // rate.
            if (fakePaused) {
                super.play();
                fakePaused = false;
            }
            super.setPlaybackRate(playbackRate);
        }
        // Stored after the switch so that play and pause branch on the new rate.
        currentPlaybackRate = playbackRate;
        updatePaused();
    }

    private void updatePaused() {
        boolean oldPaused = lastPaused;
        // Paused only when neither real nor emulated playback is requested. Events fire only on a
        // transition, so repeated calls do not repeat play or pause events.
        boolean newPaused = !player.getPlayWhenReady() && !fakePaused;
        lastPaused = newPaused;

        if (oldPaused && !newPaused) {
            if (eventForwarder != null) {
                eventForwarder.onPlay();
            }
        } else if (!oldPaused && newPaused) {
            if (eventForwarder != null) {
                eventForwarder.onPause();
            }
        }
    }
}
