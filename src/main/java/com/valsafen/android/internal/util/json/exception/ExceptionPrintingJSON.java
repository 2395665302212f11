package com.valsafen.android.internal.util.json.exception;

import android.util.Log;

/**
 * Base of the JSON wrappers: a JSONException is logged here and the caller returns its default.
 */
public abstract class ExceptionPrintingJSON {
    private static final String LOG_TAG = "ExceptionPrintingJSON";

    protected void handleException(Exception e) {
        Log.w(LOG_TAG, e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
