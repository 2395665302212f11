/*
 * Converts a progress JSON payload into an immutable event holding the playback position, media
 * type, representation ID and buffered ranges. FACTORY reads each field through
 * ExceptionPrintingJSONObject, turns the "buffered" array into time ranges with TimeRangesFactory,
 * and passes every value to the package-private constructor. The getters then only return what was
 * stored.
 */
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.event.player.PlayerEventFactory;
import com.valsafen.android.internal.player.PlayerImpl;
import com.valsafen.android.internal.timerange.TimeRangesFactory;
import com.valsafen.android.internal.timerange.TimeRangesImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

public class ProgressEvent extends PlayerEvent<ProgressEvent> {

    static final PlayerEventFactory<ProgressEvent> FACTORY = new PlayerEventFactory<ProgressEvent>() {
        @Override
        public ProgressEvent createEvent(JavaScript javaScript, EventTypeImpl<ProgressEvent, PlayerImpl> eventType, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // The constructor takes mediatype and representationId before buffered, so swapping
            // the two String arguments here would still compile but would store each value in the
            // other field.
            return new ProgressEvent(eventType, DateUtil.extractEventDate(json), eJson.getDouble("currentTime"), eJson.getString("mediatype"), eJson.getString("representationId"), TimeRangesFactory.createTimeRanges(eJson.getJSONArray("buffered")));
        }
    };

    private final double currentTime;
    /**
     * Held as the internal TimeRangesImpl type but handed out by getBuffered as the public
     * TimeRanges type.
     */
    private final TimeRangesImpl buffered;
    private final String mediatype;
    private final String representationId;

    ProgressEvent(EventType<ProgressEvent> type, Date timestamp, double currentTime, String mediatype, String representationId, TimeRangesImpl buffered) {
        super(type, timestamp);
        this.currentTime = currentTime;
        this.buffered = buffered;
        this.mediatype = mediatype;
        this.representationId = representationId;
    }

    /**
     * The buffered time ranges of the media.
     *
     * @return The buffered time ranges of the media.
     */
    public TimeRanges getBuffered() {
        // Returns the stored object itself, so callers get the same instance on every call.
        return this.buffered;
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
     * The type of the media.
     *
     * @return The media type.
     */
    public String getMediatype() {
        return this.mediatype;
    }

    /**
     * The representation ID.
     *
     * @return The representation ID.
     */
    public String getRepresentationId() {
        return this.representationId;
    }
}
