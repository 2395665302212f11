package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventDispatcher;

/**
 * An event dispatcher that mirrors an object of the page, reachable there by its JavaScript
 * reference.
 */
public interface InternalEventDispatcher<E extends Event> extends EventDispatcher<E> {
    String getJsRef();

    PlayerEventDispatcher getPlayerEventDispatcher();
}
