/*
 * Maps the Cast SDK's MediaStatus idle-reason integers onto an enum whose names MediaBridge hands
 * to JavaScript. Any value not matched by a case, including the SDK's own "no reason" value,
 * becomes NONE.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session.media;

import com.google.android.gms.cast.MediaStatus;

enum IdleReason {
    CANCELED,
    INTERRUPTED,
    FINISHED,
    ERROR,
    /**
     * MediaBridge treats IDLE together with NONE as the only state that is not alive.
     */
    NONE;

    public static IdleReason fromInt(int idleReason) {
        switch (idleReason) {
            case MediaStatus.IDLE_REASON_FINISHED:
                return IdleReason.FINISHED;
            case MediaStatus.IDLE_REASON_CANCELED:
                return IdleReason.CANCELED;
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                return IdleReason.INTERRUPTED;
            case MediaStatus.IDLE_REASON_ERROR:
                return IdleReason.ERROR;
            default: {
                return IdleReason.NONE;
            }
        }
    }
}
