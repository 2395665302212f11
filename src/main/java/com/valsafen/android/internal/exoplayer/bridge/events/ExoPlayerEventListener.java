/*
 * Adapts ExoPlayer's Player.EventListener callbacks into calls on the forwarder and leaves the
 * callbacks it has no event for empty. A timeline change becomes a duration change, play, pause
 * and end are derived from the playback state, an error is mapped to a short type name, and a
 * processed seek becomes a seeked event. Playback intent is read from the player itself rather
 * than from the callback argument.
 */
package com.valsafen.android.internal.exoplayer.bridge.events;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.internal.exoplayer.TheoExoPlayer;

public class ExoPlayerEventListener implements Player.EventListener {
    private final ExoPlayerEventForwarder forwarder;
    private final TheoExoPlayer player;

    public ExoPlayerEventListener(ExoPlayerEventForwarder forwarder, TheoExoPlayer player) {
        this.forwarder = forwarder;
        this.player = player;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // A timeline reported without a manifest is skipped, so no duration is sent for it.
        if (manifest == null) {
            return;
        }

        // Only the first period is read. For a multi-period timeline, just that period's duration
        // is forwarded, and it may be C.TIME_UNSET when the duration is unknown.
        Timeline.Period period = new Timeline.Period();
        timeline.getPeriod(0, period);
        forwarder.onDurationChange(period.durationUs);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Events are sent only while the player wants to play. When playWhenReady is false, no
        // state change sends anything, so pausing through playWhenReady produces no PAUSE from
        // this listener.
        if(player.getPlayWhenReady()){
            switch(playbackState){
                // While playback is requested, idle and buffering both count as a pause. The
                // forwarder then drops the event unless the player is READY.
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    forwarder.onPause();
                    break;
                case Player.STATE_READY:
                    forwarder.onPlay();
                    break;
                case Player.STATE_ENDED:
                    forwarder.onEnded();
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
        // Any error type other than the three listed leaves the type empty, and the empty string
        // is still forwarded as an ERROR event.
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

        forwarder.onError(type);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        // SEEKED is sent once ExoPlayer has processed the seek, not when the seek is requested.
        forwarder.onSeeked();
    }

}
