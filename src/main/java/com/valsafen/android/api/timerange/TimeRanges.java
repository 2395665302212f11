package com.valsafen.android.api.timerange;

/**
 * An ordered list of time ranges, such as the buffered, played or seekable parts of the media.
 */
public interface TimeRanges extends Iterable<TimeRange> {

    /**
     * @param index The index of the range, from 0 to length() - 1.
     * @return The start of the range at the given index, in seconds.
     */
    double getStart(int index);

    /**
     * @param index The index of the range, from 0 to length() - 1.
     * @return The end of the range at the given index, in seconds.
     */
    double getEnd(int index);

    /**
     * @return The number of ranges.
     */
    int length();
}
