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
 * Fired when playback has stopped because of a temporary lack of data.
 */
public class WaitingEvent extends PlayerEvent<WaitingEvent> {

    /**
     * Factory for waiting events. It reads only the timestamp and "currentTime".
     */
    static final PlayerEventFactory<WaitingEvent> FACTORY = new PlayerEventFactory<WaitingEvent>() {
        @Override
        public WaitingEvent createEvent(JavaScript javaScript, EventTypeImpl<WaitingEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // "currentTime" is read with getString and kept as text. Callers get the string form,
            // not a double as in the other player events.
            return new WaitingEvent(type, DateUtil.extractEventDate(json), eJson.getString("currentTime"));
        }
    };

    private final String currentTime;

    WaitingEvent(EventType<WaitingEvent> type, Date timestamp, String currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    /**
     * Retrieves the time when the media has stopped, in seconds.
     *
     * @return The time when the media has stopped, in seconds.
     */
    public String getCurrentTime() {
        // Returned unchanged, as the text taken from the JSON.
        return currentTime;
    }
}
