package com.valsafen.android.api.vr;

import android.support.annotation.NonNull;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.vr.VREvent;

/**
 * The virtual-reality settings of the player.
 */
public interface VR extends EventDispatcher<VREvent> {

    boolean getStereo();

    void setStereo(boolean value);

    @NonNull
    VRDirection getDirection();

    void setDirection(@NonNull VRDirection direction);

    /**
     * @return The vertical field of view, in degrees.
     */
    double getVerticalFOV();

    /**
     * @param value The vertical field of view, from 0 to 180 degrees.
     */
    void setVerticalFOV(double value);

    @NonNull
    VRState getState();
}
