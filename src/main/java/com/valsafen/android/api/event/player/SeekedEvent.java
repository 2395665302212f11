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
 * Fired when a seek operation has completed, and the video has been relocated.
 */
public class SeekedEvent extends PlayerEvent<SeekedEvent> {

    /**
     * Factory that reads only the timestamp and "currentTime" from the JSON payload, without the
     * exception-printing wrapper.
     */
    static final PlayerEventFactory<SeekedEvent> FACTORY = new PlayerEventFactory<SeekedEvent>() {
        @Override
        public SeekedEvent createEvent(JavaScript javaScript, EventTypeImpl<SeekedEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            // A missing or non-numeric "currentTime" yields 0, so a seek to the start and a
            // missing field look the same here.
            return new SeekedEvent(type, DateUtil.extractEventDate(json), json.optDouble("currentTime", 0));
        }
    };

    private final double currentTime;

    SeekedEvent(EventType<SeekedEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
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
