package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventType;

import java.util.Date;

/**
 * Base class for {@link com.valsafen.android.api.ads.Ads} events.
 *
 * @see AdEventTypes
 */
public abstract class AdEvent<E extends AdEvent> extends Event<E> {

    protected AdEvent(EventType<E> type, Date date) {
        super(type, date);
    }
}
