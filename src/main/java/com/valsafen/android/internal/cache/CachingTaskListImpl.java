/*
 * Keeps native caching tasks keyed by id and keeps them in step with the JavaScript task list
 * through ADD_TASK and REMOVE_TASK processors. remove() runs the JavaScript removal, drops the
 * task from the map and stages it. The task stays staged until the REMOVE_TASK event confirms the
 * removal, so getMatchingTask can still resolve it by id in the meantime. Positional access and
 * iteration work on snapshots of the map's values, so their order follows HashMap iteration order,
 * not insertion order.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskList;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.tasklist.AddTaskEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEvent;
import com.valsafen.android.api.event.cache.tasklist.CachingTaskListEventTypes;
import com.valsafen.android.api.event.cache.tasklist.RemoveTaskEvent;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CachingTaskListImpl implements CachingTaskList, InternalEventDispatcher<CachingTaskListEvent> {
    /**
     * Package-visible so CachingTaskImpl.start can use it to start the service.
     */
    final Context appContext;
    private final JavaScript javaScript;

    @NonNull
    private final Map<String, CachingTaskImpl> tasks = new HashMap<>();
    /**
     * Holds tasks removed locally that are still waiting for the REMOVE_TASK event. Lookups here
     * use equals, which matches on id only.
     */
    private final List<CachingTaskImpl> tasksStagedForRemove = new ArrayList<>();
    @NonNull
    private final PlayerEventDispatcher playerEventDispatcher;
    @NonNull
    private final String jsRef;

    public CachingTaskListImpl(Context appContext, PlayerEventDispatcher playerEventDispatcher, String valsafenCacheJs, JavaScript javaScript) {
        this.appContext = appContext;
        this.playerEventDispatcher = playerEventDispatcher;
        // Example: "ValsaFen.cache" gives "ValsaFen.cache.tasks".
        jsRef = valsafenCacheJs + ".tasks";
        this.javaScript = javaScript;
        addEventProcessors();
    }

    private void addEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, CachingTaskListEventTypes.ADD_TASK, new EventProcessor<AddTaskEvent>() {
            @Override
            public void handle(AddTaskEvent event, ExceptionPrintingJSONObject jsonEventData) {
                CachingTaskImpl task = (CachingTaskImpl) event.getTask();
                // Only ids not yet known are added. A task created through createTask is already
                // present, and a staged task also matches, so neither is added again.
                if (getMatchingTask(task) == null) {
                    tasks.put(task.getId(), task);
                }
            }
        });

        playerEventDispatcher.addEventProcessor(this, CachingTaskListEventTypes.REMOVE_TASK, new EventProcessor<RemoveTaskEvent>() {
            @Override
            public void handle(RemoveTaskEvent event, ExceptionPrintingJSONObject jsonEventData) {
                CachingTaskImpl task = (CachingTaskImpl) event.getTask();
                // Acts only on known or staged tasks and clears the id from both places, which
                // ends the staging started in remove().
                if (getMatchingTask(task) != null) {
                    tasks.remove(task.getId());
                    tasksStagedForRemove.remove(task);
                }
            }
        });
    }

    @Override
    public <T extends CachingTaskListEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends CachingTaskListEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public int length() {
        return tasks.size();
    }

    @Override
    public CachingTask getItem(int index) {
        // A fresh copy is made on each call, and the index follows HashMap value order. An index
        // outside 0 to length()-1 returns null.
        List<CachingTaskImpl> taskList = new ArrayList<>(tasks.values());
        return index >= 0 && index < taskList.size() ? taskList.get(index) : null;
    }

    @Override
    @NonNull
    public String getJsRef() {
        return jsRef;
    }

    @Override
    @NonNull
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    @NonNull
    public Iterator<CachingTask> iterator() {
        // The iterator walks over a copy, so adding or removing tasks during iteration does not
        // affect it, and its remove() does not change this list.
        return new ArrayList<CachingTask>(tasks.values()).iterator();
    }

    public boolean contains(CachingTaskImpl dummyCachingTask) {
        // Matches by id only through CachingTaskImpl.equals, so a dummy task built from lite JSON
        // can be checked.
        return tasks.values().contains(dummyCachingTask);
    }

    public void add(CachingTaskImpl cachingTaskImpl) {
        // An existing entry with the same id is replaced.
        tasks.put(cachingTaskImpl.getId(), cachingTaskImpl);
    }

    public void remove(CachingTaskImpl task) {
        // JavaScript removal is requested first. The task is then moved out of the map and into
        // the staged list until the event confirms it.
        javaScript.execute(task.getJsRef() + ".remove()");
        tasks.remove(task.getId());
        tasksStagedForRemove.add(task);
    }

    /**
     * Checks the map by id first, then falls back to the staged list, searched under its lock. It
     * returns null when neither holds the id.
     */
    public CachingTaskImpl getMatchingTask(CachingTaskImpl dummyTask) {
        CachingTaskImpl cachingTask = tasks.get(dummyTask.getId());
        if (cachingTask == null) {
            synchronized (tasksStagedForRemove) {
                int taskIndex = tasksStagedForRemove.indexOf(dummyTask);
                cachingTask =  taskIndex >= 0 ? tasksStagedForRemove.get(taskIndex) : null;
            }
        }
        return cachingTask;
    }

    @Override
    public CachingTask getTaskById(String id) {
        return tasks.get(id);
    }
}
