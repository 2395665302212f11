/*
 * Lets requests from the Google IMA iframe origin pass CORS checks by reading the Origin header of
 * each request. When the origin is the IMA host, with or without a numeric port, OPTIONS
 * preflights are answered locally with permissive CORS headers. GET requests are proxied through
 * HttpRequestProxy and the response is rebuilt with CORS headers added. Every other origin or
 * method gets null, so another interceptor or the normal network path handles it. The shared
 * static date formatter is locked around each use.
 */
package com.valsafen.android.internal.util.webinterceptor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.internal.util.HttpStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This WebInterceptor places CORS headers on GET requests and answers OPTIONS requests
 * whose origin is the Google IMA iframe.
 */
public class GoogleImaIframeCorsWebInterceptor implements WebInterceptor {
    private static final String IMA_IFRAME_URL = "http://imasdk.googleapis.com";
    /**
     * SimpleDateFormat is not thread-safe, so every use locks on it. Locale.US keeps day and month
     * names in English and the GMT zone keeps the time in GMT, as HTTP dates require.
     */
    private final static SimpleDateFormat FORMATTER = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);

    static {
        // Runs once at class load, before any request can use the formatter.
        FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Nullable
    @Override
    public WebInterceptorResponse shouldInterceptRequest(final WebInterceptorRequest webInterceptorRequest) {
        final String originHeader = webInterceptorRequest.getRequestHeaders().get("Origin");
        if (originHeader == null) {
            return null;
        }

        if (isImaIframeOrigin(originHeader)) {
            // The method is uppercased with a fixed locale, so "get" and "Get" both reach the GET
            // case regardless of the device locale.
            switch (webInterceptorRequest.getMethod().toUpperCase(Locale.US)) {
                case "OPTIONS":
                    return handleOptionsRequest(webInterceptorRequest);
                case "GET":
                    return handleGetRequest(webInterceptorRequest);
                default:
                    // no handling for this request
                    break;
            }
        }
        return null;
    }

    private static boolean isImaIframeOrigin(final String originHeader) {
        final String origin = originHeader.toLowerCase(Locale.US);
        if (origin.equals(IMA_IFRAME_URL)) {
            return true;
        }
        if (!origin.startsWith(IMA_IFRAME_URL + ":")) {
            return false;
        }
        final String port = origin.substring(IMA_IFRAME_URL.length() + 1);
        return port.matches("[0-9]+");
    }

    private WebInterceptorResponse handleGetRequest(final WebInterceptorRequest webInterceptorRequest) {
        final WebInterceptorResponse response = HttpRequestProxy.proxyRequest(webInterceptorRequest);
        // A null result from the proxy is passed on, so the request falls through to the next
        // handler.
        return response != null ? enableCors(response, webInterceptorRequest) : null;
    }

    private WebInterceptorResponse enableCors(final WebInterceptorResponse response,
                                              final WebInterceptorRequest webInterceptorRequest) {
        // The proxied headers are added first, so the two CORS headers overwrite any headers of
        // the same name.
        HashMap<String, String> newHeaders = new HashMap<String, String>() {{
            putAll(response.getResponseHeaders());
            // The request origin is echoed instead of "*", because browsers reject a wildcard
            // origin when credentials are allowed.
            put("Access-Control-Allow-Origin", webInterceptorRequest.getRequestHeaders().get("Origin"));
            put("Access-Control-Allow-Credentials", "true");
        }};
        // Status, encoding, MIME type and body stream are carried over unchanged; only the header
        // map is replaced.
        return new WebInterceptorResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(), response.getReasonPhrase(), newHeaders, response.getInputStream());
    }

    @NonNull
    private WebInterceptorResponse handleOptionsRequest(final WebInterceptorRequest webInterceptorRequest) {
        Date date = new Date();
        final String dateString;
        // The format pattern has no zone field, so " GMT" is appended below to form the HTTP date.
        synchronized (FORMATTER) {
            dateString = FORMATTER.format(date);
        }

        Map<String, String> headers = new HashMap<String, String>() {{
            put("Connection", "close");
            put("Content-Type", "text/plain");
            put("Date", dateString + " GMT");
            put("Access-Control-Allow-Origin", webInterceptorRequest.getRequestHeaders().get("Origin"));
            put("Access-Control-Allow-Methods", "GET,POST");
            // Browsers may cache this preflight result for 600 seconds.
            put("Access-Control-Max-Age", "600");
            put("Access-Control-Allow-Credentials", "true");
            // Allow-Headers is set only when the preflight names headers, and it echoes exactly
            // those headers.
            if (webInterceptorRequest.getRequestHeaders().get("Access-Control-Request-Headers") != null) {
                put("Access-Control-Allow-Headers",
                        webInterceptorRequest.getRequestHeaders().get("Access-Control-Request-Headers"));
            }
        }};
        // The preflight answer is 200 OK with no body stream.
        return new WebInterceptorResponse("text/plain", "UTF-8", HttpStatus.OK.value(),
                HttpStatus.OK.getReasonPhrase(), headers, null);
    }
}
