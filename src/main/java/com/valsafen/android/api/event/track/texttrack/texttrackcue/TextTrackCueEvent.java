/*
 * Base class for cue events. It stores the cue given at construction and returns that reference
 * from getCue, and subclasses pass their own type as E.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;

import java.util.Date;

/**
 * Base class for events of a {@link TextTrackCue}.
 */
public abstract class TextTrackCueEvent<E extends TextTrackCueEvent> extends Event<E> {

    private final TextTrackCue cue;

    protected TextTrackCueEvent(EventType<E> type, Date date, TextTrackCue cue) {
        super(type, date);
        this.cue = cue;
    }

    public TextTrackCue getCue() {
        return cue;
    }
}
