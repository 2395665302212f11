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
 * Fired when playback has started after temporarily having been suspended (i.e.
 * when playback has resumed after buffering).
 */
public class PlayingEvent extends PlayerEvent<PlayingEvent> {

    /**
     * Factory that builds a PlayingEvent from the JSON payload. It has the same shape as
     * PlayEvent: only the timestamp and "currentTime" are read.
     */
    static final PlayerEventFactory<PlayingEvent> FACTORY = new PlayerEventFactory<PlayingEvent>() {
        @Override
        public PlayingEvent createEvent(JavaScript javaScript, EventTypeImpl<PlayingEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // "currentTime" goes through the wrapper's getDouble with no explicit default, whereas
            // PauseEvent falls back to 0.
            return new PlayingEvent(eventType, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"));
        }
    };

    private final double currentTime;

    PlayingEvent(EventType<PlayingEvent> type, Date timestamp, double currentTime) {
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
