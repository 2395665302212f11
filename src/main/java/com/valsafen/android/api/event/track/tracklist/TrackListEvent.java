package com.valsafen.android.api.event.track.tracklist;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.Track;

import java.util.Date;

/**
 * Base class for events of a track list; each concerns one track.
 */
public abstract class TrackListEvent<E extends TrackListEvent, T extends Track> extends Event<E> {

    private final T track;

    protected TrackListEvent(EventType<E> type, Date date, T track) {
        super(type, date);
        this.track = track;
    }

    /**
     * Returns the track that was added, removed or changed.
     */
    public T getTrack() {
        return track;
    }
}
