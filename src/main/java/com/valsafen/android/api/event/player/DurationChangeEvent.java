/*
 * Builds a duration-change event from a player payload: the factory reads the date and the numeric
 * duration field, and the event keeps that value for getDuration.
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
 * Fired when the duration of the media has changed.
 */
public class DurationChangeEvent extends PlayerEvent<DurationChangeEvent> {

    static final PlayerEventFactory<DurationChangeEvent> FACTORY = new PlayerEventFactory<DurationChangeEvent>() {
        @Override
        public DurationChangeEvent createEvent(JavaScript javaScript, EventTypeImpl<DurationChangeEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            // The lookup goes through ExceptionPrintingJSONObject, whose getDouble supplies the
            // value; the player argument is unused.
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            return new DurationChangeEvent(type, DateUtil.extractEventDate(json), eJson.getDouble("duration"));
        }
    };

    /**
     * Seconds as a double, so fractional values such as 12.5 are kept without rounding.
     */
    private final double duration;

    /**
     * Package-private, so only code in this package, like FACTORY, creates these events.
     */
    DurationChangeEvent(EventType<DurationChangeEvent> type, Date timestamp, double duration) {
        super(type, timestamp);
        this.duration = duration;
    }

    /**
     * Retrieves the new duration of the media, in seconds.
     *
     * @return The new duration of the media, in seconds.
     */
    public double getDuration() {
        return duration;
    }
}
