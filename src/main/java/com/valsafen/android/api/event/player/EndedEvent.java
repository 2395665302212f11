/*
 * Builds the ended event from a player payload; the factory takes only the date, so the event
 * carries nothing beyond its type and timestamp.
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
 * Fired when playback has stopped because the end of the media was reached.
 */
public class EndedEvent extends PlayerEvent<EndedEvent> {

    /**
     * Both the JavaScript handle and the player are unused here, and every other payload field is
     * ignored.
     */
    static final PlayerEventFactory<EndedEvent> FACTORY = new PlayerEventFactory<EndedEvent>() {
        @Override
        public EndedEvent createEvent(JavaScript javaScript, EventTypeImpl<EndedEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            return new EndedEvent(type, DateUtil.extractEventDate(json));
        }
    };

    /**
     * Package-private, limiting construction to this package.
     */
    EndedEvent(EventType<EndedEvent> type, Date timestamp) {
        super(type, timestamp);
    }
}
