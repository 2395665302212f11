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
 * Fired when playback has been started or has resumed from a paused state.
 */
public class PlayEvent extends PlayerEvent<PlayEvent> {

    /**
     * Factory that builds a PlayEvent from the JSON payload. Only the timestamp and "currentTime"
     * are read.
     */
    static final PlayerEventFactory<PlayEvent> FACTORY = new PlayerEventFactory<PlayEvent>() {
        @Override
        public PlayEvent createEvent(JavaScript javaScript, EventTypeImpl<PlayEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // Unlike PauseEvent, "currentTime" is read through the wrapper's getDouble, without
            // the explicit default of 0 that optDouble gives.
            return new PlayEvent(type, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"));
        }
    };

    private final double currentTime;

    PlayEvent(EventType<PlayEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    /**
     * Retrieves the time when the media has started, in seconds.
     *
     * @return The time when the media has started, in seconds.
     */
    public double getCurrentTime() {
        return currentTime;
    }
}
