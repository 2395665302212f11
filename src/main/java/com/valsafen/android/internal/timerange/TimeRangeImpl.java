package com.valsafen.android.internal.timerange;

import com.valsafen.android.api.timerange.TimeRange;

/**
 * Built by Gson from the page's JSON, an object with "start" and "end" in seconds.
 */
public class TimeRangeImpl implements TimeRange {

    private double start;
    private double end;

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public double getEnd() {
        return end;
    }
}
