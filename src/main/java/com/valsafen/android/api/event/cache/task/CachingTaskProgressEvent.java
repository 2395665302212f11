/*
 * Builds the progress event for a caching task from a page payload: FACTORY takes only the date
 * from the JSON and attaches the task passed in as enricher, so the event itself carries no
 * progress figures.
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
 * Dispatched when a {@link CachingTask} has cached more; the task holds the cached ranges and
 * percentage.
 */
public class CachingTaskProgressEvent extends CachingTaskEvent<CachingTaskProgressEvent> {

    /**
     * Ignores the JavaScript handle and every payload field but the date; listeners read progress
     * from the task itself.
     */
    static final EventFactory<CachingTaskProgressEvent, CachingTaskImpl> FACTORY = new EventFactory<CachingTaskProgressEvent, CachingTaskImpl>() {
        @Override
        public CachingTaskProgressEvent createEvent(JavaScript js, EventTypeImpl<CachingTaskProgressEvent, CachingTaskImpl> type, JSONObject event, CachingTaskImpl enricher) {
            return new CachingTaskProgressEvent(type, DateUtil.extractEventDate(event), enricher);
        }
    };

    protected CachingTaskProgressEvent(EventType<CachingTaskProgressEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }
}
