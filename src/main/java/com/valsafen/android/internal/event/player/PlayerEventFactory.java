package com.valsafen.android.internal.event.player;

import com.valsafen.android.api.event.player.PlayerEvent;
import com.valsafen.android.internal.event.EventFactory;
import com.valsafen.android.internal.player.PlayerImpl;

/**
 * Builds a player event from the JSON the page sent for the player.
 */
public interface PlayerEventFactory<E extends PlayerEvent> extends EventFactory<E, PlayerImpl> {
}
