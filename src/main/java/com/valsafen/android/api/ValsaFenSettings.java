package com.valsafen.android.api;

/**
 * Settings of a {@link ValsaFenView}.
 */
public interface ValsaFenSettings {

    /**
     * Whether turning the device to landscape enters full screen and back to portrait exits it.
     */
    boolean isFullScreenOrientationCoupled();

    void setFullScreenOrientationCoupled(boolean fullScreenOrientationCoupled);
}
