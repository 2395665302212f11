/*
 * Runs handle or error on a named JavaScript callback object, passing the callback ID and
 * JSON-serialized arguments.
 */
package com.valsafen.android.internal.cast.chromecast.bridge;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.valsafen.android.internal.util.JavaScript;

public class JavaScriptCallbackHandler{
    private final JavaScript javaScript;
    private final String callbackHandlerName;

    public JavaScriptCallbackHandler(JavaScript javaScript, String callbackHandlerName) {
        this.javaScript = javaScript;
        this.callbackHandlerName = callbackHandlerName;
    }

    @NonNull
    static String serialize(Object[] params, String separatorAndPre) {
        String paramString = "";
        for (int i = 0; i < params.length; i++) {
            paramString += separatorAndPre + new Gson().toJson(params[i]);
        }
        return paramString;
    }

    public void handle(int callbackId, String... params) {
        javaScript.execute(callbackHandlerName + ".handle(" + callbackId + serialize(params, ",") + ")");
    }

    public void error(int callbackId) {
        error(callbackId, null, null);
    }

    public void error(int callbackId, ErrorCode errorCode, String errorMessage) {
        // A null errorCode becomes a JSON null, so error(5) runs the handler's error(5,null,null).
        javaScript.execute(callbackHandlerName + ".error(" + callbackId + serialize(new String[]{errorCode == null ? null : errorCode.name(), errorMessage}, ",") + ")");
    }
}
