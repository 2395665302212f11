package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventTypeImpl;

/**
 * The event types a {@link com.valsafen.android.api.cache.CachingTaskList} dispatches.
 */
public class CachingTaskListEventTypes {

    /**
     * Dispatched when a task has been added to the list.
     */
    public static final EventType<AddTaskEvent> ADD_TASK = new EventTypeImpl<AddTaskEvent, CachingTaskListImpl>("addtask", AddTaskEvent.FACTORY, CachingTaskListEvent.JS_PROCESSOR_FUNC);

    /**
     * Dispatched when a task has been removed from the list.
     */
    public static final EventType<RemoveTaskEvent> REMOVE_TASK = new EventTypeImpl<RemoveTaskEvent, CachingTaskListImpl>("removetask", RemoveTaskEvent.FACTORY, CachingTaskListEvent.JS_PROCESSOR_FUNC);
}
