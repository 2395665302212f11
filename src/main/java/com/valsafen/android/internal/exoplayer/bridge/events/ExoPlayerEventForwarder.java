/*
 * Turns ExoPlayer playback callbacks into serialized events for a JavaScript callback identified
 * by a fixed id. The constructor builds a player listener and a video renderer listener, and both
 * call back into this forwarder. start registers them on the player and stop removes them, so
 * events flow only between those two calls. Each on* method wraps its payload in an
 * ExoPlayerEvent, and sendEvent serializes it and passes the string to the callback handler
 * together with the stored callbackId.
 */
package com.valsafen.android.internal.exoplayer.bridge.events;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.valsafen.android.internal.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.exoplayer.MetricsDTO;
import com.valsafen.android.internal.exoplayer.TheoExoPlayer;
import com.valsafen.android.internal.player.ValsaFenSerializer;

public class ExoPlayerEventForwarder {
    private JavaScriptCallbackHandler callbackHandler;
    private TheoExoPlayer player;
    /**
     * Passed unchanged with every event to callbackHandler.handle.
     */
    private int callbackId;
    private ExoVideoRendererEventListener rendererListener;
    private ExoPlayerEventListener playerListener;

    public ExoPlayerEventForwarder(TheoExoPlayer player, JavaScriptCallbackHandler callbackHandler, int callbackId) {
        this.player = player;
        this.callbackHandler = callbackHandler;
        this.callbackId = callbackId;
        // Both listeners are created once here because stop must remove the same instances that
        // start added.
        this.rendererListener = new ExoVideoRendererEventListener(this);
        this.playerListener = new ExoPlayerEventListener(this, player);
    }

    public void start() {
        player.addListener(this.playerListener);
        player.addVideoDebugListener(this.rendererListener);
    }

    public void stop() {
        player.removeListener(this.playerListener);
        player.removeVideoDebugListener(this.rendererListener);
    }

    /**
     * The metrics are encoded with Gson first, so the event carries them as an already-encoded
     * JSON string that is serialized again by sendEvent.
     */
    public void onMetricsChange(int droppedVideoFrames) {
        MetricsDTO metrics = new MetricsDTO(droppedVideoFrames);
        String metricsJson = new Gson().toJson(metrics);

        ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.METRICS_CHANGE, metricsJson);
        sendEvent(event);
    }

    /**
     * The duration is sent as a decimal string of microseconds. For example, a 90 second stream
     * gives "90000000".
     */
    public void onDurationChange(long durationUs) {
        String durationString = Long.toString(durationUs);
        ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.DURATION_CHANGE, durationString);
        sendEvent(event);
    }

    public void onError(String type) {
        ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.ERROR, type);
        sendEvent(event);
    }

    public void onPlay() {
        // PLAY is sent only if the player reports STATE_READY at the moment of the call. In any
        // other state the call does nothing.
        if(player.getPlaybackState() == Player.STATE_READY){
            ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.PLAY);
            sendEvent(event);
        }
    }

    public void onPause() {
        // PAUSE is gated on STATE_READY in the same way, so a call made while the player is idle
        // or buffering sends nothing.
        if(player.getPlaybackState() == Player.STATE_READY) {
            ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.PAUSE);
            sendEvent(event);
        }
    }

    public void onEnded() {
        ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.ENDED);
        sendEvent(event);
    }

    public void onSeeked() {
        ExoPlayerEvent event = new ExoPlayerEvent(ExoPlayerEventType.SEEKED);
        sendEvent(event);
    }

    /**
     * Every public event method passes through here. ValsaFenSerializer produces the string that
     * the handler receives.
     */
    private void sendEvent(ExoPlayerEvent event) {
        String serializedEvent = ValsaFenSerializer.toJson(event);
        callbackHandler.handle(callbackId, serializedEvent);
    }


}
