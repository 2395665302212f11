/*
 * Adapts a TheoExoPlayer to the ExoMediaController interface. Play, pause, seek, volume and rate
 * calls go straight to the player, and state queries are derived from its play-when-ready flag and
 * playback state. setAllEventListener creates and registers an event forwarder and a video decoder
 * resetter, and clearAllEventListener stops and releases them. clearAllEventListener therefore
 * needs a prior setAllEventListener, or it throws NullPointerException on the null forwarder.
 */
package com.valsafen.android.internal.exoplayer.mediaController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.exoplayer.ExoDecoderResetter;
import com.valsafen.android.internal.exoplayer.TheoExoPlayer;
import com.valsafen.android.internal.exoplayer.bridge.ExoMediaSource;
import com.valsafen.android.internal.exoplayer.bridge.events.ExoPlayerEventForwarder;

public abstract class BaseExoMediaController implements ExoMediaController {
    protected final TheoExoPlayer player;
    /**
     * Protected so that subclasses can send play and pause events themselves. It is null before
     * setAllEventListener and after clearAllEventListener, so callers must check it.
     */
    protected ExoPlayerEventForwarder eventForwarder;
    private ExoDecoderResetter videoDecoderResetter;

    BaseExoMediaController(TheoExoPlayer player) {
        this.player = player;
    }

    @Override
    public ExoMediaSource prepareMediaSource() {
        return null;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void unload() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void setDrmOffline(String drmConfigurationJson, String base64offlineLicenseKeySetId) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void setDrmOnline(String drmConfigurationJson) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public long getDuration() {
        // An unknown duration (C.TIME_UNSET) is reported as 0.
        return player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentTimeInMs() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isEnded() {
        return player.getPlaybackState() == Player.STATE_ENDED;
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        // Both conditions must hold, so buffering while playback is requested reports false.
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void seek(long time) {
        player.seekTo(time);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // Pitch stays fixed at 1, so rate changes alter only the speed.
        player.setPlaybackParameters(new PlaybackParameters(rate, 1));
    }

    @Override
    public void setAllEventListener(int id) {
        JavaScriptCallbackHandler exoJSListenerHandler = player.getExoJSListenerHandler();

        this.eventForwarder = new ExoPlayerEventForwarder(player, exoJSListenerHandler, id);
        // Forwarding begins here; clearAllEventListener calls stop on this same instance.
        this.eventForwarder.start();

        videoDecoderResetter = new ExoDecoderResetter(player);
        player.addVideoDebugListener(videoDecoderResetter);
    }

    @Override
    public void clearAllEventListener() {
        // Stops forwarding before the references are dropped, so no further events reach
        // JavaScript.
        eventForwarder.stop();
        eventForwarder = null;

        player.removeVideoDebugListener(videoDecoderResetter);
        videoDecoderResetter = null;
    }
}
