/*
 * Holds the flag that couples full-screen state to screen orientation and, each time it is set,
 * passes the change on to the orientation handler and the shared full-screen context. Enabling
 * tells the handler first and the shared context second; disabling runs in the reverse order, and
 * the shared context receives the handler.
 */
package com.valsafen.android.internal;

import com.valsafen.android.api.ValsaFenSettings;
import com.valsafen.android.internal.fullscreen.FullScreenSharedContext;
import com.valsafen.android.internal.orientation.OrientationHandler;

public class ValsaFenSettingsImpl implements ValsaFenSettings {

    private final OrientationHandler orientationHandler;

    /**
     * Package-private, so code in this package can change the flag directly, and such a change
     * skips the notifications the setter sends.
     */
    boolean fullScreenOrientationCoupled = false;

    public ValsaFenSettingsImpl(OrientationHandler orientationHandler) {
        this.orientationHandler = orientationHandler;
    }

    @Override
    public boolean isFullScreenOrientationCoupled() {
        return fullScreenOrientationCoupled;
    }

    @Override
    public void setFullScreenOrientationCoupled(boolean fullScreenOrientationCoupled) {
        this.fullScreenOrientationCoupled = fullScreenOrientationCoupled;
        if (this.fullScreenOrientationCoupled) {
            orientationHandler.onEnableFullScreenCoupling();
            FullScreenSharedContext.fullScreenSharedContext().onCoupleOrientation();
        } else {
            FullScreenSharedContext.fullScreenSharedContext().onDecoupleOrientation(orientationHandler);
            orientationHandler.onDisableFullScreenCoupling();
        }
    }

}
