/*
 * Callback with no arguments for when a page load stops.
 */
package com.valsafen.android.internal.webview;

public interface OnLoadStoppedListener {
    void handleEvent();
}
