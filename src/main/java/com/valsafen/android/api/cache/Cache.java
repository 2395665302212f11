package com.valsafen.android.api.cache;

import android.support.annotation.NonNull;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.source.SourceDescription;

/**
 * Caches sources for offline playback. It holds the list of caching tasks and dispatches
 * {@link CacheEvent}s.
 */
public interface Cache extends EventDispatcher<CacheEvent> {

    /**
     * Returns the current status of the cache.
     */
    @NonNull
    CacheStatus getStatus();

    /**
     * Returns the list of all caching tasks.
     */
    @NonNull
    CachingTaskList getTasks();

    /**
     * Creates a caching task for the given source; it starts caching once {@link CachingTask#start()}
     * is called.
     *
     * @param source     the source to cache
     * @param parameters how much to cache and until when
     * @return the new caching task
     */
    CachingTask createTask(@NonNull SourceDescription source, @NonNull CachingParameters parameters);
}
