package com.valsafen.android.api.event.track;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base class for events of a {@link com.valsafen.android.api.player.track.Track}.
 */
public abstract class TrackEvent<E extends TrackEvent> extends Event<E> {

    protected TrackEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
