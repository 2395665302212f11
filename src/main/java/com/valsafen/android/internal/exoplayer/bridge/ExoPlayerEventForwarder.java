/*
 * Listens to SimpleExoPlayer and forwards a subset of its events to JavaScript as JSON-serialised
 * ExoPlayerEvents, all on one callback id. Playback state changes map to pause, play or ended, but
 * only while the player is set to play. Errors become an error event carrying a category name, and
 * processed seeks become seeked. onPlay and onPause are called from outside the listener and emit
 * only when the player is ready. The other listener callbacks do nothing.
 */
package com.valsafen.android.internal.exoplayer.bridge;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.player.ValsaFenSerializer;

public class ExoPlayerEventForwarder implements Player.EventListener {

    private SimpleExoPlayer player;

    private JavaScriptCallbackHandler callbackHandler;

    /**
     * A single id is used for every event, so JavaScript tells events apart by the type in the
     * JSON.
     */
    private int callbackId;


    public ExoPlayerEventForwarder(SimpleExoPlayer player, JavaScriptCallbackHandler callbackHandler, int callbackId) {
        this.player = player;
        this.callbackHandler = callbackHandler;
        this.callbackId = callbackId;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reads the player's current flag rather than the playWhenReady parameter. If the player
        // is not set to play, no state change is forwarded.
        if (player.getPlayWhenReady()) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    // A stall while playback is requested is reported as pause; for example,
                    // buffering with play requested sends pause, and reaching ready then sends
                    // play.
                    sendEvent(new ExoPlayerEvent(ExoPlayerEventType.PAUSE));
                    break;
                case Player.STATE_READY:
                    sendEvent(new ExoPlayerEvent(ExoPlayerEventType.PLAY));
                    break;
                case Player.STATE_ENDED:
                    sendEvent(new ExoPlayerEvent(ExoPlayerEventType.ENDED));
                    break;
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any error type other than the three below leaves the argument empty.
        String type = "";
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                type = "Source";
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                type = "Rendering";
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                type = "Unexpected";
                break;
        }
        // The category becomes args[0] of the error event.
        sendEvent(new ExoPlayerEvent(ExoPlayerEventType.ERROR, type));
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        sendEvent(new ExoPlayerEvent(ExoPlayerEventType.SEEKED));
    }

    public void onPlay() {
        // Sends play only in the ready state; a call during buffering sends nothing, and the later
        // ready state change reports play instead.
        if (player.getPlaybackState() == SimpleExoPlayer.STATE_READY) {
            sendEvent(new ExoPlayerEvent(ExoPlayerEventType.PLAY));
        }
    }

    public void onPause() {
        if (player.getPlaybackState() == SimpleExoPlayer.STATE_READY) {
            sendEvent(new ExoPlayerEvent(ExoPlayerEventType.PAUSE));
        }
    }

    private void sendEvent(ExoPlayerEvent event) {
        // Every event goes through the same serialisation and callback id.
        String json = ValsaFenSerializer.toJson(event);
        callbackHandler.handle(callbackId, json);
    }
}
