package com.valsafen.android.api.timerange;

/**
 * A time range, in seconds.
 */
public interface TimeRange {

    /**
     * @return The start of the range, in seconds.
     */
    double getStart();

    /**
     * @return The end of the range, in seconds.
     */
    double getEnd();
}
