/*
 * Wraps a playback-rate change from a JSON payload into an event that carries the playback
 * position and the new rate, along with the type and timestamp. FACTORY reads both numbers with
 * getDouble on an ExceptionPrintingJSONObject and takes the timestamp from DateUtil, then calls
 * the package-private constructor. Both values are final and the getters return them unchanged.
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

public class RateChangeEvent extends PlayerEvent<RateChangeEvent> {

    static final PlayerEventFactory<RateChangeEvent> FACTORY = new PlayerEventFactory<RateChangeEvent>() {
        @Override
        public RateChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<RateChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // Both values are read as doubles, so a rate such as 1.5 or a position of 12.25
            // seconds keeps its fraction. The javaScript and player arguments are not used.
            return new RateChangeEvent(eventType, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"), eJson.getDouble("playbackRate"));
        }
    };

    private final double currentTime;
    private final double playbackRate;

    RateChangeEvent(EventType<RateChangeEvent> type, Date timestamp, double currentTime, double playbackRate) {
        super(type, timestamp);
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
    }
    /**
     * Retrieves the current playback time, in seconds.
     *
     * @return The current playback time, in seconds.
     */
    public double getCurrentTime() {
        return this.currentTime;
    }

    /**
     * Retrieves the playback rate.
     *
     * @return The playback rate.
     */
    public double getPlaybackRate() { return this.playbackRate; }
}
