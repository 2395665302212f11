package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.EventType;

/**
 * An event type with the factory that builds its events and, optionally, the name of the page's
 * function that turns the JavaScript event into the JSON payload.
 */
public class EventTypeImpl<E extends Event, T extends EventDispatcher> implements EventType<E> {
    private final String name;
    private final EventFactory<E, T> eventFactory;
    private final String jsEventProcessorFunc;

    public EventTypeImpl(String name, EventFactory<E, T> eventFactory) {
        this(name, eventFactory, null);
    }

    public EventTypeImpl(String name, EventFactory<E, T> eventFactory, String jsEventProcessorFunc) {
        this.name = name;
        this.eventFactory = eventFactory;
        this.jsEventProcessorFunc = jsEventProcessorFunc;
    }

    @Override
    public String getName() {
        return name;
    }

    public EventFactory<E, T> getEventFactory() {
        return eventFactory;
    }

    public String getJsEventProcessorFunc() {
        return jsEventProcessorFunc;
    }

    @Override
    public String toString() {
        return name;
    }
}
