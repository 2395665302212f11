/*
 * Declares how mirror objects register and remove listeners and processors for each pair of target
 * and event type; the target passed in gives the page reference, and a removal names the same
 * target, type and handler that were added.
 */
package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;

/**
 * Routes the page's events to the listeners and processors registered for a target.
 */
public interface PlayerEventDispatcher {
    <E extends Event, T extends E> void addEventListener(InternalEventDispatcher<E> target, EventType<T> eventType, EventListener<? super T> eventListener);

    <E extends Event, T extends E> void removeEventListener(InternalEventDispatcher<E> target, EventType<T> eventType, EventListener<? super T> eventListener);

    /**
     * Clears every type of the target at once; DefaultPlayerEventDispatcher also drops its
     * processors and stops forwarding, so a reused mirror must add its processors again.
     */
    void removeAllEventListeners(InternalEventDispatcher target);

    <E extends Event, T extends E> void addEventProcessor(InternalEventDispatcher<E> target, EventType<T> eventType, EventProcessor<? super T> eventProcessor);

    <E extends Event, T extends E> void removeEventProcessor(InternalEventDispatcher<E> target, EventType<T> eventType, EventProcessor<? super T> eventProcessor);
}
