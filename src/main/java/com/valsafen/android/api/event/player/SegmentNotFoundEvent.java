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
 * Fired when a requested segment could not be found.
 */
public class SegmentNotFoundEvent extends PlayerEvent<SegmentNotFoundEvent> {

    /**
     * Factory that reads the segment start time, the error text and the retry count from the JSON
     * payload.
     */
    static final PlayerEventFactory<SegmentNotFoundEvent> FACTORY = new PlayerEventFactory<SegmentNotFoundEvent>() {
        @Override
        public SegmentNotFoundEvent createEvent(JavaScript javaScript, EventTypeImpl<SegmentNotFoundEvent, PlayerImpl> type, JSONObject json, PlayerImpl player) {
            ExceptionPrintingJSONObject eJson = new ExceptionPrintingJSONObject(json);
            // All three fields go through the wrapper's getters with no defaults. "retryCount" is
            // read with getInt rather than getDouble.
            return new SegmentNotFoundEvent(type, DateUtil.extractEventDate(json), eJson.getDouble("segmentStartTime"), eJson.getString("error"), eJson.getInt("retryCount"));
        }
    };

    /**
     * Start time of the requested segment, in the units given by the JSON "segmentStartTime".
     */
    private final double segmentStartTime;
    private final String error;
    private final int retryCount;

    SegmentNotFoundEvent(EventType<SegmentNotFoundEvent> type, Date timestamp, double segmentStartTime, String error, int retryCount) {
        super(type, timestamp);
        this.segmentStartTime = segmentStartTime;
        this.error = error;
        this.retryCount = retryCount;
    }

    /**
     * The start time of the segment that was requested.
     *
     * @return The start time of the segment that was requested.
     */
    public double getSegmentStartTime() {
        return this.segmentStartTime;
    }

    /**
     * The error message.
     *
     * @return The error message.
     */
    public String getError() {
        return this.error;
    }

    /**
     * The retry count.
     *
     * @return The retry count.
     */
    public int getRetryCount() {
        return this.retryCount;
    }
}
