/*
 * Builds the add-cue event by creating a new cue from the payload, unlike the enter, exit and
 * remove events, which look up a cue the track already holds.
 */
package com.valsafen.android.api.event.track.texttrack;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.track.TrackEvent;
import com.valsafen.android.api.player.track.texttrack.cue.TextTrackCue;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.track.texttrack.TextTrackImpl;
import com.valsafen.android.internal.player.track.texttrack.cue.TextTrackCueFactory;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.EventProcessorUtils;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when a cue has been added to the track.
 */
public class AddCueEvent extends TrackEvent<AddCueEvent> {

    /**
     * Processor name for add-cue payloads, package-private so types in this package can pair it
     * with FACTORY.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.texttrack_AddCueEvent_processor";

    /**
     * The cue is built from the payload, mirroring the page's cue the payload refers to.
     */
    static final EventFactory<AddCueEvent, TextTrackImpl> FACTORY = new EventFactory<AddCueEvent, TextTrackImpl>() {
        @Override
        public AddCueEvent createEvent(JavaScript js, EventTypeImpl<AddCueEvent, TextTrackImpl> type, JSONObject event, TextTrackImpl track) {
            // The new cue gets three inputs: the track's player event dispatcher, the page-side
            // cue reference found by extractJsCueObjectRef, and the JSON under liteData.cue.
            return new AddCueEvent(type, DateUtil.extractEventDate(event), TextTrackCueFactory.createTextTrackCue(track.getPlayerEventDispatcher(), EventProcessorUtils.extractJsCueObjectRef(event), EventProcessorUtils.extractJSONObjectFromLiteData(event, "cue")));
        }
    };

    private final TextTrackCue cue;

    /**
     * Private, so FACTORY is the only way these events are made.
     */
    private AddCueEvent(EventType<AddCueEvent> type, Date date, TextTrackCue cue) {
        super(type, date);
        this.cue = cue;
    }

    public TextTrackCue getCue() {
        return cue;
    }
}
