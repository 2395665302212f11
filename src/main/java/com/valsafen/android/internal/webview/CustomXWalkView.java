/*
 * Runs the player page inside a Crosswalk view. loadUrl first asks the WebInterceptor for the URL;
 * when it answers with a body, Crosswalk shows that body under the URL, and otherwise Crosswalk
 * fetches the URL itself. The view hands itself to its WebViewHelper on construction and maps
 * resume and pause onto Crosswalk's show and hide. After onDestroy, getAsView refuses with an
 * exception.
 */
package com.valsafen.android.internal.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.util.StreamUtils;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptor;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptorRequest;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptorResponse;

import org.xwalk.core.XWalkView;

import java.io.IOException;
import java.util.HashMap;

/**
 * The player's web view on Crosswalk. The interceptor answers the URLs given to loadUrl (the
 * player page); the page's own requests go to the network.
 */
@SuppressLint("ViewConstructor")
public class CustomXWalkView extends XWalkView implements CustomWebView {

    private final WebViewHelper webViewHelper;
    private final WebInterceptor webInterceptor;
    private boolean destroyed = false;

    public CustomXWalkView(Context context, WebViewHelper webViewHelper, WebInterceptor webInterceptor) {
        super(context);
        this.webViewHelper = webViewHelper;
        this.webInterceptor = webInterceptor;
        webViewHelper.init(this);
    }

    @Override
    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    @Override
    public void loadUrl(String url) {
        // The request is built as a plain GET with no headers, since only the URL is known here.
        WebInterceptorResponse response = webInterceptor.shouldInterceptRequest(
                new WebInterceptorRequest(Uri.parse(url), "GET", new HashMap<String, String>()));
        // A null response or a null body means the interceptor does not serve this URL, so
        // Crosswalk loads it itself.
        if (response == null || response.getInputStream() == null) {
            load(url, null);
            return;
        }
        try {
            load(url, StreamUtils.streamToString(response.getInputStream()));
        } catch (IOException e) {
            // If reading the body fails, the URL is loaded directly rather than leaving the view
            // without a page.
            load(url, null);
        }
    }

    @Override
    public View getAsView() throws InternalValsaFenDestroyedException {
        if (destroyed) {
            throw new InternalValsaFenDestroyedException();
        }
        return this;
    }

    @Override
    public void onResume() {
        onShow();
    }

    @Override
    public void onPause() {
        onHide();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
