package com.valsafen.android.api.event;

/**
 * Identifies a kind of event.
 */
public interface EventType<E extends Event> {
    String getName();
}
