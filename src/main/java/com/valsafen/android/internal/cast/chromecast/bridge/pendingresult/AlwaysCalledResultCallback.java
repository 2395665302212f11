package com.valsafen.android.internal.cast.chromecast.bridge.pendingresult;

/**
 * Called once for every pending result, whatever its status.
 */
public interface AlwaysCalledResultCallback {
    void onResult(boolean success);
}
