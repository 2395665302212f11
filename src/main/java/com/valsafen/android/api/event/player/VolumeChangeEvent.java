/*
 * Turns a volume-change JSON payload into an event that records the playback position and the
 * player volume at the time of the change. FACTORY reads both doubles through
 * ExceptionPrintingJSONObject and the timestamp through DateUtil before calling the
 * package-private constructor. The two getters return the stored values unchanged.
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

public class VolumeChangeEvent extends PlayerEvent<VolumeChangeEvent> {

    static final PlayerEventFactory<VolumeChangeEvent> FACTORY = new PlayerEventFactory<VolumeChangeEvent>() {
        @Override
        public VolumeChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<VolumeChangeEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // The constructor takes currentTime before volume, and both are doubles, so swapping
            // them here would still compile but would store each value in the other field.
            return new VolumeChangeEvent(eventType, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"), eJson.getDouble("volume"));
        }
    };

    private final double currentTime;
    private final double volume;

    VolumeChangeEvent(EventType<VolumeChangeEvent> type, Date timestamp, double currentTime, double volume) {
        super(type, timestamp);
        this.currentTime = currentTime;
        this.volume = volume;
    }

    /**
     * The current time.
     *
     * @return The current time.
     */
    public double getCurrentTime() {
        return this.currentTime;
    }

    /**
     * The volume of the media player.
     *
     * @return The volume of the media player.
     */
    public double getVolume() {
        return this.volume;
    }
}
