package com.valsafen.android.api.cache;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;

/**
 * The list of the {@link Cache}'s caching tasks. It dispatches {@link CachingTaskListEvent}s when
 * tasks are added or removed.
 */
public interface CachingTaskList extends EventDispatcher<CachingTaskListEvent>, Iterable<CachingTask> {

    /**
     * The number of tasks.
     */
    int length();

    /**
     * Returns the task at the given index, or null when the index is out of range.
     */
    CachingTask getItem(int index);

    /**
     * Returns the task with the given id, or null when there is none.
     */
    CachingTask getTaskById(String id);
}
