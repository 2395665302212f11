package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.internal.util.JavaScript;

import org.json.JSONObject;

/**
 * Builds an event of its type from the JSON payload the page sent for the given target.
 */
public interface EventFactory<E extends Event, T extends EventDispatcher> {
    E createEvent(JavaScript javaScript, EventTypeImpl<E, T> type, JSONObject json, T target);
}
