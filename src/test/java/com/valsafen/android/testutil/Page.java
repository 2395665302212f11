package com.valsafen.android.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.internal.event.DefaultPlayerEventDispatcher;
import com.valsafen.android.internal.message.JavaScriptMessageBus;
import com.valsafen.android.internal.webview.PlayerPageHelper;
import com.valsafen.android.internal.webview.WebViewHelper;

import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the page's part for a ValsaFenView under Robolectric: reports the page as created, sends
 * events and messages through the bridges the view registered, and reads and answers the scripts
 * the web view was asked to run. Tests using it run with
 * {@code @Config(shadows = RecordingWebViewShadow.class)}.
 */
public class Page {
    public final WebView webView;
    private final RecordingWebViewShadow shadow;

    public Page(ValsaFenView view) {
        webView = findWebView(view);
        shadow = Shadow.extract(webView);
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page reports the player created and the user scripts run. */
    public Page ready() {
        WebViewHelper helper = (WebViewHelper) shadow.getJavascriptInterface(PlayerPageHelper.JS_HELPER_NAME);
        helper.onValsaFenCreatedInJS();
        helper.onUserScriptExecutedInJS();
        idle();
        return this;
    }

    /** The page forwards an event of the given type on the object with the given reference. */
    public void send(String jsRef, String type, String json) {
        DefaultPlayerEventDispatcher dispatcher = (DefaultPlayerEventDispatcher) shadow.getJavascriptInterface(DefaultPlayerEventDispatcher.JS_INTERFACE_NAME);
        dispatcher.dispatchEvent((jsRef + "." + type).replaceAll("[^A-Za-z0-9]", "_"), type, json);
        idle();
    }

    public void sendMessage(String type, String message) {
        ((JavaScriptMessageBus) shadow.getJavascriptInterface(PlayerPageHelper.JS_MESSAGE_BUS_NAME)).sendMessage(type, message);
        idle();
    }

    public List<String> scripts() {
        return new ArrayList<>(shadow.scripts);
    }

    public String lastScript() {
        return shadow.scripts.isEmpty() ? null : shadow.scripts.get(shadow.scripts.size() - 1);
    }

    /** Answers the last script that contains the given text with the given JSON value. */
    public void answer(String scriptPart, String value) {
        for (int i = shadow.scripts.size() - 1; i >= 0; i--) {
            if (shadow.scripts.get(i).contains(scriptPart)) {
                shadow.callbacks.get(i).onReceiveValue(value);
                idle();
                return;
            }
        }
        throw new AssertionError("no script contains " + scriptPart + " in " + shadow.scripts);
    }

    public Object bridge(String name) {
        return shadow.getJavascriptInterface(name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity activity() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }
}
