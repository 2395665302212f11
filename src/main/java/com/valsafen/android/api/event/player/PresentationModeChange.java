/*
 * Builds a presentation-mode-change player event from a JSON payload. It keeps only the event type
 * and the timestamp that DateUtil extracts from that JSON, and reads no other field of the
 * payload.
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
 * Fired when the presentation mode is changed.
 */
public class PresentationModeChange extends PlayerEvent<PresentationModeChange> {

    static final PlayerEventFactory<PresentationModeChange> FACTORY = new PlayerEventFactory<PresentationModeChange>() {
        @Override
        public PresentationModeChange createEvent(JavaScript javaScript, EventTypeImpl<PresentationModeChange, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            // Only the json and type arguments are used, so the event carries no detail about the
            // new mode.
            return new PresentationModeChange(eventType, DateUtil.extractEventDate(json));
        }
    };

    protected PresentationModeChange(EventType<PresentationModeChange> type, Date timestamp) {
        super(type, timestamp);
    }
}
