package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base of the events dispatched by the Chromecast integration.
 *
 * @see com.valsafen.android.api.cast.chromecast.Chromecast
 */
public abstract class ChromecastEvent<E extends ChromecastEvent> extends Event<E> {
    protected ChromecastEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
