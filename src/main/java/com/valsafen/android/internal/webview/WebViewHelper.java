/*
 * Connects a web view with the native side: it picks which web view implementation to build,
 * exposes methods that page scripts call to report full-screen changes and script milestones, and
 * hands http(s) navigation to an external app. Listeners added through the add methods wait until
 * the matching script callback fires; each is then run once and the list is emptied, so a listener
 * must be added again to hear a later event. Certificate checks take the X509 certificate out of
 * an SslCertificate and test it against the shared trust manager.
 */
package com.valsafen.android.internal.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.valsafen.android.internal.fullscreen.FullScreenManagerImpl;
import com.valsafen.android.internal.util.Settings;
import com.valsafen.android.internal.util.http.SSLContext;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptor;

import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class WebViewHelper {
    public static final String LOG_TAG = "ValsaFenView";

    private final FullScreenManagerImpl fullScreenManager;
    private final List<OnLoadStoppedListener> onValsaFenCreatedInJsListeners = new ArrayList<>();
    private final List<OnLoadStoppedListener> onUserScriptExecutedInJSListeners = new ArrayList<>();
    private final Context appContext;

    public static CustomWebView createView(Context activity,
                                           FullScreenManagerImpl fullScreenManager,
                                           WebInterceptor webInterceptor,
                                           boolean allowMixedContent) {
        WebViewHelper webViewHelper = new WebViewHelper(activity, fullScreenManager);
        // The standard web view is built only when the force setting is off and the device runs
        // Lollipop (API 21) or later; otherwise the other view is built, and the mixed-content
        // flag is not passed to it.
        if (!Settings.FORCE_XWALK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new CustomStdWebView(activity, webViewHelper, webInterceptor, allowMixedContent);
        } else {
            return new CustomXWalkView(activity, webViewHelper, webInterceptor);
        }
    }

    public WebViewHelper(Context activity, FullScreenManagerImpl fullScreenManager) {
        // Only the application context is kept, which is why the intent in
        // shouldOverrideUrlLoading needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        this.appContext = activity.getApplicationContext();
        this.fullScreenManager = fullScreenManager;
    }

    // Javascript interface

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onEnterFullScreenView() {
        // Called from page script; the full-screen manager does the actual work.
        fullScreenManager.onEnterFullScreenView();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onExitFullScreenView() {
        fullScreenManager.onExitFullScreenView();
    }

    public void moveExoPlayerTo(ViewGroup layout, View exoPlayerView) {
        // remove exoplayer
        ViewParent relPlayerParent = exoPlayerView.getParent();
        // A view that already has a parent cannot be added to another ViewGroup, so it is detached
        // first; index 0 then places it beneath the layout's other children in drawing order.
        if (relPlayerParent != null) {
            ((ViewGroup) relPlayerParent).removeView(exoPlayerView);
        }

        // and add it again
        layout.addView(exoPlayerView, 0);

    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onValsaFenCreatedInJS() {
        // The lock is shared with addOnLoadStoppedListener, so a listener cannot be added while
        // the list is being run and cleared.
        synchronized (onValsaFenCreatedInJsListeners) {
            for (OnLoadStoppedListener listener : onValsaFenCreatedInJsListeners) {
                listener.handleEvent();
            }
            // Clearing makes listeners one-shot: a second call from script runs nothing unless new
            // listeners were added in between.
            onValsaFenCreatedInJsListeners.clear();
        }
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void onUserScriptExecutedInJS() {
        synchronized (onUserScriptExecutedInJSListeners) {
            for (OnLoadStoppedListener listener : onUserScriptExecutedInJSListeners) {
                listener.handleEvent();
            }
            onUserScriptExecutedInJSListeners.clear();
        }
    }

    /**
     * Despite its name, this queues the listener for onValsaFenCreatedInJS, not for a load-stopped
     * event.
     */
    public void addOnLoadStoppedListener(OnLoadStoppedListener listener) {
        synchronized (onValsaFenCreatedInJsListeners) {
            this.onValsaFenCreatedInJsListeners.add(listener);
        }
    }

    public void addOnUserScriptExecutedListener(OnLoadStoppedListener listener) {
        synchronized (onUserScriptExecutedInJSListeners) {
            this.onUserScriptExecutedInJSListeners.add(listener);
        }
    }

    public void init(CustomWebView webView) {
    }

    public boolean shouldOverrideUrlLoading(String url) {
        // open http(s) links in an external app
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent externalUrlOpenIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            externalUrlOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(externalUrlOpenIntent);
            return true;
        } else {
            return false;
        }
    }

    boolean isSslCertificateTrusted(SslCertificate certificate) {
        // determine if we can load as if it is not an error
        try {
            // Reads the private mX509Certificate field by reflection. A missing field, an access
            // failure or a null value all make the certificate untrusted.
            Field x509field = certificate.getClass().getDeclaredField("mX509Certificate");
            x509field.setAccessible(true);
            X509Certificate x509 = (X509Certificate) x509field.get(certificate);
            return x509 != null && isX509CertificateTrusted(x509);
        } catch (NoSuchFieldException ex) {
            return false;
        } catch (IllegalAccessException ex) {
            return false;
        }
    }

    private boolean isX509CertificateTrusted(X509Certificate certificate) {
        try {
            // Wraps the certificate in a one-element chain and checks it with the shared trust
            // manager; any CertificateException means untrusted, and a normal return means
            // trusted.
            X509Certificate[] chain = { certificate };
            SSLContext.getSharedInstance(this.appContext).getX509TrustManager().checkServerTrusted(chain, "generic");
            return true;
        } catch (CertificateException ex) {
            return false;
        }
    }
}
