/*
 * Maps a microsecond timestamp to the inserted time range that covers it, using a map ordered by
 * range start.
 */
package com.valsafen.android.internal.exoplayer.util;

import java.util.Map;
import java.util.TreeMap;

public class TimeLine {
    private TreeMap<Long, TimeRange> timeRanges = new TreeMap<>();

    public void insert(TimeRange timeRange) {
        // A range whose start equals an existing one replaces it.
        timeRanges.put(timeRange.getStartUs(), timeRange);
    }

    public TimeRange get(long timeStampUs) {
        Map.Entry<Long, TimeRange> before = timeRanges.floorEntry(timeStampUs);
        TimeRange result = null;
        if (before!=null) {
            TimeRange timeRange = before.getValue();
            // Only the range with the greatest start at or before the timestamp is checked, and
            // its end is exclusive: for a range of 0 to 5,000,000 µs, a timestamp of 5,000,000
            // gives null.
            if (timeRange.getEndUs()>timeStampUs) {
                result = timeRange;
            }
        }
        return result;
    }

    public TimeRange getLastTimeRange() {
        // Needs at least one insert; on an empty map lastEntry() returns null and this throws
        // NullPointerException.
        return timeRanges.lastEntry().getValue();
    }

    public int indexOf(TimeRange timeRange) {
        int result = 0;
        for (Map.Entry<Long, TimeRange> range : timeRanges.entrySet()) {
            if (range.getValue().equals(timeRange)) {
                return result;
            }
            result++;
        }
        return -1;
    }

    public void clear() {
        timeRanges.clear();
    }
}
