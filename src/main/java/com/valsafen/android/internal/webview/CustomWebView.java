package com.valsafen.android.internal.webview;

import android.view.View;
import android.webkit.ValueCallback;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;

/**
 * The player's web view; an interface because the standard and the Crosswalk implementation
 * extend different views.
 */
public interface CustomWebView {
    WebViewHelper getWebViewHelper();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void loadUrl(String url);

    void addJavascriptInterface(Object object, String name);

    String getUserAgentString();

    View getAsView() throws InternalValsaFenDestroyedException;

    void onResume();

    void onPause();

    void onDestroy();
}
