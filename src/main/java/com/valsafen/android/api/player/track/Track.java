package com.valsafen.android.api.player.track;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.TrackEvent;

/**
 * A track of the player's current source.
 */
public interface Track extends EventDispatcher<TrackEvent> {
    String getKind();

    String getId();

    /**
     * Unique identifier the player gives the track.
     */
    int getUid();

    String getLabel();

    String getLanguage();
}
