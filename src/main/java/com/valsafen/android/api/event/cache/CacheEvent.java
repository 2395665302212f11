/*
 * Common base for cache events that adds no state; it only ties the type parameter to CacheEvent
 * subclasses, which EventDispatcher uses to bound its listeners.
 */
package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base class for {@link com.valsafen.android.api.cache.Cache} events.
 *
 * @see com.valsafen.android.api.cache.Cache
 */
public abstract class CacheEvent<E extends CacheEvent> extends Event<E> {

    protected CacheEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
