/*
 * Turns a Cast SDK PendingResult into one success-or-failure notification without blocking the
 * caller. handleResultCallbackWithId wraps a JavaScriptCallbackHandler in an
 * AlwaysCalledResultCallback and hands it to handleResultCallbackWithCustomCallback. That method
 * starts a new thread, which waits on the result for up to the given number of milliseconds, logs
 * the kind of status it got, and passes status.isSuccess() to the callback. The callback therefore
 * runs on that worker thread, not on the thread that made the request.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.pendingresult;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;

import java.util.concurrent.TimeUnit;

public class PendingResultHelper {

    /**
     * Default wait in milliseconds, 3000 ms, for callers that don't give their own limit.
     */
    public static final int STD_MAX_MILLIS_WAIT_FOR_CALLBACK = 3000;

    /**
     * Only static helpers are offered, so instances are never created.
     */
    private PendingResultHelper() {
    }

    /**
     * Maps a success status to callbackHandler.handle(callbackId) and any non-success status
     * (cancelled, interrupted or any other) to callbackHandler.error(callbackId), so the
     * JavaScript side hears back on one of its two paths.
     */
    public static void handleResultCallbackWithId(final int callbackId,
                                                  @NonNull final PendingResult<? extends Result> result,
                                                  final long maxMillisWait,
                                                  final JavaScriptCallbackHandler callbackHandler) {
        // The string in the log is built only when debug logging is enabled for this tag.
        if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
            Log.d("CHROMECASTBRIDGE", "MediaBridge handleResultCallbackWithId() cb [" + callbackId + "]");
        }
        final AlwaysCalledResultCallback customResultCallback =
                new AlwaysCalledResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            callbackHandler.handle(callbackId);
                        } else {
                            callbackHandler.error(callbackId);
                        }
                    }
                };
        handleResultCallbackWithCustomCallback(callbackId,
                result, maxMillisWait, customResultCallback);
    }


    public static void handleResultCallbackWithCustomCallback(final int callbackId,
                                                             @NonNull final PendingResult<? extends Result> result,
                                                             final long maxMillisWait,
                                                             final AlwaysCalledResultCallback customResultCallback) {
        // A fresh thread per request is used because await blocks; the caller, such as a command
        // posted on the main looper, returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result mediaChannelResult =
                        result.await(maxMillisWait, TimeUnit.MILLISECONDS);
                // Only the status is read, so any result type works here, as the wildcard
                // parameter allows.
                Status status = mediaChannelResult.getStatus();
                if (Log.isLoggable("CHROMECASTBRIDGE", Log.DEBUG)) {
                    // These branches affect only the log text; the outcome passed on below depends
                    // solely on isSuccess().
                    if (status.isSuccess()) {
                        Log.d("CHROMECASTBRIDGE", "MediaBridge Callback await [" + callbackId + "], success");
                    } else if (status.isCanceled()) {
                        Log.d("CHROMECASTBRIDGE", "MediaBridge Callback await [" + callbackId + "], cancelled");
                    } else if (status.isInterrupted()) {
                        Log.d("CHROMECASTBRIDGE", "MediaBridge Callback await [" + callbackId + "], interrupted");
                    } else {
                        Log.d("CHROMECASTBRIDGE", "MediaBridge Callback await [" + callbackId + "], unknown [ " + status.toString() + "]");
                    }
                }
                // Runs after logging, with true only for a success status; cancelled, interrupted
                // and every other status all arrive as false.
                customResultCallback.onResult(status.isSuccess());
            }
        }).start();
    }
}
