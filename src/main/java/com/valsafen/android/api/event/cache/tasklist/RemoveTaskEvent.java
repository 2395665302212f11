/*
 * Builds a RemoveTaskEvent from a task-removed event JSON. The event's task is the instance the
 * CachingTaskList resolves from the event's "task" entry. Unlike AddTaskEvent, it creates no
 * fallback task and passes the lookup result straight through.
 */
package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched once whenever a {@link CachingTask} has been removed from the {@link com.valsafen.android.api.cache.CachingTaskList}.
 *
 * @see com.valsafen.android.api.cache.CachingTaskList
 */
public class RemoveTaskEvent extends CachingTaskListEvent<RemoveTaskEvent> {

    public static final EventFactory<RemoveTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<RemoveTaskEvent, CachingTaskListImpl>() {
        @Override
        public RemoveTaskEvent createEvent(JavaScript js, EventTypeImpl<RemoveTaskEvent, CachingTaskListImpl> type, JSONObject event, CachingTaskListImpl enricher) {
            // Uses the same dummy-task matching as AddTaskEvent, so the event refers to the list's
            // own instance rather than one rebuilt from JSON.
            CachingTaskImpl removedTask = getMatchingCachingTask(event, enricher);
            return new RemoveTaskEvent(type, DateUtil.extractEventDate(event), removedTask);
        }
    };

    /**
     * Private, so only FACTORY creates instances.
     */
    private RemoveTaskEvent(EventType<RemoveTaskEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }

}
