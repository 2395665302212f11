package com.valsafen.android.internal.cast.chromecast.bridge.session;

/**
 * Status of a session bridge. Sent to JavaScript as name() strings.
 */
public enum SessionStatus {
    STOPPED,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
