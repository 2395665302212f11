/*
 * Defines the text track cue update event and a factory that builds it from a JSON payload. The
 * factory reads the timestamp from the JSON and uses the enricher as the event's cue. The event
 * adds no state of its own beyond what TextTrackCueEvent keeps.
 */
package com.valsafen.android.api.event.track.texttrack.texttrackcue;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Event which is dispatched when a text track cue is updated.
 */
@SuppressWarnings("unused")
public class UpdateEvent extends TextTrackCueEvent<UpdateEvent> {

    /**
     * Package-private name of the JavaScript processor function for this event type, so only
     * classes in this package can read it.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrackcue_UpdateEvent_processor";

    public static final EventFactory<UpdateEvent, TextTrackCueImpl> FACTORY = new EventFactory<UpdateEvent, TextTrackCueImpl>() {
        @Override
        public UpdateEvent createEvent(JavaScript js, EventTypeImpl<UpdateEvent, TextTrackCueImpl> type, JSONObject json, TextTrackCueImpl enricher) {
            return new UpdateEvent(type, DateUtil.extractEventDate(json), enricher);
        }
    };

    protected UpdateEvent(EventType<UpdateEvent> type, Date timestamp, TextTrackCue cue) {
        super(type, timestamp, cue);
    }
}
