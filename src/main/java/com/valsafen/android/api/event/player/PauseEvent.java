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
 * Fired when playback has been paused.
 */
public class PauseEvent extends PlayerEvent<PauseEvent> {

    /**
     * Factory that builds a PauseEvent from the JSON payload. The timestamp is read from the same
     * JSON through DateUtil.
     */
    static final PlayerEventFactory<PauseEvent> FACTORY = new PlayerEventFactory<PauseEvent>() {
        @Override
        public PauseEvent createEvent(JavaScript javaScript, EventTypeImpl<PauseEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            // optDouble falls back to 0 when "currentTime" is absent or not numeric. A pause event
            // is then still built, reporting time 0.
            return new PauseEvent(eventType, DateUtil.extractEventDate(json), json.optDouble("currentTime", 0));
        }
    };

    private final double currentTime;

    PauseEvent(EventType<PauseEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    /**
     * Retrieves the time when the media has paused, in seconds.
     *
     * @return The time when the media has paused, in seconds.
     */
    public double getCurrentTime() {
        return currentTime;
    }
}
