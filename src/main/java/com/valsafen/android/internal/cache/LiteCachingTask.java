/*
 * Plain data holder for one caching task: duration, a status string, cached time ranges, id, and
 * the cached share as percentage and seconds.
 */
package com.valsafen.android.internal.cache;

import com.valsafen.android.internal.timerange.TimeRangeImpl;

@SuppressWarnings("unused")
public class LiteCachingTask {
    double duration;
    String status;		   // IDLE, LOADING, ERROR, DONE, EVICTED
    TimeRangeImpl[] cached;
    String id;
    double percentageCached;
    double secondsCached;
}
