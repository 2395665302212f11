/*
 * Builds the remove-cue event by searching the track's current cues with CueLookup.findCue, keyed
 * by a dummy cue built from the payload's liteData.cue, and keeping the first match.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a cue has been removed from the track.
 */
public class RemoveCueEvent extends TrackEvent<RemoveCueEvent> {

    /**
     * Processor name for remove-cue payloads, package-private so this package's event types can
     * pair it with FACTORY.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_RemoveCueEvent_processor";

    /**
     * The cue is the track's own one that equals the payload's cue, or null when it holds none.
     */
    static final EventFactory<RemoveCueEvent, TextTrackImpl> FACTORY = new EventFactory<RemoveCueEvent, TextTrackImpl>() {
        @Override
        public RemoveCueEvent createEvent(JavaScript js, EventTypeImpl<RemoveCueEvent, TextTrackImpl> type, JSONObject event, TextTrackImpl track) {
            // The search runs when the factory is called, so if the track's list no longer holds a
            // matching cue by then, the event carries null.
            return new RemoveCueEvent(type, DateUtil.extractEventDate(event), CueLookup.findCue(track, event));
        }
    };

    private final TextTrackCue cue;

    private RemoveCueEvent(EventType<RemoveCueEvent> type, Date date, TextTrackCue cue) {
        super(type, date);
        this.cue = cue;
    }

    public TextTrackCue getCue() {
        return cue;
    }
}
