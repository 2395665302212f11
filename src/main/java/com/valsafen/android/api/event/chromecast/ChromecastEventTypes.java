/*
 * Holds the two event types Chromecast dispatches, each pairing a name with its event's factory
 * and no processor function.
 */
package com.valsafen.android.api.event.chromecast;

import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;

/**
 * The event types of {@link com.valsafen.android.api.cast.chromecast.Chromecast}.
 */
public class ChromecastEventTypes {
    /**
     * The name statechange also names cache and caching-task types; these are distinct objects.
     */
    public static final EventType<CastStateChangeEvent> STATECHANGE = new EventTypeImpl<CastStateChangeEvent, Chromecast>("statechange", CastStateChangeEvent.FACTORY);
    public static final EventType<CastErrorEvent> ERROR = new EventTypeImpl<CastErrorEvent, Chromecast>("error", CastErrorEvent.FACTORY);
}
