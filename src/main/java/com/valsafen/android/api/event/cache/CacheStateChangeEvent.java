/*
 * Builds a CacheStateChangeEvent from a raw event JSON object. The event holds only its type and
 * the date read from that JSON; no state value is copied into it.
 */
package com.valsafen.android.api.event.cache;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched each time when the state of the Cache has changed.
 *
 * @see Cache
 */
public class CacheStateChangeEvent extends CacheEvent<CacheStateChangeEvent> {

    /**
     * Package-private, so only code in this package can use this processor function name.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.cache_StateChangeEvent_processor";

    public static final EventFactory<CacheStateChangeEvent, Cache> FACTORY = new EventFactory<CacheStateChangeEvent, Cache>() {
        @Override
        public CacheStateChangeEvent createEvent(JavaScript js, EventTypeImpl<CacheStateChangeEvent, Cache> type, JSONObject event, Cache enricher) {
            // Only the date is taken from the event JSON; the rest of the object is ignored.
            return new CacheStateChangeEvent(type, DateUtil.extractEventDate(event));
        }
    };

    /**
     * Protected, so subclasses and this package can build instances; type and date go to
     * CacheEvent unchanged.
     */
    protected CacheStateChangeEvent(EventType<CacheStateChangeEvent> type, Date eventDate) {
        super(type, eventDate);
    }
}
