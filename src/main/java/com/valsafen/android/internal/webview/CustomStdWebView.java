package com.valsafen.android.internal.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptor;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptorRequest;
import com.valsafen.android.internal.util.webinterceptor.WebInterceptorResponse;

/**
 * The player's web view on the platform WebView. Its client hands every request to the
 * interceptor, links to the helper and certificate errors to the helper's trust check.
 */
@SuppressLint("ViewConstructor")
public class CustomStdWebView extends WebView implements CustomWebView {

    private final WebViewHelper webViewHelper;
    private boolean destroyed = false;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomStdWebView(Context context, final WebViewHelper webViewHelper, final WebInterceptor webInterceptor, boolean allowMixedContent) {
        super(context);
        this.webViewHelper = webViewHelper;

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start playback itself, e.g. for autoplay.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (allowMixedContent) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebInterceptorResponse response = webInterceptor.shouldInterceptRequest(
                        new WebInterceptorRequest(request.getUrl(), request.getMethod(), request.getRequestHeaders()));
                if (response == null) {
                    return null;
                }
                return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                        response.getReasonPhrase(), response.getResponseHeaders(), response.getInputStream());
            }

            /**
             * The request-based variant calls this one by default, so one override serves all levels.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewHelper.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (webViewHelper.isSslCertificateTrusted(error.getCertificate())) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        });

        webViewHelper.init(this);
    }

    @Override
    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public View getAsView() throws InternalValsaFenDestroyedException {
        if (destroyed) {
            throw new InternalValsaFenDestroyedException();
        }
        return this;
    }

    /**
     * Takes the view out of its container and destroys it; getAsView throws from then on.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        destroy();
    }
}
