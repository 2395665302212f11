package com.valsafen.android.internal.event;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

/**
 * Internal handler that updates a mirror object's state; processors run before user listeners.
 */
public interface EventProcessor<E extends Event> {
    void handle(E event, ExceptionPrintingJSONObject jsonEventData);
}
