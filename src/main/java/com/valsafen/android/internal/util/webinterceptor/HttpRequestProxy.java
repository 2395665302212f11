package com.valsafen.android.internal.util.webinterceptor;

import android.util.Log;
import android.webkit.CookieManager;

import com.valsafen.android.internal.util.http.SSLContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Makes an intercepted request itself, so its response can be changed before the web view gets it.
 */
public class HttpRequestProxy {
    private static final String TAG = "HttpRequestProxy";

    /**
     * Sends the request with its method, headers and the web view's cookies for its URL. HTTPS
     * trusts what the shared SSLContext trusts, as HTTPRequest does. Returns null when the request
     * cannot be made. The body of an error status comes from the error stream.
     */
    public static WebInterceptorResponse proxyRequest(WebInterceptorRequest webInterceptorRequest) {
        try {
            String url = webInterceptorRequest.getUrl().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            SSLContext sslContext = SSLContext.getSharedInstance(null);
            if (connection instanceof HttpsURLConnection && sslContext != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.setRequestMethod(webInterceptorRequest.getMethod());
            for (Map.Entry<String, String> header : webInterceptorRequest.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }

            int statusCode = connection.getResponseCode();
            InputStream body = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ?
                    connection.getErrorStream() : connection.getInputStream();

            // "text/html; charset=UTF-8" gives the MIME type "text/html" and the encoding "UTF-8".
            String mimeType = null;
            String encoding = null;
            String contentType = connection.getContentType();
            if (contentType != null) {
                String[] parts = contentType.split(";");
                mimeType = parts[0].trim();
                for (int i = 1; i < parts.length; i++) {
                    String parameter = parts[i].trim();
                    if (parameter.toLowerCase().startsWith("charset=")) {
                        encoding = parameter.substring("charset=".length());
                    }
                }
            }

            return new WebInterceptorResponse(mimeType, encoding, statusCode, connection.getResponseMessage(),
                    flattenHeaders(connection.getHeaderFields()), body);
        } catch (IOException e) {
            Log.e(TAG, "Unable to proxy request: " + webInterceptorRequest.getUrl());
            return null;
        }
    }

    /**
     * Joins repeated values with ','. The status line, which has a null key, is left out.
     */
    private static Map<String, String> flattenHeaders(Map<String, List<String>> headersWithLists) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headersWithLists.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            StringBuilder headerValues = new StringBuilder();
            for (String headerValue : entry.getValue()) {
                if (headerValues.length() != 0) {
                    headerValues.append(',');
                }
                headerValues.append(headerValue);
            }
            headers.put(entry.getKey(), headerValues.toString());
        }
        return headers;
    }
}
