/*
 * Holds a fixed start and end in microseconds, created through two static factories; equality and
 * hashing use both bounds, while ordering compares starts only.
 */
package com.valsafen.android.internal.exoplayer.util;

import android.support.annotation.NonNull;

/**
 * Immutable TimeRange class
 */
public class TimeRange implements Comparable<TimeRange> {

    public static TimeRange fromSeconds(long startInSeconds, long endInSeconds) {
        // Both bounds are multiplied by TimeUnit.MICROSEC_TIMESCALE; the microsecond factory
        // stores its arguments unchanged.
        return new TimeRange(startInSeconds*TimeUnit.MICROSEC_TIMESCALE, endInSeconds*TimeUnit.MICROSEC_TIMESCALE);
    }

    public static TimeRange fromMicroSeconds(long startInMicroSeconds, long endInMicroSeconds) {
        return new TimeRange(startInMicroSeconds, endInMicroSeconds);
    }

    private final long startUs;
    private final long endUs;

    /**
     * No ordering check is made, so getDurationUs is negative when end precedes start.
     */
    protected TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public long getStartUs() {
        return startUs;
    }

    public long getEndUs() {
        return endUs;
    }

    public long getDurationUs() {
        return endUs - startUs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeRange timeRange = (TimeRange) o;

        if (startUs != timeRange.startUs) return false;
        return endUs == timeRange.endUs;

    }

    @Override
    public int hashCode() {
        // Folds each long into an int by xoring its high and low halves, then combines start and
        // end with the multiplier 31.
        int result = (int) (startUs ^ (startUs >>> 32));
        result = 31 * result + (int) (endUs ^ (endUs >>> 32));
        return result;
    }

    @Override
    public int compareTo(@NonNull TimeRange o) {
        // Ranges with equal starts compare as 0 even when their ends differ.
        if (startUs==o.startUs) {
            return 0;
        } else if (startUs<o.startUs) {
            return -1;
        } else {
            return 1;
        }
    }
}
