/*
 * Turns JSON describing a caching task into CachingTaskImpl objects. Gson first maps the whole
 * JSON onto a LiteCachingTask, which carries the id and progress state. The public
 * createCachingTask then reads the "source" and "parameters" sub-objects to build a full task
 * bound to the dispatcher, JavaScript bridge and parent list. createDummyCachingTask builds only
 * from the lite data. That gives an object with an id and state but no collaborators, which is
 * enough for id-based comparison against tasks already in a list.
 */
package com.valsafen.android.internal.cache;

import com.google.gson.Gson;
import com.valsafen.android.api.cache.CachingParameters;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.source.SourceDescriptionFactory;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

public class CachingTaskFactory {

    public static CachingTaskImpl createCachingTask(JavaScript javaScript, JSONObject cachingTaskJson, PlayerEventDispatcher playerEventDispatcher, CachingTaskListImpl parentList) {
        // Id, status and progress come from the top level of the same JSON that holds the source
        // and parameters.
        LiteCachingTask liteCachingTask = createLiteCachingTask(cachingTaskJson);
        return createCachingTask(javaScript, cachingTaskJson, playerEventDispatcher, parentList, liteCachingTask);
    }

    private static CachingTaskImpl createCachingTask(JavaScript javaScript, JSONObject cachingTaskJson, PlayerEventDispatcher playerEventDispatcher, CachingTaskListImpl parentList, LiteCachingTask liteCachingTask) {
        ExceptionPrintingJSONObject taskWrapper = new ExceptionPrintingJSONObject(cachingTaskJson);

        SourceDescription sourceDescription = SourceDescriptionFactory.createSourceDescription(taskWrapper.getJSONObject("source"));
        CachingParameters cachingParameters = CachingParametersFactory.createCachingParameters(taskWrapper.getJSONObject("parameters"));
        // This constructor registers event processors and then applies the lite state, so the task
        // starts with the reported progress, not the defaults.
        return new CachingTaskImpl(playerEventDispatcher, javaScript, sourceDescription, cachingParameters, parentList, liteCachingTask);
    }

    /**
     * The result has no dispatcher, bridge or parent list, so only its id, state getters and
     * equals are usable.
     */
    public static CachingTaskImpl createDummyCachingTask(JSONObject cachingTask) {
        return new CachingTaskImpl(createLiteCachingTask(cachingTask));
    }

    public static LiteCachingTask createLiteCachingTask(JSONObject cachingTask) {
        Gson gson = new Gson();
        // The org.json object is turned back into a string so that Gson can parse it, and a new
        // Gson instance is created on each call.
        return gson.fromJson(cachingTask.toString(), LiteCachingTask.class);
    }
}
