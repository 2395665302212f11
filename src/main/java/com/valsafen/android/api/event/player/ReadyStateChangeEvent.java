package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.player.ReadyState;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Fired when the ready state of the player has changed. For example when the player is metadata ready.
 */
public class ReadyStateChangeEvent extends PlayerEvent<ReadyStateChangeEvent> {

    /**
     * Factory that builds the event from the JSON payload. The position is optional, and the ready
     * state is read as an integer.
     */
    static final PlayerEventFactory<ReadyStateChangeEvent> FACTORY = new PlayerEventFactory<ReadyStateChangeEvent>() {
        @Override
        public ReadyStateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<ReadyStateChangeEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // optDouble sets "currentTime" to 0 when it is missing. "readyState" is read as an int
            // and mapped through ReadyState.from, which decides how a number it does not know is
            // handled.
            return new ReadyStateChangeEvent(type, DateUtil.extractEventDate(json), json.optDouble("currentTime", 0), ReadyState.from(eJson.getInt("readyState")));
        }
    };

    private final double currentTime;
    private final ReadyState readyState;

    ReadyStateChangeEvent(EventType<ReadyStateChangeEvent> type, Date timestamp, double currentTime, ReadyState readyState) {
        super(type, timestamp);
        this.currentTime = currentTime;
        this.readyState  = readyState;
    }

    /**
     * Retrieves the new ready state.
     *
     * @return The new ready state.
     */
    public ReadyState getReadyState() {
        return readyState;
    }

    /**
     * Retrieves the new media time, in seconds.
     *
     * @return The new media time, in seconds.
     */
    public double getCurrentTime() {
        return currentTime;
    }
}
