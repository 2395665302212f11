package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;

/**
 * Caches one source, as created by {@link Cache#createTask}. It dispatches
 * {@link CachingTaskEvent}s.
 */
public interface CachingTask extends EventDispatcher<CachingTaskEvent> {

    CachingTaskStatus getStatus();

    /**
     * The source this task caches.
     */
    SourceDescription getSource();

    /**
     * The parameters this task caches with.
     */
    CachingParameters getParameters();

    /**
     * The duration of the source in seconds, or -1 while it is unknown.
     */
    double getDuration();

    /**
     * The time ranges cached so far.
     */
    TimeRanges getCached();

    /**
     * The number of seconds cached so far.
     */
    double getSecondsCached();

    /**
     * The part cached so far, from 0 to 1.
     */
    double getPercentageCached();

    /**
     * Starts or resumes caching.
     */
    void start();

    /**
     * Removes the task and its cached data.
     */
    void remove();
}
