package com.valsafen.android.api.event;

/**
 * A component that dispatches events of type E to registered listeners.
 */
public interface EventDispatcher<E extends Event> {
    <T extends E> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener);

    <T extends E> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener);
}
