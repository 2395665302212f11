package com.valsafen.android.api.event.cache.task;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base class for {@link CachingTask} events.
 *
 * @see CachingTask
 */
public abstract class CachingTaskEvent<E extends CachingTaskEvent> extends Event<E> {

    /**
     * Processor shared by all caching task events: each payload carries the task's state under
     * liteData.task.
     */
    static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.cachingtask_Event_processor";

    private final CachingTask task;

    protected CachingTaskEvent(EventType<E> type, Date date, CachingTask task) {
        super(type, date);
        this.task = task;
    }

    /**
     * Returns the {@link CachingTask} that dispatched this event.
     */
    public CachingTask getTask() {
        return task;
    }
}
