/*
 * Builds a player error event from a payload: the factory reads the date and the error string, and
 * the event returns that string from getError.
 */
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
 * Fired when an error occurs.
 */
public class ErrorEvent extends PlayerEvent<ErrorEvent> {

    static final PlayerEventFactory<ErrorEvent> FACTORY = new PlayerEventFactory<ErrorEvent>() {
        @Override
        public ErrorEvent createEvent(JavaScript javaScript, EventTypeImpl<ErrorEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            // Only the error field is read beyond the date; the player and JavaScript handle go
            // unused.
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            return new ErrorEvent(type, DateUtil.extractEventDate(json), eJson.getString("error"));
        }
    };

    /**
     * Stored as returned by the wrapper's getString, unchanged and unchecked.
     */
    private final String error;

    /**
     * Package-private, so only this package builds error events.
     */
    ErrorEvent(EventType<ErrorEvent> type, Date timestamp, String error) {
        super(type, timestamp);
        this.error = error;
    }

    /**
     * Retrieves the error message.
     *
     * @return The error message.
     */
    public String getError() {
        return error;
    }
}
