/*
 * Wraps a list of TimeRangeImpl and serves it through the TimeRanges interface, by index and by
 * iteration. The list first goes through normalise, which returns it unchanged.
 */
package com.valsafen.android.internal.timerange;

import com.valsafen.android.api.timerange.TimeRange;
import com.valsafen.android.api.timerange.TimeRanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeRangesImpl implements TimeRanges {

    private final List<TimeRangeImpl> timeRanges;

    public TimeRangesImpl(List<TimeRangeImpl> timeRanges) {
        this.timeRanges = normalise(timeRanges);
    }

    private List<TimeRangeImpl> normalise(List<TimeRangeImpl> timeRanges) {
        return timeRanges;
    }

    @Override
    public double getStart(int index) {
        return timeRanges.get(index).getStart();
    }

    @Override
    public double getEnd(int index) {
        return timeRanges.get(index).getEnd();
    }

    @Override
    public int length() {
        return timeRanges.size();
    }


    @Override
    public Iterator<TimeRange> iterator() {
        // The ArrayList copy widens the element type to TimeRange, and removals through the
        // returned iterator do not touch the stored list.
        return new ArrayList<TimeRange>(timeRanges).iterator();
    }

}
