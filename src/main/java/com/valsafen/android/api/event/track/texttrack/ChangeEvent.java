/*
 * Builds the text track change event; the factory takes only the date from the payload, so the
 * event holds just its type and timestamp.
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
 * Dispatched when the track's mode or ready state has changed.
 */
public class ChangeEvent extends TrackEvent<ChangeEvent> {

    /**
     * Processor name for change payloads, package-private so this package's event types can pair
     * it with FACTORY.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_ChangeEvent_processor";

    static final EventFactory<ChangeEvent, TextTrackImpl> FACTORY = new EventFactory<ChangeEvent, TextTrackImpl>() {
        @Override
        public ChangeEvent createEvent(JavaScript js, EventTypeImpl<ChangeEvent, TextTrackImpl> type, JSONObject event, TextTrackImpl track) {
            // The track argument is not read, nor any payload field but the date.
            return new ChangeEvent(type, DateUtil.extractEventDate(event));
        }
    };

    private ChangeEvent(EventType<ChangeEvent> type, Date date) {
        super(type, date);
    }
}
