package com.valsafen.android.internal.message;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.valsafen.android.api.message.MessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers string messages sent from JavaScript to the listeners registered for each message type.
 */
public class JavaScriptMessageBus {
    private Map<String, List<MessageListener>> messageListenersPerType = new HashMap<>();

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void sendMessage(final String type, final String message) {
        // The JavaScript interface is called off the main thread, so delivery is posted to the
        // main thread. Listeners are looked up when the post runs, not when the message arrives,
        // and a copy is walked, so a listener may add or remove listeners while it handles one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MessageListener callback : new ArrayList<>(getMessageListenersForType(type))) {
                    callback.handleMessage(message);
                }
            }
        });
    }

    @NonNull
    private List<MessageListener> getMessageListenersForType(String type) {
        List<MessageListener> messageListeners = messageListenersPerType.get(type);
        // An unknown type yields an empty list, so delivery never needs a null check.
        return messageListeners != null ? messageListeners : Collections.<MessageListener>emptyList();
    }

    public void addMessageListener(String type, MessageListener listener) {
        if (messageListenersPerType.get(type) == null) {
            messageListenersPerType.put(type, new ArrayList<MessageListener>());
        }
        messageListenersPerType.get(type).add(listener);
    }

    public void removeMessageListener(String type, MessageListener messageListener) {
        List<MessageListener> messageListeners = messageListenersPerType.get(type);
        if (messageListeners != null) {
            messageListeners.remove(messageListener);
            // Drops empty lists so the map only holds types that still have a listener.
            if (messageListeners.isEmpty()) {
                messageListenersPerType.remove(type);
            }
        }
    }
}
