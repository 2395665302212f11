/*
 * Builds the cue-change event from a track payload, reading only the date, so the event names no
 * cues and holds just its type and timestamp.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when the track's active cues have changed.
 */
public class CueChangeEvent extends TrackEvent<CueChangeEvent> {

    /**
     * Processor name for cue-change payloads, package-private for use with FACTORY by event types
     * in this package.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_CueChangeEvent_processor";

    static final EventFactory<CueChangeEvent, TextTrackImpl> FACTORY = new EventFactory<CueChangeEvent, TextTrackImpl>() {
        @Override
        public CueChangeEvent createEvent(JavaScript js, EventTypeImpl<CueChangeEvent, TextTrackImpl> type, JSONObject event, TextTrackImpl track) {
            return new CueChangeEvent(type, DateUtil.extractEventDate(event));
        }
    };

    /**
     * Private, so events of this kind come only from FACTORY.
     */
    private CueChangeEvent(EventType<CueChangeEvent> type, Date date) {
        super(type, date);
    }
}
