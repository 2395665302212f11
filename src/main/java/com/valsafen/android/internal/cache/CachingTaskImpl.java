/*
 * Native mirror of one JavaScript caching task, identified by a string id that getJsRef embeds in
 * a JavaScript lookup expression. Full constructors register one processor for both state-change
 * and progress events. Each event carries liteData.task, which is parsed into a LiteCachingTask
 * and copied into the status and progress fields. start() marks the task as loading and then
 * either launches CacheService with the task id or runs the JavaScript start call directly.
 * Equality depends only on the id, so dummy tasks built from lite JSON can find their full
 * counterparts in the list.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskStatus;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.task.CachingTaskEvent;
import com.valsafen.android.api.event.cache.task.CachingTaskEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.timerange.TimeRanges;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.timerange.TimeRangesImpl;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

public class CachingTaskImpl implements CachingTask, InternalEventDispatcher<CachingTaskEvent> {
    private final String LOG_TAG = CachingTaskImpl.class.getSimpleName();

    private final PlayerEventDispatcher playerEventDispatcher;
    private final JavaScript javaScript;
    private final SourceDescription sourceDescription;
    private final CachingParameters cachingParameters;
    private final CachingTaskListImpl parentList;
    private final String id;
    private CachingTaskStatus status = CachingTaskStatus.IDLE;
    private TimeRangesImpl cachedTimeRanges = new TimeRangesImpl(new ArrayList<>());
    private double secondsCached = 0;
    private double percentageCached = 0;
    /**
     * -1 until a lite task reports a duration.
     */
    private double duration = -1;
    /**
     * Never reassigned in the shown code, so start() always takes the CacheService branch.
     */
    private boolean enableBackgroundCaching = true;

    // Full constructor, has all the required fields
    CachingTaskImpl(PlayerEventDispatcher playerEventDispatcher, JavaScript javaScript, SourceDescription sourceDescription, CachingParameters cachingParameters, CachingTaskListImpl parentList, String id) {
        this.playerEventDispatcher = playerEventDispatcher;
        this.javaScript = javaScript;
        this.sourceDescription = sourceDescription;
        this.cachingParameters = cachingParameters;
        this.parentList = parentList;
        this.id = id;
        // Every full task registers with the dispatcher as soon as it is built, so events
        // addressed to it start updating its fields right away.
        attachEventProcessors();
    }

    // Full constructor, has all the required fields and some optional state within the lite caching task
    CachingTaskImpl(PlayerEventDispatcher playerEventDispatcher, JavaScript javaScript, SourceDescription sourceDescription, CachingParameters cachingParameters, CachingTaskListImpl parentList, LiteCachingTask liteCachingTask) {
        // The id comes from the lite task, and the reported state then overwrites the default
        // field values.
        this(playerEventDispatcher, javaScript, sourceDescription, cachingParameters, parentList, liteCachingTask.id);
        updateFromLiteTask(liteCachingTask);
    }

    // Cut down version, can only be used for comparison
    CachingTaskImpl(LiteCachingTask liteCachingTask) {
        // Every collaborator is null here, so start, remove and listener registration cannot be
        // used on this object.
        this.playerEventDispatcher = null;
        this.javaScript = null;
        this.sourceDescription = null;
        this.cachingParameters = null;
        this.parentList = null;
        this.id = liteCachingTask.id;
        updateFromLiteTask(liteCachingTask);
    }

    private void attachEventProcessors() {
        // One processor instance serves both event types, because both carry the same lite task
        // payload.
        EventProcessor eventProcessor = new EventProcessor() {
            @Override
            public void handle(Event event, ExceptionPrintingJSONObject jsonEventData) {
                LiteCachingTask liteTask = extractLiteTask(jsonEventData);
                updateFromLiteTask(liteTask);
            }
        };

        playerEventDispatcher.addEventProcessor(this, CachingTaskEventTypes.CACHING_TASK_STATE_CHANGE, eventProcessor);
        playerEventDispatcher.addEventProcessor(this, CachingTaskEventTypes.CACHING_TASK_PROGRESS, eventProcessor);
    }

    private LiteCachingTask extractLiteTask(ExceptionPrintingJSONObject jsonEventData) {
        // Expects event data shaped as {liteData:{task:{...}}}.
        ExceptionPrintingJSONObject liteData = new ExceptionPrintingJSONObject(jsonEventData.getJSONObject("liteData"));
        JSONObject liteTaskJson = liteData.getJSONObject("task");
        return CachingTaskFactory.createLiteCachingTask(liteTaskJson);
    }

    private void updateFromLiteTask(LiteCachingTask liteTask) {
        // Duration and progress are copied every time. Cached ranges are replaced only when
        // present, so a missing array keeps the previous ranges.
        duration = liteTask.duration;
        secondsCached = liteTask.secondsCached;
        percentageCached = liteTask.percentageCached;
        if (liteTask.cached != null) {
            cachedTimeRanges = new TimeRangesImpl(Arrays.asList(liteTask.cached));
        }

        try {
            // If the name does not match an enum constant, valueOf throws and the catch keeps the
            // previous status.
            status = CachingTaskStatus.valueOf(liteTask.status.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // This means the status was invalid.  We will print out a debug message, but not crash.
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "Invalid caching task status");
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Requires the exact same runtime class, so a subclass instance never compares equal.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        CachingTaskImpl cachingTask = (CachingTaskImpl) obj;
        String id = cachingTask.id;
        // A task with a null id is never equal to another instance.
        if (id == null) {
            return false;
        }
        return id.equals(this.id);
    }

    @Override
    public <T extends CachingTaskEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends CachingTaskEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public CachingTaskStatus getStatus() {
        return status;
    }

    @Override
    public SourceDescription getSource() {
        return sourceDescription;
    }

    @Override
    public CachingParameters getParameters() {
        return cachingParameters;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public TimeRanges getCached() {
        return cachedTimeRanges;
    }

    @Override
    public double getSecondsCached() {
        return secondsCached;
    }

    @Override
    public double getPercentageCached() {
        return percentageCached;
    }

    String getId() {
        return id;
    }

    @Override
    public void start() {
        // The status is set locally before JavaScript confirms anything. Later state-change events
        // overwrite it.
        status = CachingTaskStatus.LOADING;
        Context appContext = parentList.appContext;
        if (enableBackgroundCaching) {
            // The service receives the task id under the "taskId" extra and uses the context owned
            // by the parent list.
            Intent intent = new Intent(appContext, CacheService.class);
            intent.putExtra("taskId", getId());
            appContext.startService(intent);
        } else {
            startInternal();
        }
    }

    void startInternal() {
        // For id 3 this runs valsafenCacheUtils.getCachingTaskForId('3').start().
        javaScript.execute(getJsRef() + ".start()");
    }

    @Override
    public void remove() {
        // The list runs the JavaScript removal and stages this task until the REMOVE_TASK event
        // arrives.
        parentList.remove(this);
    }

    @Override
    public String getJsRef() {
        // Example: id 3 gives valsafenCacheUtils.getCachingTaskForId('3').
        String id = "'" + this.id + "'";
        return "valsafenCacheUtils.getCachingTaskForId(" + id + ")";
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    @Override
    public String toString() {
        return "CachingTaskImpl{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", cachedTimeRanges=" + cachedTimeRanges +
                ", secondsCached=" + secondsCached +
                ", percentageCached=" + percentageCached +
                ", duration=" + duration +
                '}';
    }
}
