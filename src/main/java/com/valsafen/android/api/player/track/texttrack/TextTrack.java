package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.player.track.Track;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCueList;

/**
 * A text track (subtitles, captions, metadata) of the player's current source.
 */
public interface TextTrack extends Track {
    String getInBandMetadataTrackDispatchType();

    TextTrackMode getMode();

    /**
     * Asks the player to change the mode; {@link #getMode()} follows once the player reports the
     * change.
     */
    void setMode(TextTrackMode mode);

    TextTrackReadyState getReadyState();

    TextTrackType getType();

    TextTrackCueList getCues();

    TextTrackCueList getActiveCues();
}
