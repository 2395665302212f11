/*
 * Tracks whether full screen is tied to device orientation and, while it is, turns orientation
 * changes into full-screen requests on the held FullScreenManager: landscape enters full screen
 * and portrait leaves it. The coupled flag is set only by the enable and disable callbacks.
 * onDestroy clears the flag and drops the manager, so later orientation changes do nothing unless
 * coupling is enabled again.
 */
package com.valsafen.android.internal.orientation;

import android.content.pm.ActivityInfo;
import android.support.annotation.CallSuper;

import com.valsafen.android.api.fullscreen.FullScreenManager;

public class DefaultOrientationHandler implements OrientationHandler {

    private boolean coupled;
    private FullScreenManager fullScreenManager;
    /**
     * Starts as user landscape; no method shown changes it, so it always matches the coupled
     * orientation.
     */
    private int nonCoupledFullScreenOrientation;

    public DefaultOrientationHandler(FullScreenManager fullScreenManager) {
        this.fullScreenManager = fullScreenManager;
        this.nonCoupledFullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    @Override
    public int getCoupledFullScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    @Override
    public int getNonCoupledScreenFullScreenOrientation() {
        return nonCoupledFullScreenOrientation;
    }

    @CallSuper
    @Override
    public void onEnableFullScreenCoupling() {
        this.coupled = true;
    }

    @CallSuper
    @Override
    public void onDisableFullScreenCoupling() {
        this.coupled = false;
    }

    @Override
    public void onSwitchToLandscape() {
        // While uncoupled, an orientation change leaves full screen as it is.
        if (coupled) {
            this.fullScreenManager.requestFullScreen();
        }
    }

    @Override
    public void onSwitchToPortrait() {
        if (coupled) {
            this.fullScreenManager.exitFullScreen();
        }
    }

    @Override
    public boolean isFullScreenOrientationCoupled() {
        return coupled;
    }

    @Override
    public void onDestroy() {
        coupled = false;
        // Nulling the manager ends this handler's reference to it, and clearing coupled above
        // keeps the switch methods from reaching the null field.
        this.fullScreenManager = null;
    }
}
