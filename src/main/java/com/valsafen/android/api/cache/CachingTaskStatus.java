package com.valsafen.android.api.cache;

/**
 * The status of a {@link CachingTask}.
 */
public enum CachingTaskStatus {
    /**
     * The task is not caching: not started yet, or paused.
     */
    IDLE,
    /**
     * The task is caching.
     */
    LOADING,
    /**
     * The task has failed.
     */
    ERROR,
    /**
     * The task has cached everything it was asked to.
     */
    DONE,
    /**
     * The cached data has been removed.
     */
    EVICTED
}
