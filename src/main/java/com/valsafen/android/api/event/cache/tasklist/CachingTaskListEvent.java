/*
 * Base class for task-list events: it stores the affected CachingTask and gives subclass factories
 * two helpers. The helpers read the "task" entry of an event JSON and resolve it against a
 * CachingTaskListImpl. Both are package-private statics, so only event classes in this package can
 * call them.
 */
package com.valsafen.android.api.event.cache.tasklist;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.cache.CachingTaskFactory;
import com.valsafen.android.internal.cache.CachingTaskImpl;
import com.valsafen.android.internal.cache.CachingTaskListImpl;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Date;

import org.json.JSONObject;

/**
 * Base class for {@link com.valsafen.android.api.cache.CachingTaskList} events
 *
 * @see com.valsafen.android.api.cache.CachingTaskList
 * @see CachingTask
 */
public abstract class CachingTaskListEvent<E extends CachingTaskListEvent> extends Event<E> {

    /**
     * Public, unlike the cache state event's processor name, so code outside this package can
     * reach it.
     */
    public static final String JS_PROCESSOR_FUNC = "valsafenEventProcessors.cachingtasklist_Event_processor";

    private final CachingTask task;

    /**
     * The task is fixed here and never reassigned; getTask returns it.
     */
    protected CachingTaskListEvent(EventType<E> type, Date eventDate, CachingTask task) {
        super(type, eventDate);
        this.task = task;
    }

    /**
     * Builds a dummy task from the "task" JSON to serve only as a lookup key, and returns
     * whichever instance the list reports as matching it. The rule that decides a match lives in
     * getMatchingTask.
     */
    static CachingTaskImpl getMatchingCachingTask(JSONObject eventJsonObject, CachingTaskListImpl taskList) {
        JSONObject liteTaskJson = extractLiteTaskJson(eventJsonObject);
        CachingTaskImpl liteTask = CachingTaskFactory.createDummyCachingTask(liteTaskJson);
        return taskList.getMatchingTask(liteTask);
    }

    /**
     * Reads the "task" object through the wrapper. AddTaskEvent calls this again when no match is
     * found, so on that path the entry is read twice.
     */
    static JSONObject extractLiteTaskJson(JSONObject eventJsonObject) {
        ExceptionPrintingJSONObject json = new ExceptionPrintingJSONObject(eventJsonObject);
        return json.getJSONObject("task");
    }

    /**
     * Returns the {@link CachingTask} that changed.
     *
     * @return modified caching task instance
     */
    public CachingTask getTask() {
        return task;
    }
}
