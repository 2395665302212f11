// Stand-in for Crosswalk's org.xwalk.core.XWalkView, which no registry serves: a plain view with
// just the members CustomXWalkView calls, none of which does anything. Only used where the
// platform WebView is not (Settings.FORCE_XWALK or API level below 21).
package org.xwalk.core;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

    public XWalkView(Context context) {
        super(context);
    }

    /**
     * Loads the content with the URL as its address, or the URL itself when content is null.
     */
    public void load(String url, String content) {
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public String getUserAgentString() {
        return null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
