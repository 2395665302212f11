/*
 * Turns a cast error event's JSON into a CastError, reading the code and description from its
 * nested error object.
 */
package com.valsafen.android.internal.cast.chromecast;

import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.internal.cast.chromecast.bridge.ErrorCode;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import org.json.JSONObject;

public class CastErrorFactory {
    public static CastError createCastError(JSONObject eventData) {
        ExceptionPrintingJSONObject eventJsonWrapper = new ExceptionPrintingJSONObject(eventData);
        ExceptionPrintingJSONObject errorData = new ExceptionPrintingJSONObject(
                eventJsonWrapper.getJSONObject("error")
        );

        ErrorCode errorCode = null;
        try {
            // An unknown code name such as FOO makes valueOf throw, leaving errorCode null instead
            // of failing. A missing description becomes an empty string through optString.
            errorCode = ErrorCode.valueOf(errorData.getString("code"));
        } catch (IllegalArgumentException e) {
            // ignore
        }
        return new CastError(errorCode, errorData.getInternalJSONObject().optString("description"));
    }
}
