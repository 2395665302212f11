package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.cache.task.CachingTaskEventTypeImpl;

/**
 * The event types a {@link com.valsafen.android.api.cache.CachingTask} dispatches.
 */
public class CachingTaskEventTypes {

    /**
     * Dispatched when the status of the task changes.
     */
    public static final EventType<CachingTaskStateChangeEvent> CACHING_TASK_STATE_CHANGE = new CachingTaskEventTypeImpl<CachingTaskStateChangeEvent>("statechange", CachingTaskStateChangeEvent.FACTORY, CachingTaskEvent.JS_PROCESSOR_FUNC);

    /**
     * Dispatched when the task has cached more.
     */
    public static final EventType<CachingTaskProgressEvent> CACHING_TASK_PROGRESS = new CachingTaskEventTypeImpl<CachingTaskProgressEvent>("progress", CachingTaskProgressEvent.FACTORY, CachingTaskEvent.JS_PROCESSOR_FUNC);
}
