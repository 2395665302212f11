package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The event types of one kind of target, by name.
 */
public class EventTypeRegistry<E extends Event, T extends EventDispatcher> {

    private final Map<String, EventTypeImpl<? extends E, ? super T>> types = new HashMap<>();

    /**
     * Registers the type under its name and returns it, so a holder can keep it in a constant.
     */
    public <X extends EventTypeImpl<? extends E, ? super T>> X register(X type) {
        types.put(type.getName(), type);
        return type;
    }

    /**
     * @return The type registered under the name, or null.
     */
    public EventTypeImpl<? extends E, ? super T> get(String name) {
        return types.get(name);
    }
}
