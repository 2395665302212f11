/*
 * Declares a cache event type that passes its name, a factory building CacheEvent instances from a
 * CacheImpl, and the jsEventProcessorFunc string unchanged to EventTypeImpl.
 */
package com.valsafen.android.internal.event.cache;

import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.internal.cache.CacheImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;

public class CacheEventTypeImpl<E extends CacheEvent> extends EventTypeImpl<E, CacheImpl> {
    public CacheEventTypeImpl(String type, EventFactory<E, CacheImpl> eventFactory, String jsEventProcessorFunc) {
        super(type, eventFactory, jsEventProcessorFunc);
    }

}
