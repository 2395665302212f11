/*
 * Builds the state-change event for a caching task: FACTORY reads only the date from the JSON
 * payload and pairs it with the task given as enricher, so the new state is not stored in the
 * event.
 */
package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched when the status of a {@link CachingTask} has changed; the task holds the new status.
 */
public class CachingTaskStateChangeEvent extends CachingTaskEvent<CachingTaskStateChangeEvent> {

    /**
     * The enricher becomes the event's task; a null enricher gives an event whose getTask returns
     * null, since nothing checks it.
     */
    static final EventFactory<CachingTaskStateChangeEvent, CachingTaskImpl> FACTORY = new EventFactory<CachingTaskStateChangeEvent, CachingTaskImpl>() {
        @Override
        public CachingTaskStateChangeEvent createEvent(JavaScript js, EventTypeImpl<CachingTaskStateChangeEvent, CachingTaskImpl> type, JSONObject event, CachingTaskImpl enricher) {
            return new CachingTaskStateChangeEvent(type, DateUtil.extractEventDate(event), enricher);
        }
    };

    protected CachingTaskStateChangeEvent(EventType<CachingTaskStateChangeEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }
}
