package com.valsafen.android.api.player.track.texttrack;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.track.tracklist.TrackListEvent;

/**
 * The text tracks of the player's current source.
 */
public interface TextTrackList extends Iterable<TextTrack>, EventDispatcher<TrackListEvent> {
    int length();

    TextTrack getItem(int index);
}
