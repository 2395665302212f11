package com.valsafen.android.internal.util.webinterceptor;

import java.io.InputStream;
import java.util.Map;

/**
 * The answer to an intercepted request: status, reason phrase, MIME type, encoding, headers and
 * body.
 */
public class WebInterceptorResponse {

    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final String reasonPhrase;
    private final Map<String, String> responseHeaders;
    private final InputStream inputStream;

    public WebInterceptorResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                                  Map<String, String> responseHeaders, InputStream inputStream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
        this.inputStream = inputStream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
