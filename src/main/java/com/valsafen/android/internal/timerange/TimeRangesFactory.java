/*
 * Turns a JSON array of time ranges into a TimeRangesImpl by passing its text to Gson, which binds
 * each element to a TimeRangeImpl.
 */
package com.valsafen.android.internal.timerange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class TimeRangesFactory {

    public static TimeRangesImpl createTimeRanges(JSONArray timeRangesJson) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TimeRangeImpl objects rather than generic maps.
        Type timeRangeListType = new TypeToken<List<TimeRangeImpl>>() {}.getType();
        List<TimeRangeImpl> timeRanges = new Gson().fromJson(timeRangesJson.toString(), timeRangeListType);

        return new TimeRangesImpl(timeRanges);
    }

}
