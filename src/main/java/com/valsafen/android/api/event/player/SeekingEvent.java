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
 * Fired when a seek operation has started.
 */
public class SeekingEvent extends PlayerEvent<SeekingEvent> {

    /**
     * Built the same way as SeekedEvent, but the time is the seek target rather than the position
     * after the seek.
     */
    static final PlayerEventFactory<SeekingEvent> FACTORY = new PlayerEventFactory<SeekingEvent>() {
        @Override
        public SeekingEvent createEvent(JavaScript javaScript, EventTypeImpl<SeekingEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            // optDouble returns 0 when "currentTime" is absent or not a number. A seek target of 0
            // therefore cannot be told apart from a missing value.
            return new SeekingEvent(type, DateUtil.extractEventDate(json), json.optDouble("currentTime", 0));
        }
    };

    private final double currentTime;

    SeekingEvent(EventType<SeekingEvent> type, Date timestamp, double currentTime) {
        super(type, timestamp);
        this.currentTime = currentTime;
    }

    /**
     * Retrieves the time the media is seeking to, in seconds.
     *
     * @return The time the media is seeking to, in seconds.
     */
    public double getCurrentTime() {
        return currentTime;
    }
}
