/*
 * Declares a player event type whose factory builds PlayerEvent instances from a PlayerImpl, and
 * which can be built with or without a jsEventProcessorFunc string.
 */
package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.event.EventTypeImpl;
import com.valsafen.android.internal.player.PlayerImpl;

public class PlayerEventTypeImpl<E extends PlayerEvent> extends EventTypeImpl<E, PlayerImpl> {
    public PlayerEventTypeImpl(String type, EventFactory<E, PlayerImpl> eventFactory) {
        super(type, eventFactory);
    }
    /**
     * Use this constructor when the type also carries a jsEventProcessorFunc; the two-argument one
     * leaves that choice to the base class.
     */
    public PlayerEventTypeImpl(String type, EventFactory<E, PlayerImpl> eventFactory, String jsEventProcessorFunc) {
        super(type, eventFactory, jsEventProcessorFunc);
    }
}
