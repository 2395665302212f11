package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;

/**
 * The event types a {@link Cache} dispatches.
 */
public class CacheEventTypes {

    /**
     * Dispatched when the status of the cache changes.
     */
    public static final EventType<CacheStateChangeEvent> CACHE_STATE_CHANGE = new EventTypeImpl<CacheStateChangeEvent, Cache>("statechange", CacheStateChangeEvent.FACTORY, CacheStateChangeEvent.JS_PROCESSOR_FUNC);
}
