/*
 * Declares a caching task event type that passes its name, a factory building CachingTaskEvent
 * instances from a CachingTaskImpl, and the jsEventProcessorFunc string unchanged to
 * EventTypeImpl.
 */
package com.valsafen.android.internal.event.cache.task;

import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;

public class CachingTaskEventTypeImpl<E extends CachingTaskEvent> extends EventTypeImpl<E, CachingTaskImpl> {
    public CachingTaskEventTypeImpl(String type, EventFactory<E, CachingTaskImpl> eventFactory, String jsEventProcessorFunc) {
        super(type, eventFactory, jsEventProcessorFunc);
    }

}
