/*
 * Mirrors a cache that lives in a JavaScript runtime and keeps native objects in step with it. The
 * constructor builds the task list, registers itself as a JavaScript interface and attaches a
 * processor for cache state-change events, which is the only thing that updates the cached status.
 * createTask takes an id from a static counter, runs JavaScript to create the task under that id,
 * then builds a native CachingTaskImpl with the same id and adds it to the list. Listener
 * registration goes through the shared dispatcher with this object as the target.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valsafen.android.api.cache.Cache;
import com.valsafen.android.api.cache.CacheStatus;
import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.cache.CachingTask;
import com.valsafen.android.api.cache.CachingTaskList;
import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.cache.CacheEvent;
import com.valsafen.android.api.event.cache.CacheEventTypes;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.DateUtil;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.Locale;

public class CacheImpl implements Cache, InternalEventDispatcher<CacheEvent> {
    private static final String VALSAFEN_CACHE_JS = "ValsaFen.cache";
    /**
     * Static, so the counter is shared by every CacheImpl in the process: ids start at 1 and keep
     * rising across instances.
     */
    private static int taskIdCounter = 1;
    private final JavaScript javaScript;
    private final DefaultPlayerEventDispatcher playerEventDispatcher;
    private final CachingTaskListImpl tasks;
    /**
     * Stays UNINITIALISED until the first CACHE_STATE_CHANGE event reaches the processor set up in
     * addEventProcessors.
     */
    private CacheStatus status = CacheStatus.UNINITIALISED;


    public CacheImpl(Context appContext, JavaScript javaScript, DefaultPlayerEventDispatcher playerEventDispatcher) {
        this.javaScript = javaScript;
        this.playerEventDispatcher = playerEventDispatcher;
        // The list gets the cache's JavaScript reference so it can build its own,
        // "ValsaFen.cache.tasks".
        tasks = new CachingTaskListImpl(appContext, playerEventDispatcher, VALSAFEN_CACHE_JS, javaScript);
        // Exposes this object to the JavaScript side under the name valsafenNativeCacheMirror.
        javaScript.addJavaScriptInterface(this, "valsafenNativeCacheMirror");
        addEventProcessors();
    }

    @NonNull
    private static String serializeCachingParams(@NonNull CachingParameters parameters) {
        // Builds a JavaScript object literal rather than strict JSON: the amount is wrapped in
        // single quotes and the expiration is appended only when set. For example, amount 50% with
        // no date gives {amount:'50%'}.
        String expirationField = parameters.getExpirationDate() == null ? "" : ", expirationDate:" + DateUtil.stringifyDate(parameters.getExpirationDate());
        return "{amount:'" + parameters.getAmount() + "'" + expirationField + "}";
    }

    private void addEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, CacheEventTypes.CACHE_STATE_CHANGE, new EventProcessor() {
            @Override
            public void handle(Event event, ExceptionPrintingJSONObject jsonEventData) {
                // Expects event data shaped as {liteData:{status:...}}.
                ExceptionPrintingJSONObject liteData = new ExceptionPrintingJSONObject(jsonEventData.getJSONObject("liteData"));
                // Upper-casing with Locale.US keeps the enum lookup independent of the device
                // locale. An unknown status name makes valueOf throw IllegalArgumentException.
                status = CacheStatus.valueOf(liteData.getString("status").toUpperCase(Locale.US));
            }
        });
    }

    @Override
    public <T extends CacheEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends CacheEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    @NonNull
    public CacheStatus getStatus() {
        return status;
    }

    @Override
    @NonNull
    public CachingTaskList getTasks() {
        return tasks;
    }

    @Override
    public CachingTask createTask(@NonNull SourceDescription source, @NonNull CachingParameters parameters) {
        // A null argument is still accepted despite the annotation, and it falls back to default
        // builder parameters.
        if (parameters == null) {
            parameters = new CachingParameters.Builder().build();
        }

        // Post-increment: the first task gets id 1 and the counter moves to 2.
        int taskId = taskIdCounter++;
        // The same numeric id is passed to JavaScript so that the native task's getJsRef, which
        // looks tasks up by id, resolves to this JavaScript task.
        String jsCode = "valsafenCacheUtils.createCachingTask(" + ValsaFenSerializer.toJson(source) + "," + serializeCachingParams(parameters) + "," + taskId + ")";
        javaScript.execute(jsCode);

        CachingTaskImpl cachingTask = new CachingTaskImpl(playerEventDispatcher, javaScript, source, parameters, tasks, String.valueOf(taskId));
        // The task is registered before any ADD_TASK event arrives, so that event later finds it
        // by id and does not add a second copy.
        tasks.add(cachingTask);
        return cachingTask;
    }

    @Override
    public String getJsRef() {
        return VALSAFEN_CACHE_JS;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }
}
