package com.valsafen.android.internal.event;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.valsafen.android.api.event.Event;
import com.valsafen.android.api.event.EventListener;
import com.valsafen.android.api.event.EventType;
import com.valsafen.android.internal.util.JavaScript;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The bridge that brings the page's events to the Java mirrors. It must be registered with
 * addJavascriptInterface under {@link #JS_INTERFACE_NAME}.
 * <p>
 * KEY is {@code JavaScript.toValidQuotedJsMapKey(target.getJsRef() + "." + typeName)}, e.g.
 * {@code 'player_play'}; TYPE is the type's name as a JSON string, e.g. {@code "play"}. On the
 * first listener or processor for a (target, type) it runs:
 * <pre>
 * window.valsafenNativeEventListeners = window.valsafenNativeEventListeners || {};
 * window.valsafenNativeEventListeners[KEY] = function(event) {
 *     valsafenNativeEventDispatcher.dispatchEvent(KEY, TYPE, JSON.stringify(PAYLOAD));
 * };
 * JSREF.addEventListener(TYPE, window.valsafenNativeEventListeners[KEY]);
 * </pre>
 * where PAYLOAD is {@code PROCESSOR(event)} when the type has a jsEventProcessorFunc, else
 * {@code event} (a plain object with "date" and the event's fields). When the last one is removed:
 * <pre>
 * JSREF.removeEventListener(TYPE, window.valsafenNativeEventListeners[KEY]);
 * delete window.valsafenNativeEventListeners[KEY];
 * </pre>
 * The event is built on the main thread by the type's factory; processors run first, in the order
 * they were added, then listeners.
 */
public class DefaultPlayerEventDispatcher implements PlayerEventDispatcher {

    public static final String JS_INTERFACE_NAME = "valsafenNativeEventDispatcher";
    private static final String JS_LISTENERS = "window.valsafenNativeEventListeners";

    private final JavaScript javaScript;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * By quoted key. Touched only on the main thread.
     */
    private final Map<String, Registration> registrations = new HashMap<>();

    public DefaultPlayerEventDispatcher(JavaScript javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    public <E extends Event, T extends E> void addEventListener(InternalEventDispatcher<E> target, EventType<T> eventType, EventListener<? super T> eventListener) {
        getOrCreateRegistration(target, eventType).listeners.add(eventListener);
    }

    @Override
    public <E extends Event, T extends E> void removeEventListener(InternalEventDispatcher<E> target, EventType<T> eventType, EventListener<? super T> eventListener) {
        Registration registration = registrations.get(toKey(target, eventType));
        if (registration != null) {
            registration.listeners.remove(eventListener);
            removeIfUnused(registration);
        }
    }

    @Override
    public void removeAllEventListeners(InternalEventDispatcher target) {
        // Processors go too: a mirror that is reset attaches them again when it is reused.
        Iterator<Registration> iterator = registrations.values().iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.target == target) {
                iterator.remove();
                stopForwarding(registration);
            }
        }
    }

    @Override
    public <E extends Event, T extends E> void addEventProcessor(InternalEventDispatcher<E> target, EventType<T> eventType, EventProcessor<? super T> eventProcessor) {
        getOrCreateRegistration(target, eventType).processors.add(eventProcessor);
    }

    @Override
    public <E extends Event, T extends E> void removeEventProcessor(InternalEventDispatcher<E> target, EventType<T> eventType, EventProcessor<? super T> eventProcessor) {
        Registration registration = registrations.get(toKey(target, eventType));
        if (registration != null) {
            registration.processors.remove(eventProcessor);
            removeIfUnused(registration);
        }
    }

    /**
     * Called by the page, on a thread of the web view, for each forwarded event.
     *
     * @param key  The key of the (target, type), unquoted.
     * @param type The name of the event type.
     * @param json The event's JSON payload.
     */
    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void dispatchEvent(final String key, final String type, final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleEvent(JavaScript.toValidQuotedJsMapKey(key), json);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handleEvent(String key, String json) {
        Registration registration = registrations.get(key);
        if (registration == null) {
            // Removed after the page sent the event.
            return;
        }
        // A payload that does not parse is read as an empty object, so the factory's defaults apply.
        ExceptionPrintingJSONObject jsonWrapper = new ExceptionPrintingJSONObject(json);
        JSONObject jsonObject = jsonWrapper.getInternalJSONObject();
        Event event = registration.type.getEventFactory().createEvent(javaScript, registration.type, jsonObject, registration.target);
        for (EventProcessor processor : new ArrayList<>(registration.processors)) {
            processor.handle(event, jsonWrapper);
        }
        for (EventListener listener : new ArrayList<>(registration.listeners)) {
            listener.handleEvent(event);
        }
    }

    private Registration getOrCreateRegistration(InternalEventDispatcher target, EventType eventType) {
        String key = toKey(target, eventType);
        Registration registration = registrations.get(key);
        if (registration == null) {
            registration = new Registration(key, target, (EventTypeImpl) eventType);
            registrations.put(key, registration);
            startForwarding(registration);
        }
        return registration;
    }

    private void removeIfUnused(Registration registration) {
        if (registration.listeners.isEmpty() && registration.processors.isEmpty()) {
            registrations.remove(registration.key);
            stopForwarding(registration);
        }
    }

    private void startForwarding(Registration registration) {
        String jsListener = JS_LISTENERS + "[" + registration.key + "]";
        String processorFunc = registration.type.getJsEventProcessorFunc();
        String payload = processorFunc != null ? processorFunc + "(event)" : "event";
        String typeName = JSONObject.quote(registration.type.getName());
        javaScript.execute(JS_LISTENERS + " = " + JS_LISTENERS + " || {};\n"
                + jsListener + " = function(event) {\n"
                + "    " + JS_INTERFACE_NAME + ".dispatchEvent(" + registration.key + ", " + typeName + ", JSON.stringify(" + payload + "));\n"
                + "};\n"
                + registration.target.getJsRef() + ".addEventListener(" + typeName + ", " + jsListener + ");");
    }

    private void stopForwarding(Registration registration) {
        String jsListener = JS_LISTENERS + "[" + registration.key + "]";
        String typeName = JSONObject.quote(registration.type.getName());
        javaScript.execute(registration.target.getJsRef() + ".removeEventListener(" + typeName + ", " + jsListener + ");\n"
                + "delete " + jsListener + ";");
    }

    private static String toKey(InternalEventDispatcher target, EventType eventType) {
        return JavaScript.toValidQuotedJsMapKey(target.getJsRef() + "." + eventType.getName());
    }

    /**
     * The listeners and processors of one (target, type).
     */
    private static class Registration {
        final String key;
        final InternalEventDispatcher target;
        final EventTypeImpl type;
        final List<EventProcessor> processors = new ArrayList<>();
        final List<EventListener> listeners = new ArrayList<>();

        Registration(String key, InternalEventDispatcher target, EventTypeImpl type) {
            this.key = key;
            this.target = target;
            this.type = type;
        }
    }
}
