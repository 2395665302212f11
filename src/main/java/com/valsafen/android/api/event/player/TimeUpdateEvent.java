package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when playback has started for the first time, the playback position has
 * changed to a different position as a result of a seek operation, or the
 * playback position has changed due to playback progressing.
 */
public class TimeUpdateEvent extends PlayerEvent<TimeUpdateEvent> {

    /**
     * Factory for position updates. It reads only the timestamp and "currentTime".
     */
    static final PlayerEventFactory<TimeUpdateEvent> FACTORY = new PlayerEventFactory<TimeUpdateEvent>() {
        @Override
        public TimeUpdateEvent createEvent(JavaScript javaScript, EventTypeImpl<TimeUpdateEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // Read with the wrapper's getDouble and no default. SeekedEvent and PauseEvent, by
            // contrast, fall back to 0 when the field is missing.
            return new TimeUpdateEvent(eventType, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"));
        }
    };

    private final double currentTime;

    TimeUpdateEvent(EventType<TimeUpdateEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    /**
     * Retrieves the new playback time, in seconds.
     *
     * @return The new playback time, in seconds.
     */
    public double getCurrentTime() {
        // Seconds, as given in the JSON "currentTime".
        return currentTime;
    }
}
