/*
 * Builds a source-change player event from JSON, keeping only the event type and the timestamp
 * that DateUtil extracts. It also publishes the name of a JavaScript processor function as a
 * constant.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when the source has changed.
 */
public class SourceChangeEvent extends PlayerEvent<SourceChangeEvent> {

    /**
     * Public so that code outside this class can refer to the function; the FACTORY below does not
     * read it.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.player_SourceChangeEvent_processor";

    static final PlayerEventFactory<SourceChangeEvent> FACTORY = new PlayerEventFactory<SourceChangeEvent>() {
        @Override
        public SourceChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<SourceChangeEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            return new SourceChangeEvent(type, DateUtil.extractEventDate(json));
        }
    };

    SourceChangeEvent(EventType<SourceChangeEvent> type, Date timestamp) {
        super(type, timestamp);
    }
}
