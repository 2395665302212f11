package com.valsafen.android.internal.orientation;

/**
 * Decides what device rotation does to a player and which orientation its full-screen activity
 * asks for.
 */
public interface OrientationHandler {

    /**
     * The requested orientation (an {@link android.content.pm.ActivityInfo} constant) of the
     * full-screen activity while coupling is on.
     */
    int getCoupledFullScreenOrientation();

    /**
     * The requested orientation of the full-screen activity while coupling is off.
     */
    int getNonCoupledScreenFullScreenOrientation();

    void onEnableFullScreenCoupling();

    void onDisableFullScreenCoupling();

    void onSwitchToLandscape();

    void onSwitchToPortrait();

    boolean isFullScreenOrientationCoupled();

    void onDestroy();
}
