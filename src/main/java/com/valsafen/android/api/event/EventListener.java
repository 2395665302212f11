/*
 * Callback a dispatcher invokes with each event of its registered type.
 */
package com.valsafen.android.api.event;

public interface EventListener<E extends Event> {
    void handleEvent(E event);
}
