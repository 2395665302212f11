/*
 * Java side of the player's JavaScript chromecast object. Commands such as start, stop and setting
 * the source are sent as JavaScript strings on player.cast.chromecast. State is read from two
 * places. The ChromecastBridge is exposed to JavaScript as chromecastBridge and answers isCasting
 * and the receiver name. ERROR and STATECHANGE events from the player event dispatcher reach
 * processors that cache the last error and state. Lifecycle calls onPause, onResume and onDestroy
 * are passed to the bridge.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.CastDevice;
import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.api.cast.chromecast.Chromecast;
import com.valsafen.android.api.cast.chromecast.PlayerCastState;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.api.event.chromecast.CastErrorEvent;
import com.valsafen.android.api.event.chromecast.CastStateChangeEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEvent;
import com.valsafen.android.api.event.chromecast.ChromecastEventTypes;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.cast.chromecast.bridge.ChromecastBridge;
import com.valsafen.android.internal.event.EventProcessor;
import com.valsafen.android.internal.event.InternalEventDispatcher;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

public class ChromecastImpl implements Chromecast, InternalEventDispatcher<ChromecastEvent> {
    public static final String LOG_TAG = "Chromecast";
    public static final String CHROMECAST_JS_OBJECT = "player.cast.chromecast";
    private final JavaScript javaScript;

    @NonNull
    private final ChromecastBridge chromecastBridge;
    private final PlayerEventDispatcher playerEventDispatcher;

    /**
     * Both start as null, so getState and getError return null until the first matching event has
     * been processed.
     */
    private PlayerCastState lastPlayerCastState;
    private CastError lastError;

    public ChromecastImpl(JavaScript javaScript, Context context, PlayerEventDispatcher playerEventDispatcher) throws ChromecastException {
        this.javaScript = javaScript;
        this.chromecastBridge = new ChromecastBridge(context, javaScript);
        this.playerEventDispatcher = playerEventDispatcher;
        // The bridge is exposed to JavaScript before it signals that the cast API is available.
        // The event processors are attached last, so events dispatched before that point do not
        // update the cached state.
        javaScript.addJavaScriptInterface(chromecastBridge, "chromecastBridge");
        chromecastBridge.notifyGCastApiAvailable();
        attachEventProcessors();
    }

    private void attachEventProcessors() {
        playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.ERROR, new EventProcessor<CastErrorEvent>() {
            @Override
            public void handle(CastErrorEvent event, ExceptionPrintingJSONObject jsonEventData) {
                // Each new error replaces the previous one; nothing here clears it.
                lastError = event.getError();
            }
        });
        playerEventDispatcher.addEventProcessor(this, ChromecastEventTypes.STATECHANGE, new EventProcessor<CastStateChangeEvent>() {
            @Override
            public void handle(CastStateChangeEvent event, ExceptionPrintingJSONObject jsonEventData) {
                lastPlayerCastState = event.getState();
            }
        });
    }

    @Override
    public boolean isCasting() {
        return chromecastBridge.isCasting();
    }

    @Override
    public CastError getError() {
        return lastError;
    }

    @Override
    public String getReceiverName() {
        // The name comes from the current session's cast device; when the session has no device
        // the result is null.
        CastDevice device = chromecastBridge.getSession().getCastDevice();
        if (device == null) {
            return null;
        } else {
            return device.getFriendlyName();
        }
    }

    @Override
    public PlayerCastState getState() {
        return lastPlayerCastState;
    }

    @Override
    public void start() {
        javaScript.execute(CHROMECAST_JS_OBJECT + ".start()");
    }

    public void start(DoneCallback doneCallback) {
        // Same script as start(), with the callback handed to javaScript.execute.
        javaScript.execute(CHROMECAST_JS_OBJECT + ".start()", doneCallback);
    }

    @Override
    public void stop() {
        javaScript.execute(CHROMECAST_JS_OBJECT + ".stop()");
    }

    public void onPause() {
        chromecastBridge.onPause();
    }


    public void onResume() {
        chromecastBridge.onResume();
    }

    @Override
    public <T extends ChromecastEvent> void addEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        // Listeners are registered on the shared player dispatcher with this instance as target,
        // the same pairing used for the cached-state processors.
        playerEventDispatcher.addEventListener(this, eventType, eventListener);
    }

    @Override
    public <T extends ChromecastEvent> void removeEventListener(EventType<T> eventType, EventListener<? super T> eventListener) {
        playerEventDispatcher.removeEventListener(this, eventType, eventListener);
    }

    @Override
    public String getJsRef() {
        // The same path that every command string here is built on.
        return CHROMECAST_JS_OBJECT;
    }

    @Override
    public PlayerEventDispatcher getPlayerEventDispatcher() {
        return playerEventDispatcher;
    }

    public void onDestroy() {
        chromecastBridge.onDestroy();
    }

    @Override
    public void setSource(SourceDescription source) {
        // A null source becomes the literal undefined, so setSource(null) runs
        // player.cast.chromecast.source = undefined. Otherwise the serialized JSON is inserted as
        // a JavaScript object literal.
        String sourceJson = source == null ? "undefined" : ValsaFenSerializer.toJson(source);
        javaScript.execute(CHROMECAST_JS_OBJECT + ".source = " + sourceJson);
    }
}
