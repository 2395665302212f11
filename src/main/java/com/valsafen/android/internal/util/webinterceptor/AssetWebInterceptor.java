package com.valsafen.android.internal.util.webinterceptor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.valsafen.android.internal.util.HttpStatus;
import com.valsafen.android.internal.webview.PlayerPageHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * WebInterceptor implementation that will deliver the player page when the origin URL is requested.
 */
public class AssetWebInterceptor implements WebInterceptor {
    private static final String TAG = "AssetWebInterceptor";
    private final Context applicationContext;
    private final PlayerPageHelper playerPageHelper;
    private final Uri originUrl;

    /**
     * Constructor.
     *
     * @param context The application context.
     * @param playerPageHelper Provides access to the HTML page.
     * @param originUrl The origin URL to which playerPageHelper.page is mapped.
     */
    public AssetWebInterceptor(Context context, PlayerPageHelper playerPageHelper, Uri originUrl) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.applicationContext = context.getApplicationContext();
        this.playerPageHelper = playerPageHelper;
        this.originUrl = originUrl;
    }

    /**
     * Fetch the player page and return it together with the correct headers.
     */
    @Override
    public WebInterceptorResponse shouldInterceptRequest(WebInterceptorRequest webInterceptorRequest) {
        if (webInterceptorRequest == null || webInterceptorRequest.getUrl() == null) {
            return null;
        }

        // Only an exact match with the origin URL is served. Null lets the next interceptor in a
        // group handle the request.
        if (!webInterceptorRequest.getUrl().equals(originUrl)) {
            return null;
        }

        InputStream fileInputStream = null;
        Map<String,String> responseHeaders = null;
        try {
            String htmlPage = playerPageHelper.getPage(applicationContext);
            fileInputStream = new ByteArrayInputStream(htmlPage.getBytes("UTF-8"));
            responseHeaders = new HashMap<>();
            // Allows encrypted media (EME) in the page for all origins, including embedded frames.
            responseHeaders.put("Feature-Policy", "encrypted-media *");
        } catch (IOException ioe) {
            // On this path the stream and headers stay null, but the 200 response below is still
            // returned.
            Log.e(TAG, "Unable to open asset URL: " + webInterceptorRequest.getUrl());
        }

        // The MIME type comes from the last path segment, e.g. "valsafenIntercepted.html" gives
        // "text/html".
        final String mimeType = determineMimeType(webInterceptorRequest, webInterceptorRequest.getUrl().getLastPathSegment());

        return new WebInterceptorResponse(mimeType, null, HttpStatus.OK.value(),
          HttpStatus.OK.getReasonPhrase(), responseHeaders, fileInputStream);
    }

    private String determineMimeType(WebInterceptorRequest webInterceptorRequest, String unescapedFilename) {
        // A URL without path segments gets a null MIME type.
        if (unescapedFilename == null) {
            return null;
        }
        try {
            return URLConnection.guessContentTypeFromName(unescapedFilename);
        } catch (Exception e) {
            Log.e(TAG, "Unable to get mime type" + webInterceptorRequest.getUrl());
            return null;
        }
    }
}
