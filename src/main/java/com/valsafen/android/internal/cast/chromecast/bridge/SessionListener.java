package com.valsafen.android.internal.cast.chromecast.bridge;

import com.google.android.gms.cast.framework.CastSession;

/**
 * Told by the session bridge when a cast session it adopted starts or fails to start.
 */
public interface SessionListener {
    void notifySessionStarted(CastSession castSession, String sessionId);

    void notifySessionStartFailed(CastSession castSession, int errorCode);
}
