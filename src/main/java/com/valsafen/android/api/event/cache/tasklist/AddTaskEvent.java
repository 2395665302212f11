/*
 * Builds an AddTaskEvent from a task-added event JSON. FACTORY first asks the task list for an
 * existing task matching the event's "task" entry and reuses that instance when one is found.
 * Otherwise it builds a new task from the same JSON, the JavaScript bridge, the list's player
 * event dispatcher and the list itself.
 */
package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskFactory;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;

import java.util.Date;

import org.json.JSONObject;

/**
 * Dispatched once whenever a new {@link CachingTask} has been added to the {@link com.valsafen.android.api.cache.CachingTaskList}.
 *
 * @see com.valsafen.android.api.cache.CachingTaskList
 */
public class AddTaskEvent extends CachingTaskListEvent<AddTaskEvent> {

    public static final EventFactory<AddTaskEvent, CachingTaskListImpl> FACTORY = new EventFactory<AddTaskEvent, CachingTaskListImpl>() {
        @Override
        public AddTaskEvent createEvent(JavaScript js, EventTypeImpl<AddTaskEvent, CachingTaskListImpl> type, JSONObject event, CachingTaskListImpl enricher) {
            // Reusing the match means listeners get the same object the list already holds, not a
            // second copy.
            CachingTaskImpl addedTask = getMatchingCachingTask(event, enricher);
            // No matching task in the list: build one from the event's "task" JSON instead.
            if (addedTask == null) {
                JSONObject liteTaskJson = extractLiteTaskJson(event);
                // The new task is tied to the same player event dispatcher as the list, and
                // receives the list itself.
                addedTask = CachingTaskFactory.createCachingTask(js, liteTaskJson, enricher.getPlayerEventDispatcher(), enricher);
            }
            return new AddTaskEvent(type, DateUtil.extractEventDate(event), addedTask);
        }
    };

    /**
     * Private, so FACTORY is the only way to create this event.
     */
    private AddTaskEvent(EventType<AddTaskEvent> type, Date date, CachingTask task) {
        super(type, date, task);
    }

}
