/*
 * Invokes JavaScript listeners by ID through chromecastListenerCallbackHandler.handle, appending
 * JSON-serialized arguments after the ID. The call overloads pass a no-op DoneCallback. The
 * handleWithCallback overloads run the given DoneCallback once execute delivers the script's
 * result.
 */
package com.valsafen.android.internal.cast.chromecast.bridge;

import android.webkit.ValueCallback;

import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.util.JavaScript;

public class CastBridgeJsListenerHandler {
    private final JavaScript javaScript;


    public CastBridgeJsListenerHandler(JavaScript javaScript) {
        this.javaScript = javaScript;
    }

    public void call(int callbackId, String... params) {
        handleWithCallback(callbackId, DoneCallback.NOOP_DONECALLBACK, params);
    }

    public void call(int callbackId, Boolean... params) {
        handleWithCallback(callbackId, DoneCallback.NOOP_DONECALLBACK, params);
    }

    public void handleWithCallback(int callbackId, DoneCallback doneCallback, String... params) {
        handleWithCallbackInternal(callbackId, doneCallback, params);
    }

    public void handleWithCallback(int callbackId, DoneCallback doneCallback, Boolean... params) {
        handleWithCallbackInternal(callbackId, doneCallback, params);
    }

    /**
     * Both the String and Boolean overloads end here as an Object array; ID 4 with the param
     * "AVAILABLE" runs chromecastListenerCallbackHandler.handle(4,"AVAILABLE").
     */
    private void handleWithCallbackInternal(int callbackId, DoneCallback doneCallback, Object[] params) {
        javaScript.execute("chromecastListenerCallbackHandler.handle(" + callbackId + JavaScriptCallbackHandler.serialize(params, ",") + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                doneCallback.handleResult();
            }
        });
    }
}
