package com.valsafen.android.api.cast.chromecast;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.source.SourceDescription;

/**
 * The Chromecast integration of one player view.
 */
public interface Chromecast extends EventDispatcher<ChromecastEvent> {
    boolean isCasting();

    /**
     * @return the last error, or null before the first error event
     */
    CastError getError();

    /**
     * @return the friendly name of the receiver device, or null when there is none
     */
    String getReceiverName();

    /**
     * @return the last cast state, or null before the first state change event
     */
    PlayerCastState getState();

    void start();

    void stop();

    /**
     * Sets the source to play on the receiver.
     */
    void setSource(SourceDescription source);
}
