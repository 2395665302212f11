package com.valsafen.android.api.event.ads;

import com.valsafen.android.api.ads.Ads;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.event.EventTypeImpl;

/**
 * The event types {@link Ads} dispatches.
 */
public class AdEventTypes {

    /**
     * Dispatched when an ad begins.
     */
    public static final EventType<AdBeginEvent> AD_BEGIN = new EventTypeImpl<AdBeginEvent, Ads>("adbegin", AdBeginEvent.FACTORY);

    /**
     * Dispatched when an ad ends.
     */
    public static final EventType<AdEndEvent> AD_END = new EventTypeImpl<AdEndEvent, Ads>("adend", AdEndEvent.FACTORY);

    /**
     * Dispatched when an ad break begins.
     */
    public static final EventType<AdBreakBeginEvent> AD_BREAK_BEGIN = new EventTypeImpl<AdBreakBeginEvent, Ads>("adbreakbegin", AdBreakBeginEvent.FACTORY);

    /**
     * Dispatched when an ad break ends.
     */
    public static final EventType<AdBreakEndEvent> AD_BREAK_END = new EventTypeImpl<AdBreakEndEvent, Ads>("adbreakend", AdBreakEndEvent.FACTORY);

    /**
     * Dispatched when an ad cannot be played.
     */
    @SuppressWarnings("unchecked")
    public static final EventType<AdErrorEvent> AD_ERROR = new EventTypeImpl<AdErrorEvent, Ads>("aderror", AdErrorEvent.FACTORY);
}
